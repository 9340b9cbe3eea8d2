package com.baijiayun.livecore.network;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPForbidChatModel;
import com.baijiayun.livecore.models.LPForbidListModel;
import com.baijiayun.livecore.models.LPForbidUserModel;
import com.baijiayun.livecore.models.LPGroupAwardModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPMediaControlModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.ppt.whiteboard.ShapeStore;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the live-class server (vendor service, not rebuilt): the rooms, in this process.
 * Members enter with a join code that names their role and the room; each request is applied to
 * the room's state and broadcast to the members as the server would, and a member who enters
 * later is sent the state it missed. A test or the start runner may enter as the teacher or
 * another student and act through the same requests.
 */
public class LPClassRoom {
    /** The default room's join codes, one per role, as the organiser hands them out. */
    public static final String TEACHER_CODE = "tc8801";
    public static final String ASSISTANT_CODE = "as8801";
    public static final String STUDENT_CODE = "st8801";
    /** The rooms in the other templates: their codes are tc/as/st with the room's number. */
    public static final String ONE_ON_ONE_ROOM = "8802", SECOND_TEMPLATE_ROOM = "8803";

    public static final String TITLE = "小班课：分数的加减法";
    /** Seats on the stage besides the teacher. */
    public static final int MAX_ACTIVE_USERS = 6;

    /** The group-class rooms by the number in their join codes, one in each template. */
    private static final Map<String, LPClassRoom> rooms = new HashMap<>();
    /** The live lessons' rooms the organiser opened, by room id (each a room like this one). */
    private static final Map<Long, LPClassRoom> liveRooms = new HashMap<>();
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    private final List<LPRoomServer> connections = new ArrayList<>();
    /** Every member who ever entered, by code and name, so a member who comes back keeps their ids. */
    private final Map<String, LPUserModel> members = new HashMap<>();
    private final Map<String, LPUserModel> online = new LinkedHashMap<>();
    private final Map<String, LPMediaModel> media = new LinkedHashMap<>();
    /** The last value of each message that describes the room's state, replayed to newcomers. */
    private final Map<String, Object> sticky = new LinkedHashMap<>();
    /** The members on the stage (user ids), in the order they came up. */
    private final List<String> active = new ArrayList<>();
    private final Map<String, LPUserModel> applies = new LinkedHashMap<>();
    /** Members sent out (code/name), who may not come back. */
    private final Map<String, LPUserModel> blocked = new LinkedHashMap<>();
    private final List<LPDocumentModel> docs = new ArrayList<>();
    /** The web (H5) coursewares in the room's library, sent on entry. */
    private final List<LPDocumentModel> h5Docs = new ArrayList<>();
    private final Map<String, LPDocUpdateModel> docPages = new LinkedHashMap<>();
    private final Map<String, LPForbidUserModel> forbidChat = new LinkedHashMap<>();
    /** Each member's network loss in percent (by user id): what their link to the room loses. */
    private final Map<String, Double> networkLoss = new HashMap<>();
    /** The running answerer's answers: student number to the options chosen. */
    private final Map<String, List<String>> answers = new LinkedHashMap<>();
    /** The small blackboards: the writing session, who joined and who handed in, the boards shown. */
    private LPSnippetPublishModel snippetSession;
    private long snippetStart;
    private final Map<String, LPUserModel> snippetJoined = new LinkedHashMap<>(), snippetHandedIn = new LinkedHashMap<>();
    private List<LPDocViewElementModel> snippetViews = new ArrayList<>();
    /** Awards each student (by number) holds. */
    private final Map<String, Integer> awards = new HashMap<>();
    private final List<Shape> shapes = new ArrayList<>();
    private Object lastH5Message;
    private boolean classStarted;
    private boolean recordedOnce, replayMade, longTermClass;
    private int seq;
    private final long roomId;
    private final String title;
    private final LPConstants.SmallClassTemplateType template;

