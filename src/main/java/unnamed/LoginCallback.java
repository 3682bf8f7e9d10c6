package unnamed;

import com.garrilix.common.bean.tx.WechatBean;

/** Results of a WeChat code sent to the server: a login, or the account's info. */
public interface LoginCallback {
    default void onWechatLoginSuccess(WechatBean wechatBean) {}
    default void onLoginFailed(String error) {}
    default void onWechatInfo(WechatBean wechatBean) {}
    default void onError(String error) {}
}
