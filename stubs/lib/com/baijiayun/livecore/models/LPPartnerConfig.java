package com.baijiayun.livecore.models;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the live SDK's room settings of the organiser (vendor SDK not served by a registry). */
public class LPPartnerConfig {
    /** How many screens tall the blackboard is. */
    public int liveBlackboardPages = 3;
    /** 1: an assistant may start the class. */
    public int enableAssistantStartClass = 1;
    /** 1: a student's microphone is on when they publish after class started. */
    public int liveStudentDefaultAudioOn = 0;
    /** How many loss-rate samples are averaged. */
    public int packetLossDuration = 5;
    public PacketLossRate packetLossRate = new PacketLossRate();
    /** The live room's loading pad names the live service's technical support. */
    public boolean showTechSupport = true;

    public static class PacketLossRate {
        /** Ascending loss-rate thresholds (percent) of the network-quality levels. */
        public List<Integer> packetLossRateLevel = Arrays.asList(1, 3, 5, 10, 20);
    }
}