    static {
        openGroupClasses();
    }

    private LPClassRoom(long roomId, String title) {
        this(roomId, title, LPConstants.SmallClassTemplateType.DEFAULT);
    }

    private LPClassRoom(long roomId, String title, LPConstants.SmallClassTemplateType template) {
        this.roomId = roomId;
        this.title = title;
        this.template = template;
        LPDocumentModel board = new LPDocumentModel();
        board.id = "0";
        board.name = "白板";
        board.ext = "";
        docs.add(board);
        // the board's document windows (none open yet): every member is sent the list on entry
        LPDocViewUpdateModel windows = new LPDocViewUpdateModel();
        windows.all = new ArrayList<>();
        sticky.put("doc_view_update", windows);
        // the organiser put one web courseware in the room (its four pages turn inside the page)
        LPDocumentModel h5 = new LPDocumentModel();
        h5.id = "h5-1";
        h5.name = "分数的认识（互动课件）";
        h5.ext = ".html";
        h5.url = "https://static.example/h5/fractions/index.html";
        h5.totalPages = 4;
        h5Docs.add(h5);
    }

    /** The default template's room (codes tc8801, as8801, st8801). */
    public static synchronized LPClassRoom get() {
        return rooms.get("8801");
    }

    /** The group-class room a join code names; the default room for a code naming none. */
    public static synchronized LPClassRoom byCode(String code) {
        LPClassRoom named = code == null || code.length() < 2 ? null : rooms.get(code.substring(2));
        return named != null ? named : get();
    }

    private static void openGroupClasses() {
        rooms.put("8801", new LPClassRoom(0, TITLE));
        rooms.put(ONE_ON_ONE_ROOM, new LPClassRoom(0, "一对一：分数的乘法", LPConstants.SmallClassTemplateType.ONEONONE));
        rooms.put(SECOND_TEMPLATE_ROOM, new LPClassRoom(0, "小班课：小数的认识", LPConstants.SmallClassTemplateType.SECOND));
    }

    /** Empties the rooms (everyone leaves and all state goes), as a new lesson would start. */
    public static synchronized void reset() {
        for (LPClassRoom r : rooms.values()) {
            for (LPRoomServer c : r.connections) c.setConnected(false);
        }
        openGroupClasses();
        for (LPClassRoom live : new ArrayList<>(liveRooms.values())) {
            for (LPRoomServer c : live.connections) c.setConnected(false);
            liveRooms.put(live.roomId, new LPClassRoom(live.roomId, live.title));
        }
    }

    /** The organiser opens a live lesson's room (members enter it by its id); an open room stays. */
    public static synchronized void open(long roomId, String title) {
        if (!liveRooms.containsKey(roomId)) liveRooms.put(roomId, new LPClassRoom(roomId, title));
    }

    /** The live lesson's room of this id, or null when none was opened. */
    public static synchronized LPClassRoom get(long roomId) {
        return liveRooms.get(roomId);
    }

    public String getTitle() {
        return title;
    }

    /** How the organiser laid the room out. */
    public LPConstants.SmallClassTemplateType getTemplate() {
        return template;
    }

    /** The organiser's setting: the lesson is one of a long-term class (lessons on several days). */
    public synchronized void setLongTermClass(boolean longTermClass) {
        this.longTermClass = longTermClass;
    }

    public synchronized boolean isClassStarted() {
        return classStarted;
    }

    public synchronized List<LPUserModel> getOnlineUsers() {
        return new ArrayList<>(online.values());
    }

    public synchronized List<LPMediaModel> getMedia() {
        return new ArrayList<>(media.values());
    }

    /** The role a join code gives in this room, or null for a code this room does not know. */
    private LPConstants.LPUserType roleOf(String code) {
        if (code == null || code.length() < 2 || rooms.get(code.substring(2)) != this) return null;
        if (code.startsWith("tc")) return LPConstants.LPUserType.Teacher;
        if (code.startsWith("as")) return LPConstants.LPUserType.Assistant;
        if (code.startsWith("st")) return LPConstants.LPUserType.Student;
        return null;
    }

