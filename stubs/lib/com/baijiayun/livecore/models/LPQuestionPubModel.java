package com.baijiayun.livecore.models;

/** Stand-in for the live SDK's toolbox message (vendor SDK not served by a registry). */
public class LPQuestionPubModel {

}
