// Stands in for the Umeng share SDK's image: nothing is sent anywhere here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