    /**
     * Lets a member in: answers with the room's state, then "login_res" with the member, and tells
     * the others "user_in". An unknown code or a member sent out of the room gets "login_error".
     */
    synchronized void login(LPRoomServer conn, String code, String name, String avatar) {
        LPConstants.LPUserType type = roleOf(code);
        if (type == null) {
            conn.deliver("login_error", "参加码无效");
            return;
        }
        enter(conn, code + "/" + name, type, name, avatar, null);
    }

    /** Lets a live lesson's member in as the lesson's platform named them (number, name, role). */
    synchronized void login(LPRoomServer conn, LPUserModel who) {
        enter(conn, "#" + who.number, who.type, who.name, who.avatar, who.number);
    }

    private void enter(LPRoomServer conn, String key, LPConstants.LPUserType type, String name, String avatar, String number) {
        if (blocked.containsKey(key)) {
            conn.deliver("login_error", "你已被移出教室");
            return;
        }
        LPUserModel user = members.get(key);
        if (user == null) {
            seq++;
            user = new LPUserModel("u" + (100 + seq), number != null ? number : String.valueOf(100 + seq), name, avatar, type);
            members.put(key, user);
        }
        user.avatar = avatar;
        // the same member entering again replaces their old connection
        for (LPRoomServer old : new ArrayList<>(connections)) {
            if (user.equals(old.getUser())) {
                connections.remove(old);
                old.deliver("kick_out", "login_conflict");
                old.setConnected(false);
            }
        }
        conn.setUser(user);
        conn.setConnected(true);
        boolean wasOnline = online.containsKey(user.userId);
        online.put(user.userId, user);
        connections.add(conn);
        boolean seats = active.size() < MAX_ACTIVE_USERS + 1;
        if (!active.contains(user.userId) && (type != LPConstants.LPUserType.Student || seats)) {
            active.add(user.userId);
            broadcast(conn, "active_user_add", new LPResRoomUserInModel(user), false);
        }
        conn.deliver("user_list", new ArrayList<>(online.values()));
        conn.deliver("active_list", activeUsers());
        conn.deliver("media_list", new ArrayList<>(media.values()));
        conn.deliver("doc_all", new LPResRoomDocAllModel(new ArrayList<>(docs)));
        conn.deliver("h5_doc_all", new ArrayList<>(h5Docs));
        for (LPDocUpdateModel page : docPages.values()) conn.deliver("doc_update", page);
        conn.deliver("shape_all", new ArrayList<>(shapes));
        if (!applies.isEmpty() && type != LPConstants.LPUserType.Student) {
            for (LPUserModel u : applies.values()) conn.deliver("speak_apply", mediaOf(u));
        }
        for (Map.Entry<String, Object> e : sticky.entrySet()) conn.deliver(e.getKey(), e.getValue());
        if (classStarted) conn.deliver("class_start", 0);
        conn.deliver("login_res", user);
        if (!wasOnline) broadcast(conn, "user_in", user, false);
    }

    synchronized void logout(LPRoomServer conn) {
        if (!connections.remove(conn)) return;
        conn.setConnected(false);
        LPUserModel user = conn.getUser();
        online.remove(user.userId);
        applies.remove(user.userId);
        if (active.remove(user.userId)) broadcast(conn, "active_user_remove", new LPResRoomUserInModel(user), false);
        if (media.remove(user.userId) != null) {
            LPMediaModel off = new LPMediaModel();
            off.user = user;
            broadcast(conn, "media_publish", off, false);
        }
        broadcast(conn, "user_out", user, false);
    }

