package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/** Stand-in for AllenVersionChecker v2 (not served by a registry): the version request's answer. */
public interface RequestVersionListener {
    /** The body the version URL answered; a non-null UIData offers that update. */
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
