package com.baijiayun.live.ui.activity

import com.baijiayun.live.ui.LiveRoomSingleActivity

/** The live-room screen under its other name; the screen is [LiveRoomSingleActivity]. */
open class LiveRoomActivity : LiveRoomSingleActivity()
