/*
 * Defines the followed-teachers contract: the presenter loads pages of TeacherListBean through the
 * model and can unfollow one teacher, handing the row position back to the view.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BaseModel;
import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.MvpView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.MyAttentionBean;

import rx.Observable;

public interface MyAttentionContranct {
    abstract class MyAttentionPresenter extends BasePreaenter<MyAttentionView, MyAttentionModel> {
        public abstract void getMyAttentions(int pageSize);

        /**
         * The model's cancelTeacher takes only teacherId, so position is held by the presenter and
         * comes back to the view through cancelData.
         */
        public abstract void cancelTeacher(String teacherId, int position);

    }


    interface MyAttentionModel extends BaseModel {
        Observable<Result<MyAttentionBean>> getMyAttentions(int pageSize);

        Observable<Result> cancelTeacher(String teacherId);
    }


    interface MyAttentionView extends MvpView {
        void SuccessData(List<MyAttentionBean.TeacherListBean> myAttention);

        void isLoadData(boolean isLoadData);

        void cancelData(int position);
    }
}