    /**
     * The network of the member of this name now loses this percent of its packets. Every
     * member's devices measure it (as "network_loss", the members' losses by user id): a recorder
     * its own up-link, a player each stream it plays, through the sender's link and its own.
     */
    public synchronized void setNetworkLoss(String name, double percent) {
        for (LPUserModel u : online.values()) {
            if (u.name.equals(name)) networkLoss.put(u.userId, percent);
        }
        deliverWhere(c -> true, "network_loss", new HashMap<>(networkLoss));
    }

    /** A request from a member: changes the room's state, then goes to those it concerns. */
    synchronized void receive(LPRoomServer from, String signal, Object payload) {
        switch (signal) {
            case "login":
            case "logout":
                return;
            case "class_start":
                if (classStarted) return;
                classStarted = true;
                break;
            case "class_end":
                if (!classStarted) return;
                classStarted = false;
                replayMade = recordedOnce;
                clearToolbox();
                Object recording = sticky.get("cloud_record");
                if (recording != null && ((LPCloudRecordModel.LPRecordValueModel) recording).status != 0) {
                    // the lesson's end ends its recording
                    LPCloudRecordModel.LPRecordValueModel stopped = new LPCloudRecordModel.LPRecordValueModel(false);
                    sticky.put("cloud_record", stopped);
                    broadcast(from, "cloud_record", stopped, true);
                }
                break;
            case "media_publish": {
                LPMediaModel m = (LPMediaModel) payload;
                if (m.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                    if (m.audioOn || m.videoOn) media.put(m.user.userId, m);
                    else media.remove(m.user.userId);
                }
                break;
            }
            case "kick_out": {
                LPUserModel target = online.get((String) payload);
                if (target == null) return;
                for (Map.Entry<String, LPUserModel> e : members.entrySet()) {
                    if (e.getValue().equals(target)) blocked.put(e.getKey(), target);
                }
                for (LPRoomServer c : new ArrayList<>(connections)) {
                    if (target.equals(c.getUser())) {
                        c.deliver("kick_out", "kick_out");
                        logout(c);
                    }
                }
                sticky.put("blocked_list", new ArrayList<>(blocked.values()));
                signal = "blocked_list";
                payload = sticky.get(signal);
                break;
            }
            case "free_blocked": {
                for (Map.Entry<String, LPUserModel> e : new ArrayList<>(blocked.entrySet())) {
                    if (payload == null || e.getValue().userId.equals(payload)) blocked.remove(e.getKey());
                }
                sticky.put("blocked_list", new ArrayList<>(blocked.values()));
                signal = "blocked_list";
                payload = sticky.get(signal);
                break;
            }
            case "speak_apply": {
                LPMediaModel m = (LPMediaModel) payload;
                if (Boolean.TRUE.equals(sticky.get("forbid_raise_hand"))) {
                    from.deliver("speak_apply_deny", m);
                    return;
                }
                applies.put(m.user.userId, m.user);
                sendTo(STAFF, signal, payload);
                return;
            }
            case "speak_response": {
                LPMediaControlModel r = (LPMediaControlModel) payload;
                applies.remove(r.user.userId);
                // an agreed hand brings its student onto the stage while a seat is free
                if (r.isApplyAgreed() && online.containsKey(r.user.userId) && !active.contains(r.user.userId)
                        && active.size() < MAX_ACTIVE_USERS + 1) {
                    active.add(r.user.userId);
                    broadcast(from, "active_user_add", new LPResRoomUserInModel(online.get(r.user.userId)), true);
                }
                break;
            }
            case "media_remote_control":
                sendToUser(((LPMediaControlModel) payload).user.userId, signal, payload);
                return;
            case "active_user_add": {
                LPUserModel u = (LPUserModel) payload;
                if (active.contains(u.userId) || !online.containsKey(u.userId)) return;
                if (active.size() >= MAX_ACTIVE_USERS + 1) {
                    from.deliver("active_user_add_deny", new LPResRoomUserInModel(u));
                    return;
                }
                active.add(u.userId);
                payload = new LPResRoomUserInModel(online.get(u.userId));
                break;
            }
            case "active_user_remove": {
                LPUserModel u = (LPUserModel) payload;
                if (!active.remove(u.userId)) return;
                payload = new LPResRoomUserInModel(online.get(u.userId) != null ? online.get(u.userId) : u);
                break;
            }
            case "forbid_chat": {
                LPForbidChatModel m = (LPForbidChatModel) payload;
                if (m.getDuration() > 0) forbidChat.put(m.getForbidUser().getUserId(), new LPForbidUserModel(m.getForbidUser().getUserId(), m.getDuration()));
                else forbidChat.remove(m.getForbidUser().getUserId());
                break;
            }
            case "forbid_list_req":
                from.deliver("forbid_list", new LPForbidListModel(new ArrayList<>(forbidChat.values())));
                return;
            case "message_send":
                // a member banned from chat is refused; the others' messages go to every member
                if (forbidChat.containsKey(from.getUser().userId)) {
                    from.deliver("message_send_deny", "你已被禁言，不能发送消息");
                    return;
                }
                signal = "message_receive";
                break;
            case "cloud_record":
                if (((LPCloudRecordModel.LPRecordValueModel) payload).status == 1) recordedOnce = true;
                sticky.put(signal, payload);
                break;
            case "playback_process_req": {
                LPPlaybackProcessStatusModel m = new LPPlaybackProcessStatusModel();
                m.status = replayMade ? 2 : recordedOnce ? 1 : 0;
                m.longTermClass = longTermClass;
                from.deliver("playback_process_res", m);
                return;
            }
            case "cloud_record_start_req":
                recordedOnce = replayMade = false;
                from.deliver("cloud_record_start_res", new LPResRoomCloudRecordStartProcessingModel());
                return;
            case "divide_group":
                payload = divide((LPDivideGroupModel) payload);
                signal = "group_info";
                sticky.put(signal, payload);
                break;
            case "doc_add":
                docs.add((LPDocumentModel) payload);
                break;
            case "doc_del":
                for (LPDocumentModel d : new ArrayList<>(docs)) {
                    if (d.id.equals(payload) && !"0".equals(d.id)) docs.remove(d);
                }
                docPages.remove(payload);
                break;
            case "shape_add":
                ShapeStore.put(shapes, (Shape) payload);
                break;
            case "shape_del":
                ShapeStore.erase(shapes, (Shape) payload);
                break;
            case "h5_doc_del":
                for (LPDocumentModel d : new ArrayList<>(h5Docs)) if (d.id.equals(payload)) h5Docs.remove(d);
                break;
            case "h5_doc_view_position_req":
                if (sticky.containsKey("h5_doc_view_update")) from.deliver("h5_doc_view_update", sticky.get("h5_doc_view_update"));
                return;
            case "h5_broadcast":
                lastH5Message = payload;
                break;
            case "h5_broadcast_cache_req":
                if (lastH5Message != null) from.deliver("h5_broadcast_cache", lastH5Message);
                return;
            case "doc_update":
                docPages.put(((LPDocUpdateModel) payload).docId, (LPDocUpdateModel) payload);
                break;
            case "timer_revoke":
                sticky.remove("timer_start");
                break;
            case "bj_timer_end":
                sticky.remove("bj_timer_start");
                break;
            case "answer_start":
                answers.clear();
                payload = copy(payload, LPAnswerModel.class);
                sticky.put(signal, payload);
                break;
            case "answer_submit": {
                // a student's answer (the last one counts) goes into the count the staff see
                LPAnswerModel running = (LPAnswerModel) sticky.get("answer_start");
                LPAnswerModel mine = (LPAnswerModel) payload;
                if (running == null || !running.id.equals(mine.id)) return;
                answers.put(mine.userNumber, new ArrayList<>(mine.selected));
                running.statistics.clear();
                for (String option : running.options) running.statistics.put(option, 0);
                for (List<String> chosen : answers.values()) {
                    for (String option : chosen) running.statistics.put(option, running.statistics.getOrDefault(option, 0) + 1);
                }
                running.answerCount = answers.size();
                sendTo(STAFF, "answer_update", copy(running, LPAnswerModel.class));
                return;
            }
            case "answer_end":
                sticky.remove("answer_start");
                break;
            case "answer_racer_participate": {
                // the first to rob while the round runs wins it; later robs come too late
                if (sticky.remove("answer_racer_start") == null) return;
                LPAnswerRacerEndModel end = new LPAnswerRacerEndModel();
                end.winner = online.get(((com.baijiayun.livecore.models.imodels.IUserModel) payload).getUserId());
                signal = "answer_racer_end";
                payload = end;
                break;
            }
            case "snippet_publish": {
                // 1 opens a writing session for the students, 0 ends it
                LPSnippetPublishModel m = (LPSnippetPublishModel) payload;
                // (not replayed: a member who comes in asks for the session's state)
                if (m.operate == 1) {
                    snippetSession = m;
                    snippetStart = System.currentTimeMillis() / 1000;
                    snippetJoined.clear();
                    snippetHandedIn.clear();
                } else {
                    snippetSession = null;
                }
                break;
            }
            case "snippet_participate":
            case "snippet_submit": {
                LPSnippetSubmitModel m = (LPSnippetSubmitModel) payload;
                if (snippetSession == null) return;
                (signal.equals("snippet_submit") ? snippetHandedIn : snippetJoined).put(m.from.getNumber(), m.from);
                sendTo(STAFF, signal, payload);
                return;
            }
            case "snippet_pull_req": {
                // the session's state: running while its writing time lasts, then to be reviewed
                LPSnippetPullResModel res = new LPSnippetPullResModel();
                res.id = snippetSession == null ? "" : "0";
                if (snippetSession != null) {
                    res.duration = snippetSession.duration;
                    res.timeStart = snippetStart;
                    res.isActive = System.currentTimeMillis() / 1000 < snippetStart + snippetSession.duration;
                }
                res.userParticipatedList = new ArrayList<>(snippetJoined.values());
                res.userSubmittedList = new ArrayList<>(snippetHandedIn.values());
                from.deliver("snippet_pull_res", res);
                return;
            }
            case "snippet_view_update": {
                LPDocViewUpdateModel m = (LPDocViewUpdateModel) payload;
                if (m.all != null) snippetViews = new ArrayList<>(m.all);
                break;
            }
            case "snippet_view_update_cache_req": {
                LPDocViewUpdateModel cache = new LPDocViewUpdateModel();
                cache.all = new ArrayList<>(snippetViews);
                from.deliver("snippet_view_update_cache", cache);
                return;
            }
            case "group_award": {
                LPGroupAwardModel m = (LPGroupAwardModel) payload;
                m.total = awards.getOrDefault(m.userNumber, 0) + m.award;
                awards.put(m.userNumber, m.total);
                break;
            }
            case "quiz_submit":
            case "roll_call_answer":
            case "attention_report":
                sendTo(STAFF, signal, payload);
                return;
            case "roll_call":
            case "attention_detection":
                sendTo(STUDENTS, signal, payload);
                return;
            case "audition_end":
                // the member's audition time is over: they are told, and leave the room
                for (LPRoomServer c : new ArrayList<>(connections)) {
                    if (payload.equals(c.getUser().getUserId())) {
                        c.deliver("audition_end", "试听已结束");
                        logout(c);
                    }
                }
                return;
            case "answer_racer_end":
                sticky.remove("answer_racer_start");
                break;
            case "quiz_end":
                sticky.remove("quiz_start");
                break;
            default:
                if (STICKY.contains(signal)) sticky.put(signal, payload);
        }
        broadcast(from, signal, payload, true);
    }

