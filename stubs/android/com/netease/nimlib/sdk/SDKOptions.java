// Stands in for the NIM SDK's options: the in-memory stand-in needs none.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
