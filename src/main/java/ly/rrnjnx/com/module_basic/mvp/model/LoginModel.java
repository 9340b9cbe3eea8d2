/*
 * Implements the login model contract with one method, login, which takes a Context, an account
 * and a password. Its body is empty and it returns no value.
 */
package ly.rrnjnx.com.module_basic.mvp.model;

import android.content.Context;

import ly.rrnjnx.com.module_basic.mvp.contract.LoginContract;

public class LoginModel implements LoginContract.LoginModel {

    @Override
    public void login(Context context, String account, String password) {
    }
}
