/*
 * Holds app-wide constants for the image cache, the exit code, the page size and the API base URL.
 */
package com.wb.baselib.appconfig;

import java.util.Map;

public abstract class BaseAppConfig {
    public static final String GLIDE_PATH = "syht_catch";
    public static final int GLIDE_SIZE = 150000000;
    public static final int EXITAPPCODE = 201;
    /**
     * A mutable static map that stays null until some caller assigns it.
     */
    public static Map<String, Long> map;

    private static final String HTTP = "www.lesson-portal.example/ ";
    private static final String HTTP_HEAD = "https://";
    /**
     * Joined once at class load from the scheme and the host path.
     */
    public static final String BaseUrl = HTTP_HEAD + HTTP;

    public static final int MXAPAGESIZE = 10;
}
