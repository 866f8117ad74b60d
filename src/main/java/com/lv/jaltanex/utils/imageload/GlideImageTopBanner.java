/*
 * Banner image loader that casts each item to BannerEntity and loads its image string with Glide.
 * It keeps the base createImageView, unlike the loaders that supply their own view type.
 */
package com.lv.jaltanex.utils.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.entity.BannerEntity;
import com.youth.banner.loader.ImageLoader;

public class GlideImageTopBanner extends ImageLoader{

    private BannerEntity bannerEntity;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        bannerEntity = (BannerEntity) path;
        String imaPath = bannerEntity.getImage();
        Glide.with(context).load(imaPath).into(imageView);
    }
}
