// Stand-in for GroMore's config callback (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
