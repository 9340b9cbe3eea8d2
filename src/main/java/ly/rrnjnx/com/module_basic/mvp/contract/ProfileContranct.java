/*
 * Defines the profile-editing contract: the presenter updates the avatar, lists grades for a
 * selection dialog and changes the grade, and the view receives the grade list or the updated user
 * data.
 */
package ly.rrnjnx.com.module_basic.mvp.contract;

import com.wb.baselib.base.BasePreaenter;
import com.wb.baselib.base.BaseView;
import com.wb.baselib.bean.Result;

import java.util.List;

import ly.rrnjnx.com.module_basic.bean.GradeBean;
import ly.rrnjnx.com.module_basic.bean.UserInfoBean;
import ly.rrnjnx.com.module_basic.bean.UserInfoData;

import rx.Observable;

public interface ProfileContranct {
    abstract class ProfilePresenter extends BasePreaenter<ProfileView, ProfileModel> {
        public abstract void updAvatar(String avatar);

        public abstract void getGradleInfo();

        public abstract void reviseGradle(String gradeId);

    }


    /**
     * Extends the password model, which declares nothing of its own, rather than BaseModel
     * directly; only updAvatar is added here.
     */
    interface ProfileModel extends UpdatePswContract.UpdatePswModel {
        Observable<Result<UserInfoBean>> updAvatar(String avatar);
    }


    interface ProfileView extends BaseView {
        void showGradleSelectDialog(List<GradeBean> grades);

        void SuccessData(UserInfoData data);
    }
}
