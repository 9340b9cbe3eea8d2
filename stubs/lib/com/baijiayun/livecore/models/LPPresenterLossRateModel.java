package com.baijiayun.livecore.models;


/** Stand-in for the live SDK's presenter's up-link loss (vendor SDK not served by a registry). */
public class LPPresenterLossRateModel {
    public String userId;
    /** Percent of the presenter's uploaded packets lost. */
    public double rate;
}
