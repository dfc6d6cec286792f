/*
 * Named integer result codes: 1 means success, -1 to -6 mark general, password, account, user,
 * session and SMS-code failures, and 101 and 201 mark duplicate names and missing emails.
 */
package com.ch.sys.sdk.http.response;

public class ResponseStatus {
    /**成功*/
    public final static int SUCCESS = 1;
    /**失败*/
    public final static int FAILURE = -1;
    /**密码错误*/
    public final static int PASSWORD_ERROR = -2;
    /**账号禁用*/
    public final static int ACCOUNT_DISABLED = -3;
    /**用户不存在*/
    public final static int USER_NOT_EXISTS = -4;
    /**登录超时*/
    public final static int SESSION_OVER_DURE = -5;
    /**验证码错误*/
    public final static int SMS_V_CODE_ERROR = -6;
    /**用户名重复*/
    public final static int DUPLICATE_USERNAME = 101;
    /**邮箱不存在*/
    public final static int EMAIL_NOT_EXISTS = 201;
}
