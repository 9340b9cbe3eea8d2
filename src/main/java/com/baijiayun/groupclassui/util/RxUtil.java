package com.baijiayun.groupclassui.util;

import com.baijiayun.livecore.utils.LPRxUtils;

/** The live SDK's Rx helper under the group class's name: dispose(disposable). */
public class RxUtil extends LPRxUtils {
}
