package com.wb.baselib.interfaces;

/**
 * A module's hook into the Application's life cycle; the Application finds and runs each one.
 */
public interface IApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
