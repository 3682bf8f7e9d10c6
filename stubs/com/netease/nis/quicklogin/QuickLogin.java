// Stand-in for NetEase YiDun's one-click login SDK (com.netease.nis.quicklogin), which no registry serves. The
// carrier's side is the SIM's number, which a test sets (null: no SIM, both steps fail); the access code it
// hands out carries that number for the app's server, as the carrier's check would. The user's choice on the
// one-click page is a test's too: one click, or another way.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    /** The SIM's phone number; null: no SIM, so pre-fetch and one-pass fail. */
    public static volatile String simNumber = null;
    /** The user leaves the one-click page for another way instead of consenting. */
    public static volatile boolean otherWay = false;

    private static final QuickLogin instance = new QuickLogin();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token = "";

    public static QuickLogin getInstance() { return instance; }

    public void init(Context context, String businessId) {}

    /** The masked number of the SIM, e.g. 138****0000. */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = simNumber;
        token = "yd" + System.nanoTime();
        String t = token;
        main.post(() -> {
            if (number == null || number.length() < 11) listener.onGetMobileNumberError(t, "no sim");
            else listener.onGetMobileNumberSuccess(t, number.substring(0, 3) + "****" + number.substring(7));
        });
    }

    /** The user's one-click consent: an access code for the pre-fetched number. */
    public void onePass(QuickLoginTokenListener listener) {
        String number = simNumber, t = token;
        boolean leave = otherWay;
        main.post(() -> {
            if (number == null || t.isEmpty()) listener.onGetTokenError(t, "prefetch first");
            else if (leave) listener.onCancelGetToken();
            else listener.onGetTokenSuccess(t, "ac:" + number);
        });
    }
}
