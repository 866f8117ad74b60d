// Stands in for the UIKit's push-content provider: the stand-in sends no pushes to word.
package com.netease.nim.uikit.api.model.session;

public interface CustomPushContentProvider {
}
