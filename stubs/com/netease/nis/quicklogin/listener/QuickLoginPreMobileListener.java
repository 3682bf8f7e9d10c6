// Stand-in for NetEase YiDun's one-click login SDK (com.netease.nis.quicklogin), which no registry serves.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
