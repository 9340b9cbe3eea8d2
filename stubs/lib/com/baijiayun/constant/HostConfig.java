package com.baijiayun.constant;

/**
 * Stand-in (VOD player SDK, not served): the web hosts the player's data loader builds, one per
 * deploy type (test, beta, product).
 */
public class HostConfig {
    public static String[] HOSTS_WEB;
}
