// Stands in for the NIM SDK's vendor-push handler: the stand-in has no vendor push to hand on.
package com.netease.nimlib.sdk.mixpush;

public interface MixPushMessageHandler {
}
