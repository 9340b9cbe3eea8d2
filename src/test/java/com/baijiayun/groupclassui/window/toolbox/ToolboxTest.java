/*
 * Exercises the toolbox tools across a teacher's class and student screens or bare student rooms:
 * timer, answerer, responder, quiz, small blackboard, awards, web page and grouping. Most tests
 * open the teacher's class, open the toolbox and press a tool by its visible label. They then open
 * a student screen, drive both sides by pressing text buttons, and check the student's decor view
 * for labels that appear or vanish. Some steps skip the UI and call the toolbox view model or room
 * server of an extra LiveRoom, which plays a second student, an assistant or the room itself.
 * Responder tests swap RxJava's computation scheduler for a TestScheduler, and realClock resets it
 * after each test.
 */
package com.baijiayun.groupclassui.window.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.groupclassui.GroupClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.window.toolbox.responder.ResponderRobButton;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.network.LPClassRoom;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class ToolboxTest extends GroupClassTestSupport {

    @After
    public void realClock() {
        // Responder tests install a TestScheduler as the global computation scheduler. Without
        // this reset, later tests would keep the frozen clock and their countdowns would never
        // tick.
        RxJavaPlugins.reset();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown text view under root whose text matches. */
    private static View matching(View view, String regex) {
        // Pattern.matches requires the whole text to match, not just a part of it. Invisible views
        // are skipped so that a hidden leftover label does not count.
        return find(view, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE
                && Pattern.matches(regex, ((TextView) v).getText()));
    }

    private static void press(Activity activity, String text) {
        // Only a clickable TextView whose whole text equals the label qualifies, so a plain label
        // with the same words is passed over. A missing button fails with its label in the
        // message.
        View button = find(root(activity), v -> v instanceof TextView && v.hasOnClickListeners()
                && text.equals(((TextView) v).getText().toString()));
        assertNotNull("no " + text, button);
        button.performClick();
        idle();
    }

    /** The teacher's class with the toolbox tool opened. */
    private static GroupClassActivity teacherWith(String tool) {
        // The toolbox button must be clicked and idled first, because the tool's label only exists
        // after that.
        GroupClassActivity teacher = openTeacherClass();
        teacher.findViewById(R.id.activity_toolbar_box).performClick();
        idle();
        press(teacher, tool);
        return teacher;
    }

    private static GroupClassActivity student(String name) {
        return open(name, LPClassRoom.STUDENT_CODE).get();
    }

    @Test
    public void teachersTimerCountsDownOnTheStudentsScreenUntilTakenBack() {
        GroupClassActivity teacher = teacherWith("计时器");
        GroupClassActivity student = student("小明");
        ((EditText) findText(root(teacher), "05")).setText("01");
        ((EditText) findText(root(teacher), "00")).setText("30");
        // The minute and second fields are found by their default texts "05" and "00" and set to
        // 01:30 before start is pressed.
        press(teacher, "开始计时");
        // The regex accepts both 01:30 and 01:29, so a tick between the start and the check still
        // passes.
        waitUntil(() -> matching(root(student), "01:(30|29)") != null);

        press(teacher, "结束计时");
        // Ending the timer on the teacher's side removes the timer's title from the student's
        // screen.
        assertNull(findText(root(student), "计时器"));
    }

    @Test
    public void aTimerThatRanOutBeforeTheStudentSawItShowsTimeUp() {
        GroupClassActivity student = student("小明");
        // An assistant room starts the timer through the view model with a start time 100 000 ms
        // in the past. The timer has therefore already run out when the student's screen receives
        // it, and the screen shows the time-up label.
        enter(LPClassRoom.ASSISTANT_CODE, "李助教").getToolBoxVM()
                .requestTimerStart(new LPTimerModel(90, System.currentTimeMillis() - 100_000));
        waitUntil(() -> findText(root(student), "时间到") != null);
    }

    @Test
    public void answererCountsEachStudentsLastAnswerForTheTeacher() {
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        List<LPAnswerModel> started = new ArrayList<>();
        // The second student listens for the answer start only to learn the round's id, which its
        // own submissions need.
        xiaohong.getToolBoxVM().getObservableOfAnswerStart().subscribe(started::add);
        GroupClassActivity teacher = teacherWith("答题器");
        GroupClassActivity student = student("小明");
        press(teacher, "开始答题");

        press(student, "B");
        press(student, "提交答案");
        // This student submits twice, B and then C. The tally below reads B 1, C 1 and 2 answered,
        // which holds only if each student's last answer replaces the earlier one (the screen
        // student's B plus this student's C).
        for (String choice : new String[]{"B", "C"}) {
            LPAnswerModel mine = new LPAnswerModel();
            mine.id = started.get(0).id;
            mine.selected = Arrays.asList(choice);
            mine.userNumber = xiaohong.getCurrentUser().getNumber();
            assertTrue(xiaohong.getToolBoxVM().submitAnswers(mine));
            idle();
        }
        assertNotNull(findText(root(teacher), "A：0人  B：1人  C：1人  D：0人  \n已答 2 人"));

        press(teacher, "结束答题");
        // After the end, the student's submit button is gone and a further submission from the
        // other room is refused.
        assertNull(findText(root(student), "提交答案"));
        assertFalse(xiaohong.getToolBoxVM().submitAnswers(new LPAnswerModel()));
    }

    @Test
    public void responderGoesToTheFirstStudentToRob() {
        // The responder's three-second countdown runs on the computation scheduler, which is
        // replaced here so time moves only through advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        GroupClassActivity teacher = teacherWith("抢答器");
        GroupClassActivity student = student("小明");
        press(teacher, "发布抢答");
        assertNotNull(findText(root(student), "抢答即将开始"));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        View rob = find(root(student), v -> v instanceof ResponderRobButton);
        assertNotNull("the rob button shows after the count-down", rob);
        // The screen student robs first, and the other student's later request must not take the
        // round away.
        rob.performClick();
        idle();
        xiaohong.getToolBoxVM().requestAnswerRacerParticipate(xiaohong.getCurrentUser());
        idle();
        assertNotNull(findText(root(teacher), "小明 抢答成功"));
    }

    @Test
    public void aRoundWonBeforeTheStudentsCountDownEndsLeavesTheStudentWithoutARobButton() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        GroupClassActivity teacher = teacherWith("抢答器");
        GroupClassActivity student = student("小明");
        press(teacher, "发布抢答");
        // The other student robs while the screen student's countdown is still frozen, so the
        // round is already won when the three seconds are advanced.
        xiaohong.getToolBoxVM().requestAnswerRacerParticipate(xiaohong.getCurrentUser());
        idle();
        assertNotNull(findText(root(teacher), "小红 抢答成功"));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertNull(findText(root(student), "抢答即将开始"));
        // When the countdown ends after a round has been won, the student gets neither the
        // countdown label nor a rob button.
        assertNull(find(root(student), v -> v instanceof ResponderRobButton));
    }

    @Test
    public void quizFromTheRoomIsAnsweredAndHandedInToTheStaff() {
        GroupClassActivity student = student("小明");
        LiveRoom assistant = enter(LPClassRoom.ASSISTANT_CODE, "李助教");
        List<LPJsonModel> handedIn = new ArrayList<>();
        // the teacher's side of a quiz is the room's (no screen of this app starts one)
        assistant.getLPSDKContext().getRoomServer().<LPJsonModel>on("quiz_submit").subscribe(handedIn::add);
        // The quiz arrives as a raw room-server signal with one question, id "1", and two options.
        assistant.getLPSDKContext().getRoomServer().send("quiz_start", new LPJsonModel(JsonParser.parseString(
                "{\"quiz_id\":\"q1\",\"title\":\"分数小测\",\"end_flag\":0,\"questions\":[{\"id\":\"1\",\"content\":\"1/2+1/4=\",\"options\":[\"3/4\",\"2/6\"]}]}")
                .getAsJsonObject()));
        idle();
        assertNotNull(findText(root(student), "分数小测"));
        press(student, "3/4");
        press(student, "提交");
        assertEquals(1, handedIn.size());
        // The handed-in payload carries the quiz id and an answers object keyed by question id,
        // here "1" mapped to the chosen option "3/4".
        assertEquals("q1", handedIn.get(0).data.get("quiz_id").getAsString());
        assertEquals("3/4", handedIn.get(0).data.getAsJsonObject("answers").get("1").getAsString());
    }

    @Test
    public void aQuizResultWithANullSolutionOpensTheQuizForTheStudent() {
        GroupClassActivity student = student("小明");
        // A quiz result whose solution field is JSON null still opens the quiz on the student's
        // screen.
        enter(LPClassRoom.ASSISTANT_CODE, "李助教").getLPSDKContext().getRoomServer().send("quiz_res", new LPJsonModel(JsonParser.parseString(
                "{\"quiz_id\":\"q1\",\"title\":\"分数小测\",\"end_flag\":0,\"solution\":null,\"questions\":[{\"id\":\"1\",\"content\":\"1/2+1/4=\",\"options\":[\"3/4\",\"2/6\"]}]}")
                .getAsJsonObject()));
        idle();
        assertNotNull(findText(root(student), "分数小测"));
    }

    @Test
    public void smallBlackboardIsWrittenHandedInAndShownToAll() {
        GroupClassActivity teacher = teacherWith("小黑板");
        GroupClassActivity student = student("小明");
        // Publishing shows the student their own board, and submitting closes it again.
        press(teacher, "发布（5分钟）");
        assertNotNull(findText(root(student), "我的小黑板"));
        press(student, "提交");
        assertNull(findText(root(student), "我的小黑板"));

        // Pressing the student's name in the teacher's list shows that board to the student too.
        // Ending then closes the teacher's list.
        press(teacher, "小明");
        assertNotNull(findText(root(student), "小黑板"));
        press(teacher, "结束");
        assertNull(findText(root(teacher), "学生小黑板"));
    }

    @Test
    public void aStudentBackInTheRoomWritesOnUnlessHandedIn() {
        LiveRoom teacher = enter(LPClassRoom.ASSISTANT_CODE, "李助教");
        LiveRoom handed = enter(LPClassRoom.STUDENT_CODE, "小红");
        LPSnippetPublishModel publish = new LPSnippetPublishModel();
        publish.operate = 1;
        publish.duration = 300;
        // The publish and one student's submission both happen before either student screen opens,
        // so each screen must rebuild the state when it enters.
        teacher.getToolBoxVM().requestSnippetPublish(publish);
        LPSnippetSubmitModel in = new LPSnippetSubmitModel();
        in.from = handed.getCurrentUser();
        handed.getToolBoxVM().requestSnippetSubmit(in);
        idle();

        // The student who has not handed in gets the writing board back, and the one who handed in
        // does not.
        assertNotNull(findText(root(student("小明")), "我的小黑板"));
        assertNull(findText(root(student("小红")), "我的小黑板"));
    }

    @Test
    public void awardGivenOnAStudentsTileIsCountedForEveryone() {
        GroupClassActivity student = student("小明");
        GroupClassActivity teacher = openTeacherClass();
        // Takes the first visible award button in the teacher's view. Two clicks give a running
        // total of 2.
        View award = find(root(teacher), v -> v.getId() == R.id.window_video_awards && v.getVisibility() == View.VISIBLE);
        assertNotNull(award);
        award.performClick();
        award.performClick();
        idle();
        // Both screens read the same message from their routers' ReminderMessage subject, so the
        // award is counted on both sides.
        assertEquals("小明 获得奖励（共2个）", teacher.getRouter().getSubjectByKey(EventKey.ReminderMessage).getValue());
        assertEquals("小明 获得奖励（共2个）", student.getRouter().getSubjectByKey(EventKey.ReminderMessage).getValue());
    }

    @Test
    public void webPageOpenedByTheTeacherOpensForTheStudentsAndClosesWithIt() {
        GroupClassActivity teacher = teacherWith("网页");
        GroupClassActivity student = student("小明");
        ((EditText) find(root(teacher), v -> v instanceof EditText && "请输入网址".contentEquals(((EditText) v).getHint())))
                .setText("example.com/fractions");
        press(teacher, "打开");
        WebView page = (WebView) find(root(student), v -> v instanceof WebView);
        assertNotNull(page);
        assertEquals("https://example.com/fractions", page.getUrl());

        // Closing the teacher's titled window also removes the WebView from the student's screen.
        teacher.findViewById(R.id.window_titled_close).performClick();
        idle();
        assertNull(find(root(student), v -> v instanceof WebView));
    }

    @Test
    public void teacherDividesTheClassIntoGroups() {
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        LiveRoom xiaoming = enter(LPClassRoom.STUDENT_CODE, "小明");
        GroupClassActivity teacher = teacherWith("分组");
        // The two presses step to the confirmation and divide the two online students. Their group
        // ids are then read from one student's online-user list.
        press(teacher, "下一步");
        press(teacher, "确定分组");
        int a = ((LPUserModel) xiaohong.getOnlineUserVM().getUserById(xiaohong.getCurrentUser().getUserId())).groupId;
        int b = ((LPUserModel) xiaohong.getOnlineUserVM().getUserById(xiaoming.getCurrentUser().getUserId())).groupId;
        // A group id of 0 means no group, as the next test shows, so both ids must be positive and
        // different.
        assertTrue(a > 0 && b > 0);
        assertTrue("two students, two groups", a != b);
    }

    @Test
    public void dissolvingAllGroupsPutsEveryoneBackInNoGroup() {
        LiveRoom xiaohong = enter(LPClassRoom.STUDENT_CODE, "小红");
        LPDivideGroupModel groups = new LPDivideGroupModel();
        groups.groups = java.util.Collections.singletonMap(1, Arrays.asList(xiaohong.getCurrentUser().getNumber()));
        // One student is put into group 1 before the teacher's screen opens, so that there is a
        // group to dissolve.
        xiaohong.requestDivideGroup(groups);
        GroupClassActivity teacher = teacherWith("分组");
        press(teacher, "下一步");
        press(teacher, "解散全部");
        press(teacher, "解散");
        // Dissolving all groups sets the student's group id back to 0.
        assertEquals(0, ((LPUserModel) xiaohong.getOnlineUserVM().getUserById(xiaohong.getCurrentUser().getUserId())).groupId);
    }
}
