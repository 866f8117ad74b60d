/*
 * Shows a list of picture URLs in a pager, one inflated image view per page loaded with Glide, and
 * keeps an "n/total" counter in step with the current page. The "images" and "position" extras are
 * read once in onCreate, and after that the adapter and the page listener both read the images
 * field.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.widget.ImagesViewpager;

import java.util.ArrayList;

/**
 * Online pictures full screen, one zoomable page each, starting at "position" of "images" (urls).
 */
public class ImageDetailActivity extends BaseCommonActivity {

    @BindView(R.id.vp_images)
    ImagesViewpager vpImages;
    @BindView(R.id.tv_all_picture)
    TextView tvAllPicture;

    private Unbinder unbinder;
    /**
     * URL list taken from the intent. getCount calls size on it, so the "images" extra must be
     * present.
     */
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        vpImages.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates a new view with attachToRoot false and adds it itself, so
                // destroyItem can remove that same object later.
                ImageView ivImg = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_gesture_image, container, false);
                Glide.with(ImageDetailActivity.this).load(images.get(position)).into(ivImg);
                container.addView(ivImg);
                return ivImg;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so the key for a page and its view are
                // the same object.
                return view == object;
            }
        });
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Converts the 0-based index to a 1-based count, for example index 0 of 4 shows
                // "1/4".
                tvAllPicture.setText((index + 1) + "/" + images.size());
            }
        });
        // For position 0 the pager is already on that page, so the counter is also set directly on
        // the next line. Example: position 2 of 5 shows "3/5".
        vpImages.setCurrentItem(position);
        tvAllPicture.setText((position + 1) + "/" + images.size());
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
