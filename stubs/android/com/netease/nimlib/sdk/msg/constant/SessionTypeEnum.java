// Stands in for the NIM SDK's session types: only one-to-one sessions.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
