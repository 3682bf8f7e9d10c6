// Stand-in for NetEase YiDun's one-click login SDK (com.netease.nis.quicklogin), which no registry serves.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    /** The user left the one-click page for another way. */
    void onCancelGetToken();
}
