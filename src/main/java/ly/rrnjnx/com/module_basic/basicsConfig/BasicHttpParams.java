/*
 * String keys for request parameters and integer status codes that other code compares against
 * server results.
 */
package ly.rrnjnx.com.module_basic.basicsConfig;

public interface BasicHttpParams {
     String NAME = "nick_name";
     String REAL_NAME = "name";
     String PHONE = "phone";
     String PASSWORD = "password";
     String UTF_8 = "utf-8";
     String SMS_CODE = "sms_code";
     /**
      * SMS_CODE_TYPE, REGISTER_TYPE and PSW_TYPE all hold the same key, "type".
      */
     String SMS_CODE_TYPE = "type";
     String REGISTER_TYPE = "type";
     String PSW_TYPE = "type";
     String Pwd = "pwd";
     String INVITE_CODE = "invite_code";
     String PARAM_TOKEN = "paramToken";
     int HTTP_CODE = 200;
     int ERROR_CODE = 501;
     int TO_LOGIN = 201;
     int TO_CERTIFICATE = 202;
     int TO_CERTIFICATING = 203;

}
