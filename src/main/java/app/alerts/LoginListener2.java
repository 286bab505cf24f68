package app.alerts;

/**
 * 登录回调接口
 */
public interface LoginListener2 {
    /**
     * 登录成功
     */
    void onLoginSuccess(String code);

    /**
     * 登录失败
     * @param error 错误信息
     */
    void onLoginError2(String error);

    /**
     * 登录取消
     */
    void onLoginCancel();
}
