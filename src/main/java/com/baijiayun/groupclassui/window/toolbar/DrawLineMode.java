package com.baijiayun.groupclassui.window.toolbar;

/** What the pen draws: nothing, a line, or a see-through marker stroke. */
public enum DrawLineMode {
    NONE, LINE_MODE, MARKER_MODE
}
