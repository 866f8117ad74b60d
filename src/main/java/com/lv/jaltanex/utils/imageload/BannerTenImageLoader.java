/*
 * Banner image loader that takes each banner item as a BannerEntity and loads its image string
 * with Glide. The banner gets TenRadiuImageView instances as the views it fills.
 */
package com.lv.jaltanex.utils.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.entity.BannerEntity;
import com.lv.jaltanex.widget.round.TenRadiuImageView;
import com.youth.banner.loader.ImageLoader;

public class BannerTenImageLoader extends ImageLoader{

    private BannerEntity bannerEntity;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast needs the banner's data list to hold only BannerEntity items; any other object
        // throws ClassCastException.
        bannerEntity = (BannerEntity) path;
        String imaPath = bannerEntity.getImage();
        Glide.with(context).load(imaPath).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new TenRadiuImageView(context);
    }
}
