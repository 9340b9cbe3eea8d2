package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's award (vendor SDK not served by a registry). */
public class LPGroupAwardModel {
    /** Awards given this time, and to whom (a student number). */
    public int award;
    public String userNumber;
    /** The student's awards now (the room counts them). */
    public int total;
    /** Who gave it. */
    public LPUserModel from;

    public LPGroupAwardModel(int award, String userNumber) {
        this.award = award;
        this.userNumber = userNumber;
    }
}
