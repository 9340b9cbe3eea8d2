/*
 * Declares the module's HTTP endpoints as a Retrofit interface: each method maps to a server
 * action chosen by the g, m and a query parameters and returns an RxJava 1 Observable of the
 * parsed response. Most calls are form-encoded POSTs whose body comes from the caller's Map via
 * @FieldMap; getAppConfig, getAppNavConfig, getIndexCourseInfo, getPartnerList and getGradleInfo
 * are parameterless GETs, and messageNum and uploadFile send multipart parts through @PartMap.
 * Responses are parsed into the Result wrapper, the BaseBean wrapper, or, for getQualityCourse,
 * QualityCourseBean directly. BasicsApiEngine builds the implementation with retrofit.create.
 */
package ly.rrnjnx.com.module_basic.api;

import com.wb.baselib.bean.Result;

import java.util.Map;

import ly.rrnjnx.com.jshape_common.JShareBean;
import ly.rrnjnx.com.module_basic.bean.AppNavConfigBean;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.ClassDetail;
import ly.rrnjnx.com.module_basic.bean.ClassDetailBean;
import ly.rrnjnx.com.module_basic.bean.CourseListBean;
import ly.rrnjnx.com.module_basic.bean.FeedbackBean;
import ly.rrnjnx.com.module_basic.bean.GradeData;
import ly.rrnjnx.com.module_basic.bean.IndexBean;
import ly.rrnjnx.com.module_basic.bean.IndexCourseBean;
import ly.rrnjnx.com.module_basic.bean.IndexPartnerBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.bean.LoginOtherBean;
import ly.rrnjnx.com.module_basic.bean.MessageNumBean;
import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;
import ly.rrnjnx.com.module_basic.bean.MyCourseData;
import ly.rrnjnx.com.module_basic.bean.MyselfClassesData;
import ly.rrnjnx.com.module_basic.bean.NewMessageListBean;
import ly.rrnjnx.com.module_basic.bean.PayBean;
import ly.rrnjnx.com.module_basic.bean.QualityCourseBean;
import ly.rrnjnx.com.module_basic.bean.RechergeBean;
import ly.rrnjnx.com.module_basic.bean.RegistBean;
import ly.rrnjnx.com.module_basic.bean.SaveCourseBean;
import ly.rrnjnx.com.module_basic.bean.SaveTestBean;
import ly.rrnjnx.com.module_basic.bean.StudentGradeData;
import ly.rrnjnx.com.module_basic.bean.SubBannerBean;
import ly.rrnjnx.com.module_basic.bean.SubjectData;
import ly.rrnjnx.com.module_basic.bean.TeacherClassBean;
import ly.rrnjnx.com.module_basic.bean.TeacherCourseBean;
import ly.rrnjnx.com.module_basic.bean.TeacherEarningBean;
import ly.rrnjnx.com.module_basic.bean.TeacherIncomeBean;
import ly.rrnjnx.com.module_basic.bean.UserBean;
import ly.rrnjnx.com.module_basic.bean.UserInfoBean;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface BasicsApiService {
    /**
     * App配置接口
     */
    @GET("index.php?g=client&m=public&a=appconfig")
    Observable<Result<JShareBean>> getAppConfig();

    /**
     * App导航配置
     */
    @GET("index.php?g=Client&m=Public&a=appNav")
    Observable<Result<AppNavConfigBean>> getAppNavConfig();

    /**
     * 获取首页各个模块的显示与顺序
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Index&a=indexList")
    Observable<Result<IndexBean>> getIndex(@FieldMap Map<String, String> options);

    /**
     * 首页课程列表
     */
    @GET("index.php?g=client&m=index&a=getIndexCourseLists")
    Observable<Result<IndexCourseBean>> getIndexCourseInfo();


    /**
     * 首页合作伙伴
     */
    @GET("index.php?g=client&m=index&a=getPartnerLists")
    Observable<Result<IndexPartnerBean>> getPartnerList();



    /**
     * 通过获取年级接口
     */
    @GET("index.php?g=Client&m=Register&a=getAppNianJiList")
    Observable<Result<StudentGradeData>> getGradleInfo();

    /**
     * 获取学校列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=index&a=getAllBannerList")
    Observable<Result<SubBannerBean>> getSchool(@FieldMap Map<String, String> options);

    /**
     * 获得注册验证码
     */
    @FormUrlEncoded
    @POST("/index.php?g=Client&m=Register&a=getSmsCode")
    Observable<BaseBean> getSmSCodeUrl(@FieldMap Map<String, String> options);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=login&a=login")
    Observable<BaseBean<LoginBean>> loginUser(@FieldMap Map<String, String> options);
    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Register&a=regUser")
    Observable<BaseBean<RegistBean>> registUser(@FieldMap Map<String, String> options);

    /**
     * 加载用户已经加入的班级
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Class&a=myClass")
    Observable<Result<MyselfClassesData>> loadMyJoinClasses(@FieldMap Map<String, String> options);

    /**
     * 获取班级详情
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Class&a=classDetail")
    Observable<BaseBean<ClassDetail>> joinClasseDetail(@FieldMap Map<String, String> options);

    /**
     * 获取用户加入的班级的老师和学生
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Class&a=classUserList")
    Observable<Result<ClassDetailBean>> getClassStAndTeList(@FieldMap Map<String, String> options);

    /**
     * 加载科目列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Teacher&a=getXuekeList")
    Observable<BaseBean<SubjectData>> loadSubjectList(@FieldMap Map<String, String> options);

    /**
     * 加载年级列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Teacher&a=getGradeList")
    Observable<BaseBean<GradeData>> loadGradeList(@FieldMap Map<String, String> options);

    /**
     * 老师认证
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Teacher&a=teacherCeitify")
    Observable<BaseBean> certificate(@FieldMap Map<String, String> options);

    /**
     * 更改用户名称
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=changeNickname")
    Observable<BaseBean> updateNickUrl(@FieldMap Map<String, String> options);

    /**
     * 绑定手机号码
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=User&a=changPhone")
    Observable<BaseBean> updatePhoneUrl(@FieldMap Map<String, String> options);

    /**
     * 更改或重置密码
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=changePassword")
    Observable<BaseBean> updatePswUrl(@FieldMap Map<String, String> options);
    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=getUserInfo")
    Observable<Result<UserBean>> userinfo(@FieldMap Map<String, String> options);
    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Collect&a=courseList")
    Observable<Result<SaveCourseBean>> getSaveCourseList(@FieldMap Map<String, String> options);
    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Collect&a=delCourse")
    Observable<Result> CancelSaveCourse(@FieldMap Map<String, String> options);
    /**
     * 收藏题库列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Question&a=collectQuestionList")
    Observable<Result<SaveTestBean>> getSaveTestList(@FieldMap Map<String, String> options);
    /**
     * 收藏题库
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Question&a=collectQuestion")
    Observable<Result> collecttest(@FieldMap Map<String, String> options);
    /**
     * 用户反馈
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=sendOpinion")
    Observable<Result<FeedbackBean>> feedback(@FieldMap Map<String, String> options);
    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=pay&a=PayMobile")
    Observable<Result<PayBean>> Pay(@FieldMap Map<String, String> options);
    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=backPwd")
    Observable<Result> forgetPwd(@FieldMap Map<String, String> options);
    /**
     * 三方登录获取用户信息
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Login&a=oauths")
    Observable<Result<LoginOtherBean>> LoginOther(@FieldMap Map<String, String> options);
    /**
     * 课程充值
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Course&a=recherge")
    Observable<Result<RechergeBean>> Recherge(@FieldMap Map<String, String> options);
    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Login&a=checkCode")
    Observable<Result> CheckCode(@FieldMap Map<String, String> options);
    /**
     * 修改性别
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=changeSex")
    Observable<Result> revisesex(@FieldMap Map<String, String> options);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Register&a=getSmsCode")
    Observable<Result> GetCode(@FieldMap Map<String, String> options);





    /**
     * 直播课
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Live&a=teacherLiveList")
    Observable<Result<TeacherCourseBean>> teahcerCourseList(@FieldMap Map<String, String> options);
    /**
     * 分院课程列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Course&a=getFenyuanCourseList")
    Observable<Result<CourseListBean>> getFenYuanList(@FieldMap Map<String, String> options);
    /**
     * 收益班级
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Class&a=classUserList")
    Observable<Result<TeacherClassBean>> teacherClassList(@FieldMap Map<String, String> options);
    /**
     * 老师课程销售列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Course&a=teacherCourseSalesList")
    Observable<Result<TeacherEarningBean>> teahcerEarningList(@FieldMap Map<String, String> options);
    /**
     * 老师收益明细
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=incomeList")
    Observable<Result<TeacherIncomeBean>> teahcerIncomeList(@FieldMap Map<String, String> options);
    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=incomeAudit")
    Observable<Result> rechange(@FieldMap Map<String, String> options);
    /**
     * 精品课程
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Index&a=getBoutiqueCourse")
    Observable<QualityCourseBean> getQualityCourse(@FieldMap Map<String, String> options);

    /**
     * 已购课程列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Course&a=buyCourseList")
    Observable<Result<MyCourseData>> buyCourseList(@FieldMap Map<String, String> options);

    /**
     * 新的消息列表
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=newsList")
    Observable<Result<NewMessageListBean>> getNewMessageList(@FieldMap Map<String, String> options);

    /**
     * 消息数量
     */
    @Multipart
    @POST("index.php?g=Client&m=Ucenter&a=newsCount")
    Observable<Result<MessageNumBean>> messageNum(@PartMap Map<String, String> options);
    /**
     * 修改年级
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Ucenter&a=changeNianJi")
    Observable<Result> reviseNanji(@FieldMap Map<String, String> options);
    /**
     * 我的关注
     */
    @FormUrlEncoded
    @POST("index.php?g=Client&m=Attention&a=teacherList")
    Observable<Result<MyAttentionBean>> myAttention(@FieldMap Map<String, String> options);

    /**
     *     上传文件
     */
    @Multipart
    @POST("index.php?g=Client&m=Ucenter&a=uploadAvatarForWeb")
    Observable<Result<UserInfoBean>> uploadFile(@PartMap Map<String, RequestBody>map );


}
