package ly.rrnjnx.com.module_basic.fragment;

/** 微课: the teacher's micro lessons, the same list as the live courses with type "2". */
public class TeacherWeiFragment extends TeacherLivingFragment {
    @Override
    protected String courseType() {
        return "2";
    }
}
