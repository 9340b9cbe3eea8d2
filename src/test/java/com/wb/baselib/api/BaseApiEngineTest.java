/*
 * Checks that BaseApiEngine's service sends a token with the share-info call for course 1 and
 * parses the reply into Result<CourseShareBean>. A real token is first fetched by posting the
 * student's phone and password to the login endpoint with a bare OkHttp client, outside the
 * engine. Each test stores that token either as the logged-in user's token or under
 * "regist_token", then makes the call synchronously. With neither stored, the call must fail with
 * ApiException code 201.
 */
package com.wb.baselib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.bean.CourseShareBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import ly.rrnjnx.com.module_basic.AppTestSupport;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApiEngineTest extends AppTestSupport {

    private static String loginToken() throws Exception {
        Request login = new Request.Builder()
                .url("https://www.lesson-portal.example/index.php?g=Client&m=Login&a=login")
                .post(new FormBody.Builder().add("phone", "13800000001").add("password", "123456").build())
                .build();
        // Try-with-resources closes the response. The token is read from data.user_info.token, and
        // any other shape of reply throws.
        try (Response r = new OkHttpClient().newCall(login).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("user_info").get("token").getAsString();
        }
    }

    private static Result<CourseShareBean> share() {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", "1");
        // toBlocking().first() waits for the first item of the call and throws its error instead,
        // which is how the second test catches ApiException.
        return BaseApiEngine.getInstance().getBaseApiService().sharinfo(map).toBlocking().first();
    }

    @Test
    public void callCarriesStoredLoginTokenAndComesBackParsed() throws Exception {
        UserLoginBean login = new UserLoginBean();
        login.setToken(loginToken());
        UserInfoUtils.getInstance().saveLoginInfo(login);

        Result<CourseShareBean> result = share();

        assertEquals(200, result.getStatus());
        assertEquals("七年级数学同步直播课", result.getData().getShare_info().getTitle());
        assertEquals("https://wap.courses.example/course/1", result.getData().getShare_info().getLink_url());
    }

    @Test
    public void withoutLoginTheRegistrationTokenIsSentAndWithNeitherTheServerRefuses() throws Exception {
        // No login info is saved in this test, so the registration token is the only token the
        // call can carry.
        SharedPrefsUtil.putValue(Utils.getContext(), "regist_token", "regist_token", loginToken());
        assertEquals(200, share().getStatus());

        // Once the registration token is cleared, the call must throw code 201 with a message that
        // mentions login (登录).
        SharedPrefsUtil.clearName(Utils.getContext(), "regist_token");
        try {
            share();
            fail("a call without a token went through");
        } catch (ApiException e) {
            assertEquals(201, e.getErrorCode());
            assertTrue(e.getMessage().contains("登录"));
        }
    }
}
