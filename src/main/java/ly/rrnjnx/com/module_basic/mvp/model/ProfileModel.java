/*
 * Wraps one local file as a multipart body whose key is built so that the part header also carries
 * a file name. It returns the uploadFile Observable, typed as UserInfoBean, with the switchThread
 * transformer composed on.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.UserInfoBean;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContract;
import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContranct;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Model for both profile contracts (ProfileContract and ProfileContranct): uploads the avatar.
 */
public class ProfileModel implements ProfileContract.ProfileModel, ProfileContranct.ProfileModel {

    /** Sends the picture at that path as the multipart part "avatar". */
    @Override
    public Observable<Result<UserInfoBean>> updAvatar(String avatar) {
        File file = new File(avatar);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("avatar\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return BasicsApiEngine.getInstance().getApiService().uploadFile(parts)
                .compose(RxSchedulers.<Result<UserInfoBean>>switchThread());
    }
}
