/*
 * Declares the task endpoints as form-encoded POSTs to index.php with the query g=Client&m=Task,
 * each picking its action through a. The FieldMap entries become the form fields, and every answer
 * comes back as an rx Observable of Result. The calls come in groups: the teacher's tasks, a
 * task's courses, a task's papers, the question bank, the discussion, and the student's view.
 */
package ly.rrnjnx.com.module_task.api;

import com.wb.baselib.bean.Result;

import java.util.Map;

import ly.rrnjnx.com.module_analysis.bean.QuestionListBean;
import ly.rrnjnx.com.module_task.bean.CommentListBean;
import ly.rrnjnx.com.module_task.bean.CourseListBean;
import ly.rrnjnx.com.module_task.bean.CoursePaperBean;
import ly.rrnjnx.com.module_task.bean.PaperListBean;
import ly.rrnjnx.com.module_task.bean.StuTaskBean;
import ly.rrnjnx.com.module_task.bean.TeachTaskBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TaskApiService {
    //************ 老师任务 ************
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=teacherTaskList")
    Observable<Result<TeachTaskBean>> getTeacherTaskList(@FieldMap Map<String, String> params);

    /**
     * Result<Object> means callers only need the status of the answer. The data part is not given
     * a type.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=addTask")
    Observable<Result<Object>> addTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=editTask")
    Observable<Result<Object>> editTask(@FieldMap Map<String, String> params);

    /** 发布任务 */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=postTask")
    Observable<Result<Object>> postTask(@FieldMap Map<String, String> params);

    /**
     * The method name differs from its action delTask.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=delTask")
    Observable<Result<Object>> deleteTask(@FieldMap Map<String, String> params);

    //************ 任务课程 ************
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=taskCourseList")
    Observable<Result<CourseListBean>> getSelectCourseList(@FieldMap Map<String, String> params);

    /**
     * This returns the same CourseListBean shape as taskCourseList. Its rows carry is_select to
     * show which courses the task already has.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=choseCourseList")
    Observable<Result<CourseListBean>> getChoseCourseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=addTaskCourse")
    Observable<Result<Object>> addCourse(@FieldMap Map<String, String> params);

    /**
     * This removes a course from the task through delTaskCourse.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=delTaskCourse")
    Observable<Result<Object>> delectCourse(@FieldMap Map<String, String> params);

    //************ 任务试卷 ************
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=taskPaperList")
    Observable<Result<PaperListBean>> getQuestionTestList(@FieldMap Map<String, String> params);

    /**
     * The chooser list of papers, read into the same PaperListBean as taskPaperList.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=chosePaperList")
    Observable<Result<PaperListBean>> getChosePaperList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=addTaskPaper")
    Observable<Result<Object>> addPaper(@FieldMap Map<String, String> params);

    /**
     * This removes a paper from the task through delTaskPaper.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=delTaskPaper")
    Observable<Result<Object>> delectPaper(@FieldMap Map<String, String> params);

    /** 题库 */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=questionBank")
    Observable<Result<QuestionListBean>> getQuestionBank(@FieldMap Map<String, String> params);

    /** 用题库的题新建试卷 */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=addPaper")
    Observable<Result<Object>> newPaper(@FieldMap Map<String, String> params);

    //************ 任务讨论 ************
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=commentList")
    Observable<Result<CommentListBean>> getCommentList(@FieldMap Map<String, String> params);

    /**
     * This posts a new comment to the task's discussion. Only the Result status is typed.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=addComment")
    Observable<Result<Object>> addComment(@FieldMap Map<String, String> params);

    //************ 学生任务 ************
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=stuTaskList")
    Observable<Result<StuTaskBean>> getStuTaskList(@FieldMap Map<String, String> params);

    /**
     * Courses and papers come back in one list, told apart by is_course.
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Task&a=stuTaskInfo")
    Observable<Result<CoursePaperBean>> getStuTaskInfoList(@FieldMap Map<String, String> params);
}
