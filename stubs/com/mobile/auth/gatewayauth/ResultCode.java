/*
 * Stand-in for the one-click phone sign-in SDK's ResultCode (not served on Maven Central): the result
 * codes this stand-in reports.
 */
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_START_AUTHPAGE_FAIL = "600002";
    public static final String CODE_GET_TOKEN_FAIL = "600011";
    public static final String CODE_ERROR_ENV_CHECK_FAIL = "600024";
    public static final String MSG_NOT_AVAILABLE = "one-click sign-in is not available";
}
