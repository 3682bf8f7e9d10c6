package unnamed;

/** Results of PaymentHelper's Alipay flows: bind, authorise, log in. Each caller overrides its own pair. */
public interface AlipayBindListener {
    default void onAlipayBindSuccess() {}
    default void onAlipayBindFailed(String msg) {}
    default void onAuthSuccess() {}
    default void onAuthFailed(String reason) {}
    default void onZfbLoginSuccess() {}
    default void onZfbLoginFailed(String msg) {}
}
