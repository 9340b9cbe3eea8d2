/*
 * Holds the update-check address and one day expressed in milliseconds (86,400,000).
 */
package ly.rrnjnx.com.module_basic.utils;

public class Constants {
    public static final String UPDATE_URL = "https://static.edu-portal.example/download/updateApp.json";
    public static final int _ONE_DAY = 1000 * 60 * 60 * 24; // 一天
}
