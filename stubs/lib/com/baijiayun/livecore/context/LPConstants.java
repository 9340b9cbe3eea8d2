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
}
