package com.baijiayun.livecore.context;

/**
 * Stand-in for the live SDK's constants (a vendor SDK not served by a registry): the enums its
 * callers use.
 */
public class LPConstants {

    /** A room member's role; the number is the role the servers send. */
    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2), Visitor(3);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /** The role of a number; an unknown number is a student. */
        public static LPUserType from(int type) {
            for (LPUserType t : values()) {
                if (t.type == type) return t;
            }
            return Student;
        }
    }

    /** The group-class layouts: the default one, the second template (top strip), one-on-one. */
    public enum SmallClassTemplateType {
        DEFAULT, SECOND, ONEONONE
    }

    /** The device a member joined from. */
    public enum LPEndType {
        PC, Android, iOS, Web
    }

    /** Where a published stream comes from. */
    public enum MediaSourceType {
        MainCamera, ExtCamera, ExtScreenShare, MainScreenShare, Media
    }

    /** A member's media state, as the user list shows it. */
    public enum MediaState {
        Normal, Backstage, Leave
    }

    public enum MediaNetworkQuality {
        EXCELLENT, GOOD, BAD, TERRIBLE
    }

    /** A speaker's volume, level 0 (silent) to 3 (loud). */
    public enum VolumeLevel {
        NONE(0), LOW(1), MIDDLE(2), HIGH(3);

        private final int level;

        VolumeLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /** Camera capture sizes, smallest first (240p, 360p, 480p, 720p, 1080p). */
    public enum LPResolutionType {
        LOW, _360, HIGH, _720, _1080
    }

    /** What a touch on a drawing surface does. */
    public enum PPTEditMode {
        Normal, ShapeMode, SelectMode
    }

    /** The shape a drawing touch makes. */
    public enum ShapeType {
        Doodle, MarkerDoodle, StraightLine, Arrow, DoubleArrow, Rect, RectSolid, Oval, OvalSolid,
        Triangle, TriangleSolid, Text, Laser
    }

    /** Seats (gallery) or the big stage over the board. */
    public enum RoomLayoutMode {
        GALLERY, BOARD
    }

    /** What a video-window position update does. */
    public enum LPPlayerAction {
        ADD, REMOVE, REPOSITION, STICK, NORMAL, MAX, FULL
    }

    public enum CloudRecordStatus {
        Stopped, Recording, Paused
    }

    /** The toolbox components a teacher can close; the name is the one the room sends. */
    public enum ComponentType {
        Timer("timer"), Answerer("answerer"), Responder("responder");

        private final String componentType;

        ComponentType(String componentType) {
            this.componentType = componentType;
        }

        public String getComponentType() {
            return componentType;
        }
    }
}
