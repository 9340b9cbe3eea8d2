/*
 * Registers the task, question and statistics endpoints on the shared server and works on its
 * in-memory tables: "tasks", "papers", "questions", "submissions", "users" and "courses". Every
 * teacher-side task call goes through ownTask, which takes the user from the request's token and
 * answers 501 "任务不存在" when the task belongs to another teacher. submitAnswer reduces each answer
 * to sorted capital letters with letters(), counts the right ones and stores one submission per
 * user, quest_type and quest_id, replacing any earlier one. stuTaskInfo and commonCount then read
 * those stored submissions to show progress and statistics. New rows get an id one above the
 * largest numeric id in their table, so a table with ids 1, 2 and 5 gets "6" next.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The task, question-test and statistics endpoints of the stand-in server: a teacher's tasks with
 * their courses, papers and discussion; the question bank (seed key "questions", with the right
 * answers); papers; the students' submissions, marked here; chapter practice (Course/khxt); and a
 * task course's statistics computed from the submissions.
 */
final class TaskApi {
    private TaskApi() {
    }

    static void register(StandInServer server) {
        // ---- the teacher's tasks
        server.on("Task", "teacherTaskList", request -> {
            JsonObject teacher = request.user();
            JsonArray rows = new JsonArray();
            for (JsonObject task : StandInServer.newestFirst(server.table("tasks"))) {
                if (task.get("teacher_id").getAsString().equals(id(teacher))) rows.add(taskRow(server, task));
            }
            return BasicApi.map("task_list", BasicApi.page(rows, request));
        });
        server.on("Task", "addTask", request -> {
            JsonObject teacher = request.user();
            if (!"2".equals(teacher.get("type").getAsString())) throw new StandInServer.Failure(501, "只有老师可以布置任务");
            JsonObject task = new JsonObject();
            task.addProperty("id", nextId(server.table("tasks")));
            task.addProperty("teacher_id", id(teacher));
            task.addProperty("title", request.need("title"));
            task.addProperty("content", request.need("content"));
            task.addProperty("time", now());
            task.addProperty("status", "0");
            task.add("course_ids", new JsonArray());
            task.add("paper_ids", new JsonArray());
            task.add("comments", new JsonArray());
            server.table("tasks").add(task);
            return BasicApi.map("task_id", task.get("id").getAsString());
        });
        server.on("Task", "editTask", request -> {
            JsonObject task = ownTask(server, request);
            task.addProperty("title", request.need("title"));
            task.addProperty("content", request.need("content"));
            return BasicApi.map("task_id", id(task));
        });
        server.on("Task", "postTask", request -> {
            JsonObject task = ownTask(server, request);
            task.addProperty("status", "1");
            return new StandInServer.Answer("发布成功", BasicApi.map("task_id", id(task)));
        });
        server.on("Task", "delTask", request -> {
            JsonObject task = ownTask(server, request);
            server.table("tasks").remove(task);
            return new StandInServer.Answer("删除成功", null);
        });

        // ---- a task's courses
        server.on("Task", "taskCourseList", request -> {
            JsonObject task = ownTask(server, request);
            JsonArray rows = new JsonArray();
            for (JsonElement id : task.getAsJsonArray("course_ids")) rows.add(courseRow(CourseApi.course(server, id.getAsString()), true));
            return BasicApi.map("course_list", BasicApi.page(rows, request));
        });
        server.on("Task", "choseCourseList", request -> {
            JsonObject task = ownTask(server, request);
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("courses")) {
                JsonObject course = e.getAsJsonObject();
                rows.add(courseRow(course, task.getAsJsonArray("course_ids").contains(course.get("id"))));
            }
            return BasicApi.map("course_list", rows);
        });
        server.on("Task", "addTaskCourse", request -> {
            JsonObject task = ownTask(server, request);
            JsonObject course = CourseApi.course(server, request.need("course_id"));
            if (!task.getAsJsonArray("course_ids").contains(course.get("id"))) task.getAsJsonArray("course_ids").add(course.get("id"));
            return null;
        });
        server.on("Task", "delTaskCourse", request -> {
            ownTask(server, request).getAsJsonArray("course_ids").remove(new JsonPrimitive(request.need("course_id")));
            return new StandInServer.Answer("删除成功", null);
        });

