/*
 * Relative endpoint paths for the client's server calls. Each is an index.php query with g, m and
 * a parameters and no host, so a base address has to be put in front of it before use. The values
 * are plain constants: nothing here builds, encodes or checks them. The letter case of parameter
 * values differs between entries and is kept exactly as written.
 */
package ly.rrnjnx.com.module_basic.basicsConfig;

public interface BasicHttpUrlConfig {

     /**
      * Both message entries use the Ucenter module and differ only in the a value, newsCount
      * versus newsList.
      */
     String MessageNum = "index.php?g=Client&m=Ucenter&a=newsCount";
     String NEWMESSAGELIST = "index.php?g=Client&m=Ucenter&a=newsList";
     //************ 登录注册 ************
     String RegistUrl = "index.php?g=Client&m=Register&a=regUser";
     String LoginUrl = "index.php?g=Client&m=login&a=login";
     String GetCode = "index.php?g=Client&m=Register&a=getSmsCode";
     /**
      * The query is the same as GetCode except for the leading slash, so keep that difference in
      * mind when combining it with a base address.
      */
     String GetSmsCodeUrl = "/index.php?g=Client&m=Register&a=getSmsCode";
     String CheckCode = "index.php?g=Client&m=Login&a=checkCode";
     String LoginOther = "index.php?g=Client&m=Login&a=oauths";

     //************ 获取网站配置信息 ************
     String appConfig = "index.php?g=client&m=public&a=appconfig";

     //************ 获取年纪 ************
     String GradleInfo = "index.php?g=Client&m=Register&a=getAppNianJiList";

     //************ 获取首页课程信息 ************
     String getIndexCourseInfo = "index.php?g=client&m=index&a=getIndexCourseLists";

     //************ 获取合作伙伴信息 ************
     String getPartnerList = "index.php?g=client&m=index&a=getPartnerLists";

     String QUALITY_COURSE = "index.php?g=Client&m=Index&a=getBoutiqueCourse";

     String FENYUANLIST = "index.php?g=Client&m=Course&a=getFenyuanCourseList";

     String GETSCHOOL = "index.php?g=Client&m=index&a=getAllBannerList";

     String INDEXLIST = "index.php?g=Client&m=Index&a=indexList";

     String feedback = "index.php?g=Client&m=Ucenter&a=sendOpinion";

     String revisesex = "index.php?g=Client&m=Ucenter&a=changeSex";

     String revisenanji = "index.php?g=Client&m=Ucenter&a=changeNianJi";

     String appNavConfig = "index.php?g=Client&m=Public&a=appNav";

     /**
      * The three attention endpoints share m=Attention and differ only by action: teacherList,
      * addTeacher and delTeacher.
      */
     String MyAttention = "index.php?g=Client&m=Attention&a=teacherList";
     String AddAttention = "index.php?g=Client&m=Attention&a=addTeacher";
     String DelAttention = "index.php?g=Client&m=Attention&a=delTeacher";
     //老师课程列表
     String teahcerCourseList = "index.php?g=Client&m=Live&a=teacherLiveList";
     //老师收益列表
     String teahcerIncomeList = "index.php?g=Client&m=Ucenter&a=incomeList";

     //老师课程收益
     String teahcerEarningList = "index.php?g=Client&m=Course&a=teacherCourseSalesList";
     //个人信息
     String userinfo = "index.php?g=Client&m=Ucenter&a=getUserInfo";
     /**
      * Collected courses and collected questions sit under different modules, Collect and
      * Question, although both concern saved items.
      */
     String SAVECOURSELIST = "index.php?g=Client&m=Collect&a=courseList";
     String CANCELSAVECOURSE = "index.php?g=Client&m=Collect&a=delCourse";
     String SAVETESTLIST = "index.php?g=Client&m=Question&a=collectQuestionList";
     String COLLECTTEST = "index.php?g=Client&m=Question&a=collectQuestion";
     String CLASSSTUANDTEACHLIST = "index.php?g=Client&m=Class&a=classUserList";
     String OnCertificate = "index.php?g=Client&m=Teacher&a=teacherCeitify";
     String LoadGradeList = "index.php?g=Client&m=Teacher&a=getGradeList";
     String LoadSubjectList = "index.php?g=Client&m=Teacher&a=getXuekeList";
     String POSTUSERUPAVA = "index.php?g=Client&m=Ucenter&a=uploadAvatarForWeb";
     String BuyCourseList = "index.php?g=Client&m=Course&a=buyCourseList";
     String JoinClasseDetail = "index.php?g=Client&m=Class&a=classDetail";
     String MyJoinClasses = "index.php?g=Client&m=Class&a=myClass";
     String rechange = "index.php?g=Client&m=Ucenter&a=incomeAudit";
     String Pay = "index.php?g=Client&m=pay&a=PayMobile";
     /**
      * Recherge here and rechange above point at different modules, Course and Ucenter, and at
      * different actions.
      */
     String Recherge = "index.php?g=Client&m=Course&a=recherge";
     //更修新修改手机号码
     String UpdatePhoneUrl = "index.php?g=Client&m=User&a=changPhone";
     //更修新修改密码
     String UpdatePwdUrl = "index.php?g=Client&m=Ucenter&a=changePassword";
     //更修新修改昵称
     String UpdateNickUrl = "index.php?g=Client&m=Ucenter&a=changeNickname";
     //忘记密码
     String forgetPwd = "index.php?g=Client&m=Ucenter&a=backPwd";
}
