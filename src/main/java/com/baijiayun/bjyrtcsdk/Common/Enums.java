/*
 * Defines the room-info keys and the session-type scheme that link each media stream (main or
 * backup camera, main or backup screen, file) to a token key, an integer code 0 to 4 and a
 * per-stream user id. Two numberings coexist: the integer code used by SessionTypeToInteger and
 * its inverses, and the last decimal digit of a stream user id, which getSessionTypeByUserId reads
 * and SessionTypeToAgoraStreamType produces. The convertTo*Uid methods build a per-stream id from
 * a base id and an integer code, and the convert*UidToBJYUid methods reduce it back. Unknown codes
 * and strings fall back to camera master or its token.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Enums {
    /**
     * Room-info keys for the five stream tokens; SessionTypeToString and StringToSessionType
     * translate between these strings and BJYSessionType.
     */
    public final static String BJYRTCENGINE_ROOMINFO_AREA = "sfu_area";
    public final static String BJYRTCENGINE_ROOMINFO_TOKEN = "token";
    public final static String BJYRTCENGINE_ROOMINFO_TOKEN2 = "token2";
    public final static String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN = "screen_token";
    public final static String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2 = "screen_token2";
    public final static String BJYRTCENGINE_ROOMINFO_FILE_TOKEN = "file_token";

    // token扩展属性
    public final static String BJYRTCENGINE_ROOMINFO_SIGN = "sign";

    public final static String BJYRTCENGINE_ROOMINFO_AGORA_APPID = "appId";
    public final static String BJYRTCENGINE_ROOMINFO_WEBRTC_EXT = "webrtc_ext";

    public final static String BJYRTCENGINE_ROOMINFO_KEYFRAME_INTERVAL = "video_keyframe_interval";
    public final static String BJYRTCENGINE_ROOMINFO_RESOLUTION = "resolution";
    public final static String BJYRTCENGINE_ROOMINFO_AUTO_SWITCH = "auto_switch";
    public final static String BJYRTCENGINE_ROOMINFO_SINGLE_SFU_NAME = "single_sfu_name";
    // 日志上报的Log server地址
    public final static String BJYRTCENGINE_ROOMINFO_LOGSERVERLIST = "webrtc_log_url";


    /**
     * Ordered so that the entry at index i equals SessionIntegerTypeToString(i) for codes 0 to 4;
     * for example, index 2 is screen_token.
     */
    public final static String[] BJYTokenNameGroup = {
            BJYRTCENGINE_ROOMINFO_TOKEN,
            BJYRTCENGINE_ROOMINFO_TOKEN2,
            BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN,
            BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2,
            BJYRTCENGINE_ROOMINFO_FILE_TOKEN
    };

    public enum LogReportType {
        LOG_TYPE_DYNAMIC,
        LOG_TYPE_EVENTS,
        LOG_TYPE_CALLS,
        LOG_TYPE_ERRORS
    }

    /**
     * BJY_SESSION_TYPE_INITIAL has no integer code or token key of its own: SessionTypeToInteger
     * maps it to 0 and SessionTypeToString maps it to token. getSessionTypeByUserId is the only
     * method here that returns it.
     */
    public enum BJYSessionType {
        BJY_SESSION_CAMERA_MASTER,
        BJY_SESSION_CAMERA_BACKUP,
        BJY_SESSION_SCREEN_MASTER,
        BJY_SESSION_SCREEN_BACKUP,
        BJY_SESSION_FILE_STREAM,
        BJY_SESSION_TYPE_INITIAL
    }

    /**
     * Gives codes 0 to 4 in declaration order; BJY_SESSION_TYPE_INITIAL falls to default and
     * shares code 0 with camera master, and a null argument throws NullPointerException at the
     * switch.
     */
    public static int SessionTypeToInteger(BJYSessionType sessionType) {
        int ret;
        switch (sessionType) {
            case BJY_SESSION_CAMERA_MASTER:
                ret = 0;
                break;
            case BJY_SESSION_CAMERA_BACKUP:
                ret = 1;
                break;
            case BJY_SESSION_SCREEN_MASTER:
                ret = 2;
                break;
            case BJY_SESSION_SCREEN_BACKUP:
                ret = 3;
                break;
            case BJY_SESSION_FILE_STREAM:
                ret = 4;
                break;
            default:
                ret = 0;
                break;
        }

        return ret;
    }
    /**
     * Inverse of SessionTypeToInteger for 0 to 4; any other value, such as 7 or -1, yields camera
     * master, so it never returns BJY_SESSION_TYPE_INITIAL.
     */
    public static BJYSessionType IntegerToSessionType(int sessionTypeInteger) {
        BJYSessionType ret;

        switch (sessionTypeInteger) {
            case 0:
                ret = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
            case 1:
                ret = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
                break;
            case 2:
                ret = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case 3:
                ret = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
                break;
            case 4:
                ret = BJYSessionType.BJY_SESSION_FILE_STREAM;
                break;
            default:
                ret = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
        }

        return ret;
    }

    /**
     * Compares against the token keys ignoring case, so "SCREEN_TOKEN" gives screen master;
     * "token" and any unmatched string keep the camera master default, and a null argument throws
     * NullPointerException.
     */
    public static BJYSessionType StringToSessionType(String sessionTypeString) {
        BJYSessionType ret = BJYSessionType.BJY_SESSION_CAMERA_MASTER;

        if(sessionTypeString.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_TOKEN2) == 0) {
            ret = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
        } else if(sessionTypeString.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN) == 0) {
            ret = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
        } else if(sessionTypeString.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2) == 0) {
            ret = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
        } else if(sessionTypeString.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_FILE_TOKEN) == 0) {
            ret = BJYSessionType.BJY_SESSION_FILE_STREAM;
        }

        return ret;
    }

    /**
     * Inverse of StringToSessionType; BJY_SESSION_TYPE_INITIAL falls to default and gets token,
     * the camera master key.
     */
    public static String SessionTypeToString(BJYSessionType sessionType) {
        String ret;

        switch (sessionType) {
            case BJY_SESSION_CAMERA_MASTER:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN;
                break;
            case BJY_SESSION_CAMERA_BACKUP:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN2;
                break;
            case BJY_SESSION_SCREEN_MASTER:
                ret = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN;
                break;
            case BJY_SESSION_SCREEN_BACKUP:
                ret = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2;
                break;
            case BJY_SESSION_FILE_STREAM:
                ret = BJYRTCENGINE_ROOMINFO_FILE_TOKEN;
                break;
            default:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN;
                break;
        }

        return ret;
    }

    /**
     * Reads the stream kind from the last decimal digit of a stream user id, in an order that
     * differs from the integer code: file stream is digit 2 here but code 4.
     */
    public static BJYSessionType getSessionTypeByUserId(int userId) {
        BJYSessionType type = BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        // Java's remainder keeps the sign, so a negative id such as -13 gives -3 and ends in
        // default; digits 5 to 9 also give BJY_SESSION_TYPE_INITIAL, e.g. 12343 ends in 3 and is
        // screen master.
        int streamId = userId % 10;
        switch (streamId) {
            case 0:
                type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
            case 1:
                type = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
                break;
            case 2:
                type = BJYSessionType.BJY_SESSION_FILE_STREAM;
                break;
            case 3:
                type = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case 4:
                type = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
                break;
            default:
                type = BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        }
        return type;
    }

    /**
     * Chains the two lookups: 12342 ends in 2, is file stream and returns code 4, while 12345 is
     * BJY_SESSION_TYPE_INITIAL and returns 0.
     */
    public static int UserIdToSessionIntegar(int userId) {
        BJYSessionType type = getSessionTypeByUserId(userId);
        return SessionTypeToInteger(type);
    }

    /**
     * Same result as SessionTypeToString(IntegerToSessionType(n)), with unknown codes giving
     * token.
     */
    public static String SessionIntegerTypeToString(int sessionTypeInteger) {
        String ret;

        switch (sessionTypeInteger) {
            case 0:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN;
                break;
            case 1:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN2;
                break;
            case 2:
                ret = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN;
                break;
            case 3:
                ret = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2;
                break;
            case 4:
                ret = BJYRTCENGINE_ROOMINFO_FILE_TOKEN;
                break;
            default:
                ret = BJYRTCENGINE_ROOMINFO_TOKEN;
                break;
        }

        return ret;
    }

    /**
     * 将 tencent userId 转为 BJY userId，最后一位为 1 的保留，最后一位为 4 的减 3，其余去掉最后一位的编号。
     * tencentUid 最后一位对应的类型：
     *  BJY_SESSION_CAMERA_MASTER       tencentUid 最后一位为 0
     *  BJY_SESSION_CAMERA_BACKUP       tencentUid 最后一位为 1
     *  BJY_SESSION_FILE_STREAM         tencentUid 最后一位为 2
     *  BJY_SESSION_SCREEN_MASTER       tencentUid 最后一位为 3
     *  BJY_SESSION_SCREEN_BACKUP       tencentUid 最后一位为 4
     */
    public static String convertTencentUidToBJYUid(int userId) {
        // For example, 12343 gives 12340, 12344 gives 12341 and 12341 stays 12341. Digits 5 to 9
        // are zeroed too, and a negative id such as -13 has remainder -3 and becomes -10.
        int streamId = userId % 10;
        if (streamId == 1) return String.valueOf(userId);
        if (streamId == 4) return String.valueOf(userId - 3);
        return String.valueOf(userId - streamId);
    }

    /**
     * 将 agora 所要的 userId 转为 BJY userId，最后一位为 1 的保留，最后一位为 4 的变为其最后一位为 1 的 uid
     */
    public static String convertAgoraUidToBJYUid(int userId) {
        // Same arithmetic as convertTencentUidToBJYUid, so it reverses convertToAgoraUid: 12343
        // returns 12340 and 12344 returns 12341.
        int streamId = userId % 10;
        if (streamId == 1) return String.valueOf(userId);
        if (streamId == 4) return String.valueOf(userId - 3);
        return String.valueOf(userId - streamId);
    }

    /**
     * Turns an integer code into the last-digit number that getSessionTypeByUserId reads, so code
     * 2 (screen master) gives 3 and code 4 (file stream) gives 2; an unknown code becomes camera
     * master and gives 0.
     */
    public static int SessionTypeToAgoraStreamType(int sessionTypeInteger) {
        int ret;

        BJYSessionType type = IntegerToSessionType(sessionTypeInteger);

        switch (type) {
            case BJY_SESSION_CAMERA_MASTER:
                ret = 0;
                break;
            case BJY_SESSION_CAMERA_BACKUP:
                ret = 1;
                break;
            case BJY_SESSION_SCREEN_MASTER:
                ret = 3;
                break;
            case BJY_SESSION_SCREEN_BACKUP:
                ret = 4;
                break;
            case BJY_SESSION_FILE_STREAM:
                ret = 2;
                break;
            default:
                ret = 0;
                break;
        }

        return ret;
    }

    /**
     * 将 brtc userId 转为 BJY userId，最后一位为 1 的保留，最后一位为 4 的减 3，其余去掉最后一位的编号。
     * brtcUid 最后一位对应的类型：
     *  BJY_SESSION_CAMERA_MASTER       brtcUid 最后一位为 0
     *  BJY_SESSION_CAMERA_BACKUP       brtcUid 最后一位为 1
     *  BJY_SESSION_FILE_STREAM         brtcUid 最后一位为 2
     *  BJY_SESSION_SCREEN_MASTER       brtcUid 最后一位为 3
     *  BJY_SESSION_SCREEN_BACKUP       brtcUid 最后一位为 4
     */
    public static String convertBRTCUidToBJYUid(int userId) {
        // Identical to convertTencentUidToBJYUid; for example, 20002 (file stream) becomes 20000.
        int streamId = userId % 10;
        if (streamId == 1) return String.valueOf(userId);
        if (streamId == 4) return String.valueOf(userId - 3);
        return String.valueOf(userId - streamId);
    }
    /**
     * 将 BJY userId 和session type 转换为 agora 所需要的 userId。比如 xxxxxxx1 需要转换成 xxxxxxx1
     * @param bjyUserId 组合成 agora userId 所需的 bjy userId
     * @param stream 组合成 agora userId 所需的 session type
     */
    public static int convertToAgoraUid(String bjyUserId, int stream) {
        // Traced through the mapping, "12340" with code 2 gives 12340 + 3 = 12343, and "12341"
        // with code 3 gives 12341 + 3 = 12344; both reduce back to their base through
        // convertAgoraUidToBJYUid.
        Enums.BJYSessionType type = Enums.IntegerToSessionType(stream);
        int streamType = Enums.SessionTypeToAgoraStreamType(stream);
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, and adding
        // up to 4 to an id near Integer.MAX_VALUE wraps to a negative number.
        int userId = Integer.parseInt(bjyUserId);
        // 备用摄像头流保持原 uid，备用屏幕流加 3，其他类型加上流类型编号
        if (type == BJYSessionType.BJY_SESSION_CAMERA_BACKUP) {
            return userId;
        } else if (type == BJYSessionType.BJY_SESSION_SCREEN_BACKUP) {
            return userId + 3;
        } else {
            return userId + streamType;
        }
    }
    /**
     * 将 BJY userId 和session type 转换为 tencent 所需要的 userId。比如 xxxxxxx1 需要转换成 xxxxxxx1
     * @param bjyUserId 组合成 tencent sdk 的 userId 所需的 bjy userId
     * @param stream 组合成 tencent sdk 的 userId 所需的 session type
     */
    public static String convertToTencentUid(String bjyUserId, int stream) {
        // Same rules as convertToAgoraUid but returns a string: "12340" with code 4 (file stream)
        // gives "12342".
        Enums.BJYSessionType type = Enums.IntegerToSessionType(stream);
        int streamType = Enums.SessionTypeToAgoraStreamType(stream);
        int userId = Integer.parseInt(bjyUserId);
        // 备用摄像头流保持原 uid，备用屏幕流加 3，其他类型加上流类型编号
        if (type == BJYSessionType.BJY_SESSION_CAMERA_BACKUP) {
            return String.valueOf(userId);
        } else if (type == BJYSessionType.BJY_SESSION_SCREEN_BACKUP) {
            return String.valueOf(userId + 3);
        } else {
            return String.valueOf(userId + streamType);
        }
    }

    /**
     * 将 BJY userId 和session type 转换为 brtc 所需要的 userId。比如 xxxxxxx1 需要转换成 xxxxxxx1
     * @param bjyUserId 组合成 brtc sdk 的 userId 所需的 bjy userId
     * @param stream 组合成 brtc sdk 的 userId 所需的 session type
     */
    public static String convertToBRTCUid(String bjyUserId, int stream) {
        // Same rules again; "12341" with code 1 (camera backup) is returned unchanged as "12341".
        Enums.BJYSessionType type = Enums.IntegerToSessionType(stream);
        int streamType = Enums.SessionTypeToAgoraStreamType(stream);
        int userId = Integer.parseInt(bjyUserId);
        // 备用摄像头流保持原 uid，备用屏幕流加 3，其他类型加上流类型编号
        if (type == BJYSessionType.BJY_SESSION_CAMERA_BACKUP) {
            return String.valueOf(userId);
        } else if (type == BJYSessionType.BJY_SESSION_SCREEN_BACKUP) {
            return String.valueOf(userId + 3);
        } else {
            return String.valueOf(userId + streamType);
        }
    }

    /**
     * getId gives a numeric code for each facing, and toString returns the stored name, which here
     * equals the constant's own name.
     */
    public enum CameraFacing {
        /**
         * 前置摄像头
         */
        FRONT(0, "FRONT"),

        /**
         * 后置摄像头
         */
        BACK(1, "BACK");

        private int id;
        private String type;

        CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }

        public int getId() {
            return id;
        }
    }
}