        // ---- a task's papers, and papers made from the question bank
        server.on("Task", "taskPaperList", request -> {
            JsonObject task = ownTask(server, request);
            JsonArray rows = new JsonArray();
            for (JsonElement id : task.getAsJsonArray("paper_ids")) rows.add(paperRow(paper(server, id.getAsString()), true));
            return BasicApi.map("paper_list", BasicApi.page(rows, request));
        });
        server.on("Task", "chosePaperList", request -> {
            JsonObject task = ownTask(server, request);
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("papers")) {
                JsonObject paper = e.getAsJsonObject();
                if (paper.get("teacher_id").equals(task.get("teacher_id"))) {
                    rows.add(paperRow(paper, task.getAsJsonArray("paper_ids").contains(paper.get("id"))));
                }
            }
            return BasicApi.map("paper_list", rows);
        });
        server.on("Task", "addTaskPaper", request -> {
            JsonObject task = ownTask(server, request);
            JsonObject paper = paper(server, request.need("paper_id"));
            if (!task.getAsJsonArray("paper_ids").contains(paper.get("id"))) task.getAsJsonArray("paper_ids").add(paper.get("id"));
            return null;
        });
        server.on("Task", "delTaskPaper", request -> {
            ownTask(server, request).getAsJsonArray("paper_ids").remove(new JsonPrimitive(request.need("paper_id")));
            return new StandInServer.Answer("删除成功", null);
        });
        server.on("Task", "questionBank", request -> {
            request.user();
            JsonArray rows = new JsonArray();
            for (JsonElement q : server.table("questions")) rows.add(question(q.getAsJsonObject(), true));
            return BasicApi.map("question_list", rows);
        });
        server.on("Task", "addPaper", request -> {
            JsonObject task = ownTask(server, request);
            JsonArray ids = new JsonArray();
            for (String id : request.need("question_ids").split(",")) ids.add(id(StandInServer.byId(server.table("questions"), id.trim(), "试题不存在")));
            JsonObject paper = new JsonObject();
            paper.addProperty("id", nextId(server.table("papers")));
            paper.add("teacher_id", task.get("teacher_id"));
            paper.addProperty("name", request.need("name"));
            paper.add("question_ids", ids);
            server.table("papers").add(paper);
            task.getAsJsonArray("paper_ids").add(paper.get("id"));
            return BasicApi.map("paper_id", id(paper));
        });

        // ---- a task's discussion (teacher and students)
        server.on("Task", "commentList", request -> {
            request.user();
            JsonObject task = StandInServer.byId(server.table("tasks"), request.need("task_id"), "任务不存在");
            JsonArray rows = new JsonArray();
            for (JsonObject c : StandInServer.newestFirst(task.getAsJsonArray("comments"))) {
                JsonObject user = StandInServer.byId(server.table("users"), c.get("user_id").getAsString(), "用户不存在");
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("name", user.get("name"));
                row.add("small_img", user.get("small_img"));
                row.add("content", c.get("content"));
                row.add("time", c.get("time"));
                rows.add(row);
            }
            return BasicApi.map("comment_list", BasicApi.page(rows, request));
        });
        server.on("Task", "addComment", request -> {
            JsonObject user = request.user();
            JsonObject task = StandInServer.byId(server.table("tasks"), request.need("task_id"), "任务不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(task.getAsJsonArray("comments")));
            c.add("user_id", user.get("id"));
            c.addProperty("content", request.need("content"));
            c.addProperty("time", now());
            task.getAsJsonArray("comments").add(c);
            return new StandInServer.Answer("发表成功", null);
        });

        // ---- the student's side
        server.on("Task", "stuTaskList", request -> {
            request.user();
            JsonArray rows = new JsonArray();
            for (JsonObject task : StandInServer.newestFirst(server.table("tasks"))) {
                if (!"1".equals(task.get("status").getAsString())) continue;
                JsonObject row = taskRow(server, task);
                row.add("teacher_name", StandInServer.byId(server.table("users"), task.get("teacher_id").getAsString(), "用户不存在").get("name"));
                rows.add(row);
            }
            return BasicApi.map("task_list", BasicApi.page(rows, request));
        });
        server.on("Task", "stuTaskInfo", request -> {
            JsonObject student = request.user();
            JsonObject task = StandInServer.byId(server.table("tasks"), request.need("task_id"), "任务不存在");
            if (!"1".equals(task.get("status").getAsString())) throw new StandInServer.Failure(501, "任务不存在");
            JsonArray rows = new JsonArray();
            for (JsonElement id : task.getAsJsonArray("course_ids")) {
                JsonObject course = CourseApi.course(server, id.getAsString());
                JsonObject row = item(id(course), course.get("title").getAsString(), "1", "课程 · " + CourseApi.lessons(course).size() + "节课");
                row.add("image_url", course.get("image_url"));
                rows.add(row);
            }
            for (JsonElement id : task.getAsJsonArray("paper_ids")) {
                JsonObject paper = paper(server, id.getAsString());
                JsonObject done = submission(server, id(student), "2", id(paper));
                int count = paper.getAsJsonArray("question_ids").size();
                rows.add(item(id(paper), paper.get("name").getAsString(), "0", done == null ? "试卷 · 共" + count + "题，未完成"
                        : "试卷 · 已完成，答对" + done.get("right_count").getAsInt() + "/" + count + "题"));
            }
            return BasicApi.map("list", BasicApi.page(rows, request));
        });

        // ---- questions: the test of a lesson (quest_type 1) or a task paper (2), and marking
        server.on("Question", "questionList", request -> {
            JsonObject user = request.user();
            boolean teacher = "2".equals(user.get("type").getAsString());
            JsonArray rows = new JsonArray();
            for (JsonObject q : questions(server, request.need("quest_type"), request.need("quest_id"))) rows.add(question(q, teacher));
            return BasicApi.map("question_list", rows);
        });
        server.on("Question", "submitAnswer", request -> {
            JsonObject user = request.user();
            String type = request.need("quest_type");
            String questId = request.need("quest_id");
            JsonObject given = JsonParser.parseString(request.need("answer")).getAsJsonObject();
            List<JsonObject> questions = questions(server, type, questId);
            if (questions.isEmpty()) throw new StandInServer.Failure(501, "没有可以作答的题目");
            JsonObject answers = new JsonObject();
            JsonArray marked = new JsonArray();
            int right = 0;
            for (JsonObject q : questions) {
                String answer = given.has(id(q)) ? letters(given.get(id(q)).getAsString()) : "";
                answers.addProperty(id(q), answer);
                if (isRight(q, answer)) right++;
                JsonObject row = question(q, true);
                row.addProperty("answer", answer);
                marked.add(row);
            }
            JsonArray table = server.table("submissions");
            JsonObject old = submission(server, id(user), type, questId);
            if (old != null) table.remove(old);
            JsonObject submission = new JsonObject();
            submission.add("user_id", user.get("id"));
            submission.addProperty("quest_type", type);
            submission.addProperty("quest_id", questId);
            submission.add("answers", answers);
            submission.addProperty("right_count", right);
            submission.addProperty("time", now());
            table.add(submission);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("right_count", right);
            data.put("question_count", questions.size());
            data.put("score", Math.round(right * 100f / questions.size()));
            data.put("question_list", marked);
            return data;
        });
        // a course's chapter practice: its lessons that have questions, by chapter
        server.on("Course", "khxt", request -> {
            JsonObject course = CourseApi.course(server, request.need("course_id"));
            JsonArray chapters = new JsonArray();
            int chapterNo = 0;
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                chapterNo++;
                JsonArray child = new JsonArray();
                int lessonNo = 0;
                for (JsonElement l : chapter.getAsJsonArray("lessons")) {
                    JsonObject lesson = l.getAsJsonObject();
                    lessonNo++;
                    int count = questions(server, "1", id(lesson)).size();
                    if (count == 0) continue;
                    JsonObject row = new JsonObject();
                    row.add("id", lesson.get("id"));
                    row.addProperty("order_name", "第" + lessonNo + "节");
                    row.add("name", lesson.get("title"));
                    row.addProperty("is_free", lesson.has("is_free") ? lesson.get("is_free").getAsString()
                            : "0".equals(course.get("price").getAsString()) ? "1" : "0");
                    row.addProperty("question_count", count);
                    child.add(row);
                }
                if (child.size() == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("order_name", "第" + chapterNo + "章");
                row.add("name", chapter.get("title"));
                row.add("child", child);
                chapters.add(row);
            }
            return BasicApi.map("chapter_list", chapters);
        });

        // ---- a task course's statistics: every student, against the course's practice questions
        server.on("Count", "commonCount", request -> {
            JsonObject task = ownTask(server, request);
            String courseId = request.need("course_id");
            if (!task.getAsJsonArray("course_ids").contains(new JsonPrimitive(courseId))) {
                throw new StandInServer.Failure(501, "任务中没有这门课程");
            }
            List<String> practice = new ArrayList<>();
            List<JsonObject> questions = new ArrayList<>();
            for (JsonObject lesson : CourseApi.lessons(CourseApi.course(server, courseId))) {
                List<JsonObject> qs = questions(server, "1", id(lesson));
                if (qs.isEmpty()) continue;
                practice.add(id(lesson));
                questions.addAll(qs);
            }
            int[] right = new int[questions.size()];
            int[] answered = new int[questions.size()];
            JsonArray students = new JsonArray();
            List<String> unfinished = new ArrayList<>();
            int finished = 0;
            for (JsonElement e : server.table("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!"1".equals(user.get("type").getAsString())) continue;
                JsonObject given = new JsonObject();
                int done = 0;
                for (String lesson : practice) {
                    JsonObject s = submission(server, id(user), "1", lesson);
                    if (s == null) continue;
                    done++;
                    for (Map.Entry<String, JsonElement> a : s.getAsJsonObject("answers").entrySet()) given.add(a.getKey(), a.getValue());
                }
                if (!practice.isEmpty() && done == practice.size()) finished++;
                else unfinished.add(user.get("name").getAsString());
                JsonArray marks = new JsonArray();
                for (int i = 0; i < questions.size(); i++) {
                    String answer = given.has(id(questions.get(i))) ? given.get(id(questions.get(i))).getAsString() : "";
                    int isRight = answer.isEmpty() ? 0 : isRight(questions.get(i), answer) ? 1 : 2;
                    if (isRight > 0) answered[i]++;
                    if (isRight == 1) right[i]++;
                    JsonObject mark = new JsonObject();
                    mark.addProperty("is_right", isRight);
                    marks.add(mark);
                }
                JsonObject student = new JsonObject();
                student.add("id", user.get("id"));
                student.add("name", user.get("name"));
                student.add("small_img", user.get("small_img"));
                student.add("question_list", marks);
                students.add(student);
            }
            JsonArray percents = new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("right_percent", String.valueOf(percent(right[i], answered[i])));
                percents.add(p);
            }
            int total = students.size();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("top_complete_word", "完成率" + percent(finished, total) + "%（" + finished + "/" + total + "人）");
            data.put("complete_percent", String.valueOf(percent(finished, total)));
            data.put("no_finish_name", unfinished);
            data.put("question_list_percent", percents);
            data.put("student_list", students);
            return data;
        });
    }

    /** An answer's choices as sorted letters: "c, a" is "AC". */
    static String letters(String answer) {
        TreeSet<Character> set = new TreeSet<>();
        for (char c : answer.toUpperCase(Locale.ROOT).toCharArray()) if (c >= 'A' && c <= 'Z') set.add(c);
        StringBuilder out = new StringBuilder();
        for (char c : set) out.append(c);
        return out.toString();
    }

    static boolean isRight(JsonObject question, String answer) {
        return !answer.isEmpty() && letters(answer).equals(letters(question.get("right_answer").getAsString()));
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    /** The questions of a lesson's practice (type 1) or of a paper (type 2). */
    private static List<JsonObject> questions(StandInServer server, String type, String questId) {
        List<JsonObject> out = new ArrayList<>();
        if ("2".equals(type)) {
            for (JsonElement id : paper(server, questId).getAsJsonArray("question_ids")) {
                out.add(StandInServer.byId(server.table("questions"), id.getAsString(), "试题不存在"));
            }
        } else {
            for (JsonElement e : server.table("questions")) {
                if (e.getAsJsonObject().get("lesson_id").getAsString().equals(questId)) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A question as the app gets it: the right answer and analysis only for a teacher or after marking. */
    private static JsonObject question(JsonObject q, boolean withAnswer) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "ques_model", "hard_level", "ques_stem_text"}) row.add(key, q.get(key));
        JsonArray items = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answer_item_list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (withAnswer) item.addProperty("istrueAnswer", String.valueOf(letters(q.get("right_answer").getAsString()).contains(item.get("answer").getAsString())));
            items.add(item);
        }
        row.add("answer_item_list", items);
        if (withAnswer) {
            row.add("right_answer", q.get("right_answer"));
            row.add("analysis", q.get("analysis"));
        }
        return row;
    }

    private static JsonObject submission(StandInServer server, String userId, String type, String questId) {
        for (JsonElement e : server.table("submissions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("user_id").getAsString().equals(userId) && s.get("quest_type").getAsString().equals(type)
                    && s.get("quest_id").getAsString().equals(questId)) return s;
        }
        return null;
    }

    /** The task named by task_id, if it is the caller's own. */
    private static JsonObject ownTask(StandInServer server, StandInServer.Request request) {
        JsonObject teacher = request.user();
        JsonObject task = StandInServer.byId(server.table("tasks"), request.need("task_id"), "任务不存在");
        if (!task.get("teacher_id").getAsString().equals(id(teacher))) throw new StandInServer.Failure(501, "任务不存在");
        return task;
    }

    private static JsonObject paper(StandInServer server, String id) {
        return StandInServer.byId(server.table("papers"), id, "试卷不存在");
    }

    private static JsonObject taskRow(StandInServer server, JsonObject task) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "content", "time", "status"}) row.add(key, task.get(key));
        row.addProperty("course_num", String.valueOf(task.getAsJsonArray("course_ids").size()));
        row.addProperty("paper_num", String.valueOf(task.getAsJsonArray("paper_ids").size()));
        row.addProperty("count", String.valueOf(task.getAsJsonArray("comments").size()));
        return row;
    }

    private static JsonObject courseRow(JsonObject course, boolean selected) {
        JsonObject row = new JsonObject();
        row.add("id", course.get("id"));
        row.add("title", course.get("title"));
        row.add("image_url", course.get("image_url"));
        row.addProperty("info", CourseApi.lessons(course).size() + "节课");
        row.addProperty("is_select", selected ? "1" : "0");
        return row;
    }

    private static JsonObject paperRow(JsonObject paper, boolean selected) {
        JsonObject row = new JsonObject();
        row.add("id", paper.get("id"));
        row.add("name", paper.get("name"));
        row.addProperty("question_num", String.valueOf(paper.getAsJsonArray("question_ids").size()));
        row.addProperty("is_select", selected ? "1" : "0");
        return row;
    }

    private static JsonObject item(String id, String title, String isCourse, String info) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", title);
        row.addProperty("is_course", isCourse);
        row.addProperty("info", info);
        return row;
    }


    private static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    private static String nextId(JsonArray table) {
        int max = 0;
        for (JsonElement e : table) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
