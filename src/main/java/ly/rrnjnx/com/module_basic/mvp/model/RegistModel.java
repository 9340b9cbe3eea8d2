/*
 * Assembles request parameters for sending an SMS code and for registration. sendSmsCode sends
 * phone and type through getSmSCodeUrl and returns the BaseBean Observable with switchThread
 * composed on. regist collects its six fields into a map the same way and passes that map through
 * sortMapByKey.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.api.BasicsApiEngine;
import ly.rrnjnx.com.module_basic.bean.BaseBean;
import ly.rrnjnx.com.module_basic.bean.LoginBean;
import ly.rrnjnx.com.module_basic.mvp.contract.RegistContract;

import rx.Observable;

public class RegistModel implements RegistContract.RegistModel {
    @Override
    public Observable<BaseBean> sendSmsCode(String phone, String codeType) {

        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        // The codeType value is sent as given under the key "type", with no check in this method.
        params.put("type",codeType);

        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);
        return BasicsApiEngine.getInstance().getApiService().getSmSCodeUrl(stringStringMap).compose(RxSchedulers
                .<BaseBean>switchThread());

    }

    @Override
    public Observable<BaseBean<LoginBean>> regist(String phone, String code, String name, String password, String
            inviteCode, String type) {
        // There is one key per argument: phone, code, name, password, invite_code and type. The
        // inviteCode argument maps to the key invite_code.
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        params.put("name",name);
        params.put("password",password);
        params.put("invite_code",inviteCode);
        params.put("type",type);

        Map<String, String> stringStringMap = ObjectUtils.sortMapByKey(params);
        return null;
    }
}
