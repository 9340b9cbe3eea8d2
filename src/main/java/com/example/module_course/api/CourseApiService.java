/*
 * Declares the course module's HTTP calls as a Retrofit interface, pairing each method's path
 * constant from CourseHttpUrlConfig with a request style and the Result type the response is
 * parsed into. Retrofit builds the implementation, and each method returns an RxJava 1 Observable
 * that, through Retrofit's RxJava adapter, sends the request when subscribed and emits the parsed
 * Result or an error. Most calls post their parameter map as a form body; xueke_list and
 * nianji_list send it as GET query parameters. createCourseHistory, getCourseHistory, addAttention
 * and delAttention use a raw Result, so no bean type is given for their data.
 */
package com.example.module_course.api;

import com.example.module_course.CourseConfig.CourseHttpUrlConfig;
import com.example.module_course.bean.BuyClassBean;
import com.example.module_course.bean.CollectBean;
import com.example.module_course.bean.CommentBean;
import com.example.module_course.bean.CommentClassBean;
import com.example.module_course.bean.DetailsBean;
import com.example.module_course.bean.LiveBean;
import com.example.module_course.bean.LoginBean;
import com.example.module_course.bean.NianJiBean;
import com.example.module_course.bean.OutlineBean;
import com.example.module_course.bean.PracticeBean;
import com.example.module_course.bean.QxCollectBean;
import com.example.module_course.bean.TaoInfoBean;
import com.example.module_course.bean.TeacherBean;
import com.example.module_course.bean.UserBean;
import com.example.module_course.bean.WeiClassBean;
import com.example.module_course.bean.WxBean;
import com.example.module_course.bean.XueDuanBean;
import com.example.module_course.bean.XueKeBean;
import com.example.module_course.bean.ZfbBean;
import com.example.module_course.bean.ZsdBean;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.Result;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

//课程接口服务
public interface CourseApiService {
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.collect_list)
    Observable<Result<CollectBean>> collect_list(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.qx_collect)
    Observable<Result<QxCollectBean>> qx_collect(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.comment_list)
    Observable<Result<CommentBean>> comment_list(@FieldMap Map<String,String> params);

    /**
     * Parsed into WeiClassBean, the same type weiclass_list yields, so its entries have the
     * CourseWeiList shape that the course list adapters display.
     */
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.getCourseOfTeacher)
    Observable<Result<WeiClassBean>> getCourseOfTeacher(@FieldMap Map<String,String> params);

    //上传学习记录
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.createCourseHistory)
    Observable<Result> createCourseHistory(@FieldMap Map<String,String> params);

    //课程详情
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.details_list)
    Observable<Result<DetailsBean>> details_list(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.comment_class)
    Observable<Result<CommentClassBean>> comment_class(@FieldMap Map<String, String> params);

    //获取历史纪录
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.getCourseHistory)
    Observable<Result> getCourseHistory(@FieldMap Map<String, String> params);

    @GET(CourseHttpUrlConfig.xueke_list)
    Observable<Result<XueKeBean>> xueke_list(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.zsd_list)
    Observable<Result<ZsdBean>> zsd_list(@FieldMap Map<String, String> params);
    /**
     * Like xueke_list, this is a GET, so the map goes into the URL rather than into a body.
     */
    @GET(CourseHttpUrlConfig.nianji_list)
    Observable<Result<NianJiBean>> nianji_list(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.xueduan_list)
    Observable<Result<XueDuanBean>> xueduan_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.practice_list)
    Observable<Result<PracticeBean>> practice_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.outline_list)
    Observable<Result<OutlineBean>> outline_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.userinfo)
    Observable<Result<UserBean>> userinfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.taoinfo_list)
    Observable<Result<TaoInfoBean>> taoinfo_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.teacher_list)
    Observable<Result<TeacherBean>> teacher_list(@FieldMap Map<String, String> params);

    /**
     * Its response type comes from the base library package rather than from this module's bean
     * package.
     */
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.class_info)
    Observable<Result<ClassInfoBean>> class_info(@FieldMap Map<String,String> params);

    /**
     * Returns the WeiClassBean whose CourseWeiList entries feed WeiClassAdapter and
     * ZhiboListAdapter.
     */
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.weiclass_list)
    Observable<Result<WeiClassBean>> weiclass_list(@FieldMap Map<String,String> params);

    //购买课程
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.buy_class)
    Observable<Result<BuyClassBean>> buy_class(@FieldMap Map<String,String> params);

    //播放视频
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.play_video)
    Observable<Result<LiveBean>> play_video(@FieldMap Map<String,String> params);

    /**
     * Retrofit uses only the annotation's path, so the method name LoginUser and the constant name
     * LoginUrl don't need to match.
     */
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.LoginUrl)
    Observable<Result<LoginBean>> LoginUser(@FieldMap Map<String, String> params);

    //添加关注
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.AddAttention)
    Observable<Result> addAttention(@FieldMap Map<String,String> params);

    //取消关注
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.DelAttention)
    Observable<Result> delAttention(@FieldMap Map<String,String> params);

    /**
     * Posts the order parameters and parses the reply into WxBean; ZfbPay below does the same for
     * ZfbBean.
     */
    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.WxPay)
    Observable<Result<WxBean>> WxPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CourseHttpUrlConfig.ZfbPay)
    Observable<Result<ZfbBean>> ZfbPay(@FieldMap Map<String,String> params);
}
