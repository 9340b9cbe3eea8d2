package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's toolbox component closed (vendor SDK not served by a registry). */
public class LPComponentDestroyModel {
    public String userId;
    public Value value = new Value();

    public static class Value {
        /** Which toolbox component closed: timer, answerer or responder. */
        public String component;
    }
}
