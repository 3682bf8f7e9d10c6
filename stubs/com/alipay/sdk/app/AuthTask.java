// Stand-in for the Alipay SDK's AuthTask (a sign-in service that is not here): it answers as the Alipay app
// would. It answers "cancelled" unless a test's own call sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The Alipay app's answer: true authorises, false fails, null cancels. */
    public static volatile Boolean answer = null;

    public AuthTask(Activity activity) {
    }

    /** Runs the authorisation for {@code authInfo}; blocks like the real call, so run it off the main thread. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        Boolean current = answer;
        if (current == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        } else if (current) {
            String target = authInfo.substring(authInfo.indexOf("target_id=") + "target_id=".length());
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + target);
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "授权失败");
        }
        return result;
    }
}
