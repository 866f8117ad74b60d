// Stands in for the NIM SDK's vendor-push client.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        // no vendor push reaches the stand-in, so the handler is never called
    }
}
