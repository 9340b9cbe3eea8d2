/*
 * Holds the request paths of the course module's server calls as interface constants. Interface
 * fields are implicitly public static final, so each one is a compile-time constant that
 * CourseApiService can place in its Retrofit annotations. Each path carries its routing in a query
 * string, which Retrofit keeps while resolving the path against the base URL of the Retrofit
 * instance.
 */
package com.example.module_course.CourseConfig;

public interface CourseHttpUrlConfig {
    String collect_list="index.php?g=Client&m=Collect&a=addCourse";//添加收藏
    String qx_collect="index.php?g=Client&m=Collect&a=delCourse";//取消收藏
    String class_info="index.php?g=Client&m=Course&a=miniCourseInfo";//课程详情列表
    String buy_class="index.php?g=Client&m=Order&a=buyCourse";//购买课程
    String play_video="index.php?g=Client&m=Course&a=play";//播放视频
    String comment_list="index.php?g=Client&m=Comment&a=courseCommentList";//评论列表
    /**
     * A leading slash makes Retrofit resolve this path from the host root and drop the base URL's
     * own path segments; paths without one are resolved relative to the base URL's path.
     */
    String createCourseHistory="/index.php?g=Client&m=Course&a=createCourseHistory";//上传历史记录
    String comment_class="index.php?g=Client&m=Comment&a=courseComment";//评论课程
    String nianji_list="index.php?g=Client&m=Course&a=nianjiList";//年级列表
    String sharinfo="index.php?g=Client&m=Ucenter&a=getShareCourseInfo";//分享课程
    String zsd_list="index.php?g=Client&m=Course&a=knowledgeList";//知识点列表
    String details_list="index.php?g=Client&m=Course&a=courseDetail";//课程详情
    String xueke_list="index.php?g=Client&m=Course&a=xuekeList";//学科列表
    String xueduan_list="index.php?g=Client&m=Course&a=xueduanList";//学段列表
    String practice_list="index.php?g=Client&m=Course&a=khxt";//随堂练习列表
    String outline_list="index.php?g=Client&m=Course&a=chaperList";//大纲列表
    String userinfo="index.php?g=Client&m=Ucenter&a=getUserInfo";//用户信息
    String teacher_list="index.php?g=Client&m=Teacher&a=getTeacherDetail";//老师信息
    String taoinfo_list="index.php?g=Client&m=Course&a=packageCourseList";//套优惠信息
    String weiclass_list="index.php?g=Client&m=Course&a=liveList";//微课堂列表
    String LoginUrl="index.php?g=Client&m=Login&a=login";  //用户登录
    String WxPay="index.php?g=client&m=pay&a=appWxPay";  //微信支付
    String ZfbPay="index.php?g=client&m=pay&a=appAliPay";  //支付宝支付
    String AddAttention="index.php?g=Client&m=Attention&a=addTeacher";  //关注老师
    String DelAttention="index.php?g=Client&m=Attention&a=delTeacher";  //取消关注
    /**
     * Like createCourseHistory, this starts with a slash and so resolves from the host root.
     */
    String getCourseHistory="/index.php?g=Client&m=Course&a=courseHistoryLists";//历史记录
    String getCourseOfTeacher=" /index.php?g=Client&m=Course&a=teacherCourseListById";//根据老师Id获取课程的接口
}