    /** Messages that describe the room's state: the last one stands for it. */
    private static final List<String> STICKY = java.util.Arrays.asList(
            "doc_view_update", "player_view_update", "layout_switch", "forbid_raise_hand",
            "cloud_record", "auth_paint_color", "drawing_auth", "ppt_auth", "web_page",
            "timer_start", "bj_timer_start", "answer_start", "answer_racer_start", "quiz_start",
            "h5_doc_view_update", "mirror_mode",
            "group_info", "blocked_list", "screen_share_auth", "assist_camera_auth");

    private static final List<LPConstants.LPUserType> STAFF = java.util.Arrays.asList(
            LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant);
    private static final List<LPConstants.LPUserType> STUDENTS = java.util.Collections.singletonList(LPConstants.LPUserType.Student);

    private List<LPUserModel> activeUsers() {
        List<LPUserModel> list = new ArrayList<>();
        for (String id : active) {
            if (online.containsKey(id)) list.add(online.get(id));
        }
        return list;
    }

    private static LPMediaModel mediaOf(LPUserModel user) {
        LPMediaModel m = new LPMediaModel();
        m.user = user;
        return m;
    }

    /** Puts each named member in their group (group 0 is no group) and lists the groups. */
    private List<LPGroupItem> divide(LPDivideGroupModel model) {
        String[] colors = {"#FF6F6F", "#FFB14D", "#4DC98A", "#4DA6FF", "#A47CFF", "#FF7CC8"};
        List<LPGroupItem> groups = new ArrayList<>();
        LPGroupItem none = new LPGroupItem(0);
        groups.add(none);
        for (LPUserModel u : members.values()) u.groupId = 0;
        if (model.groups != null) {
            for (Map.Entry<Integer, List<String>> g : model.groups.entrySet()) {
                LPGroupItem item = new LPGroupItem(g.getKey());
                item.groupItemModel = new LPResRoomGroupInfoModel.GroupItem(g.getKey(), "第" + g.getKey() + "组",
                        colors[(g.getKey() - 1 + colors.length) % colors.length]);
                for (LPUserModel u : members.values()) {
                    if (g.getValue().contains(u.number)) {
                        u.groupId = g.getKey();
                        item.userModelList.add(u);
                    }
                }
                groups.add(item);
            }
        }
        for (LPUserModel u : online.values()) {
            if (u.groupId == 0 && u.type == LPConstants.LPUserType.Student) none.userModelList.add(u);
        }
        return groups;
    }

