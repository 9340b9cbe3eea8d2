package com.baijiayun.live.ui.error

/** What the error pad tells: the room's error code and message. */
class ErrorFragmentModel {
    var code: Long = 0
    var message: String = ""
}
