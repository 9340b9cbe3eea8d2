/*
 * Tests a task's papers as a teacher in SelectQuestTestListActivity. The tests choose a paper in
 * ChoseQuestTestActivity, open one in TaskQuestTestListActivity to see its answers, delete from
 * the grid, and build a new paper in TaskAddQuestionTestActivity from an 8-question bank. Each
 * change is checked both in the grid and in the server's paper_ids or papers rows.
 */
package ly.rrnjnx.com.module_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ly.rrnjnx.com.module_task.bean.PaperListData;
import ly.rrnjnx.com.module_task.ui.ChoseQuestTestActivity;
import ly.rrnjnx.com.module_task.ui.SelectQuestTestListActivity;
import ly.rrnjnx.com.module_task.ui.TaskAddQuestionTestActivity;
import ly.rrnjnx.com.module_task.ui.TaskQuestTestListActivity;

/** A task's papers: choosing, opening, deleting, and a new paper made from the question bank. */
public class TaskPaperTest extends TaskTestSupport {

    private SelectQuestTestListActivity papers(String taskId) {
        login(TEACHER);
        return start(SelectQuestTestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectQuestTestListActivity.class).putExtra("task_id", taskId));
    }

    @Test
    public void papersAreChosenOpenedWithTheirAnswersAndDeleted() {
        SelectQuestTestListActivity activity = papers("1");
        GridView grid = activity.findViewById(R.id.p_gv);
        waitFor(activity, "有理数小测");
        // The grid holds one cell more than the task's papers: one paper gives 2 cells, and 0
        // papers still gives 1.
        assertEquals(2, grid.getAdapter().getCount());
        tapText(activity, "+ 选择试卷");
        ChoseQuestTestActivity chose = follow(ChoseQuestTestActivity.class);
        ListView mine = chose.findViewById(R.id.p_lv);
        waitFor(chose, "力学入门测");
        // Row 1 of the chooser is paper 2; choosing it appends "2" to paper_ids and grows the grid
        // to 3.
        tapRow(mine, 1);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals("[\"1\",\"2\"]", row("tasks", "1").getAsJsonArray("paper_ids").toString());

        tapRow(grid, 0);
        TaskQuestTestListActivity questions = follow(TaskQuestTestListActivity.class);
        // The opened paper shows each question's answer; the first answer is ACD.
        waitUntil(() -> texts(questions).stream().anyMatch(t -> t.startsWith("正确答案：ACD")));

        // Deleting cell 0, paper 1, moves paper 2 to the front and leaves paper_ids as ["2"].
        tapText(rowAt(grid, 0), "删除");
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("力学入门测", ((PaperListData) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("[\"2\"]", row("tasks", "1").getAsJsonArray("paper_ids").toString());
    }

    @Test
    public void aTaskWithoutPapersStillOffersToChooseThem() {
        SelectQuestTestListActivity activity = papers("2");
        waitFor(activity, "力学入门测");
        // Deleting the only paper still leaves one cell, and the choose entry still opens the
        // chooser with pId "2" for task 2.
        tapText(activity, "删除");
        waitUntil(() -> ((GridView) activity.findViewById(R.id.p_gv)).getAdapter().getCount() == 1);
        tapText(activity, "+ 选择试卷");
        assertEquals("2", nextScreen().getStringExtra("pId"));
    }

    @Test
    public void aNewPaperIsMadeFromTheQuestionsChosen() {
        SelectQuestTestListActivity activity = papers("2");
        waitFor(activity, "力学入门测");
        tapText(activity, "新建试卷");
        TaskAddQuestionTestActivity add = follow(TaskAddQuestionTestActivity.class);
        ListView bank = add.findViewById(R.id.p_lv);
        // The adapter stays null until the bank has loaded, so it is checked before the count of
        // 8.
        waitUntil(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 8);
        // Saving is refused first for an empty name, and then, once a name is typed, for having no
        // questions.
        tapText(add, "保存");
        assertEquals("请输入试卷名称", toast());
        type(add, R.id.paper_name_et, "综合练习");
        tapText(add, "保存");
        assertEquals("请选择题目", toast());
        // Rows 2, 0, 5, 5 are tapped; the second tap on row 5 unselects it. That leaves rows 2 and
        // 0, stored in tap order as question_ids ["3","1"].
        tapRow(bank, 2);
        tapRow(bank, 0);
        tapRow(bank, 5);
        tapRow(bank, 5);
        tapText(add, "保存");
        waitUntil(add::isFinishing);
        // The new paper gets id 3 and is appended to task 2's paper_ids, giving ["2","3"].
        JsonObject paper = row("papers", "3");
        assertEquals("综合练习", paper.get("name").getAsString());
        assertEquals("[\"3\",\"1\"]", paper.getAsJsonArray("question_ids").toString());
        JsonArray taskPapers = row("tasks", "2").getAsJsonArray("paper_ids");
        assertEquals("[\"2\",\"3\"]", taskPapers.toString());
        waitFor(activity, "综合练习");
        // The grid shows the new paper's question count, 2.
        assertTrue(texts(activity).contains("共2题"));
    }
}
