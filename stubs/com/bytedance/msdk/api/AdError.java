// Stand-in for GroMore's AdError (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
