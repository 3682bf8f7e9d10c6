// Stand-in for the Alipay SDK's PayTask (a billing service that is not here): it answers as the Alipay app
// would. It answers "cancelled" (unpaid) unless a test's own call sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The Alipay app's answer: true pays, false fails, null cancels. */
    public static volatile Boolean answer = null;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order {@code orderInfo}; blocks like the real call, so run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        Boolean current = answer;
        if (current == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        } else if (current) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + param(orderInfo, "out_trade_no") + "\",\"total_amount\":\"" + param(orderInfo, "total_amount") + "\"}}");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        }
        return result;
    }

    private static String param(String orderInfo, String name) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }
}
