/*
 * Banner image loader for plain path data: each item is turned into text with String.valueOf and
 * loaded by Glide.
 */
package com.lv.jaltanex.utils.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageShopTopBanner extends ImageLoader{

    private String imageUrl;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null item becomes the text "null", which is then passed to Glide as the path.
        imageUrl = String.valueOf(path);
        String imaPath = imageUrl;
        Glide.with(context).load(imaPath).into(imageView);
    }
}