    private void clearToolbox() {
        for (String s : new String[]{"timer_start", "bj_timer_start", "answer_start",
                "answer_racer_start", "quiz_start"}) {
            sticky.remove(s);
        }
        snippetSession = null;
    }

    /** Sends a message to every member (or every other member), in the room's order. */
    synchronized void broadcast(LPRoomServer from, String signal, Object payload, boolean includeSender) {
        deliverWhere(c -> includeSender || c != from, signal, payload);
    }

    /** Sends a message to the members of the given roles only. */
    synchronized void sendTo(List<LPConstants.LPUserType> roles, String signal, Object payload) {
        deliverWhere(c -> roles.contains(c.getUser().getType()), signal, payload);
    }

    /** Sends a message to one member. */
    synchronized void sendToUser(String userId, String signal, Object payload) {
        deliverWhere(c -> userId.equals(c.getUser().getUserId()), signal, payload);
    }

    /** Sends a message to the members the filter picks, in the room's order. */
    private void deliverWhere(Predicate<LPRoomServer> to, String signal, Object payload) {
        for (LPRoomServer c : new ArrayList<>(connections)) {
            if (to.test(c)) c.deliver(signal, payload);
        }
    }

    /** A copy of a message as it comes over the wire, for a receiver to change as its own. */
    static <T> T copy(Object message, Class<T> type) {
        return GSON.fromJson(GSON.toJson(message), type);
    }
}
