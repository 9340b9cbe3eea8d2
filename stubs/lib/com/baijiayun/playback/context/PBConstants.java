package com.baijiayun.playback.context;

/**
 * Stand-in (playback SDK, not served): the playback constants the room and its PPT view use.
 */
public class PBConstants {
    /** Forces the static (image) PPT even where an animated one exists. */
    public static boolean IS_STATIC_PPT_MODE = false;

    public enum LPUserType {
        Student, Teacher, Assistant;

        /** The signal's numeric user type: 0 student, 1 teacher, 2 assistant. */
        public static LPUserType from(int type) {
            return type == 1 ? Teacher : type == 2 ? Assistant : Student;
        }
    }

    /** How a document page fills the PPT view: whole page shown, or the view covered. */
    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN, SHOW_COVERED
    }
}
