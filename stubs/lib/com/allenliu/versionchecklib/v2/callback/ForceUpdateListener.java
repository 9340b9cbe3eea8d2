package com.allenliu.versionchecklib.v2.callback;

/** Stand-in for AllenVersionChecker v2 (not served by a registry): the user declined a forced update. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
