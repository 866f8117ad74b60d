// Stands in for the NIM SDK's custom attachment: the in-memory stand-in keeps the object itself.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
