/*
 * Shows a swipeable set of images passed in through the intent, starting at a given index, with a
 * current/total counter above them. The position field follows the visible page and is what the
 * delete button acts on. Deleting removes that image, rebuilds the pager and posts a
 * SeePictureDeleteEvent carrying the removed index on the default EventBus; deleting the only
 * image closes the screen instead.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.event.SeePictureDeleteEvent;
import com.lv.jaltanex.widget.ImagesViewpager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SeeImageActivity extends BaseCommonActivity {


    @BindView(R.id.vp_images)
    ImagesViewpager vpImages;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_all_picture)
    TextView tvAllPicture;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    private MyAdatper mAdapter;
    /**
     * Index of the page on screen, kept in step by onPageSelected and used by delete and the
     * counter.
     */
    private int position = 0;

    private Unbinder unbinder;
    /**
     * Images shown; it stays empty when no extras arrive, giving a pager with no pages.
     */
    private ArrayList<LocalMedia> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_image);
        unbinder= ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUI();
    }

    private void initUI() {
        if (getIntent().getExtras() != null) {
            position = getIntent().getIntExtra("position", 0);
            images = getIntent().getParcelableArrayListExtra("images");
            // The counter is 1-based: index 2 in a list of 5 shows 3/5.
            tvAllPicture.setText((position + 1) + "/" + images.size());
        }

        mAdapter = new MyAdatper();
        vpImages.setAdapter(mAdapter);
        vpImages.setCurrentItem(position);
        vpImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                position = index;
                tvAllPicture.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });



    }

    @OnClick({R.id.iv_back, R.id.iv_delete})
    public void OnClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;


            case R.id.iv_delete:
                // Saved before position is clamped, so the event reports the index that was
                // removed.
                int deleted = position;

                // With one image, the screen closes without changing the list, and the event still
                // reports that image's index.
                if (images.size() == 1) {

                    finish();
                } else {
                    images.remove(position);
                    // Clamping keeps the index in range: deleting index 3 of 4 leaves 3 images and
                    // position min(3, 2) = 2, shown as 3/3; deleting index 1 keeps position 1, now
                    // the former third image, shown as 2/3.
                    position = Math.min(position, images.size() - 1);

                    // A fresh adapter rebuilds every page from the shortened list. The kept index
                    // now points at the image that followed the deleted one, or at the new last one.
                    mAdapter = new MyAdatper();
                    vpImages.setAdapter(mAdapter);
                    vpImages.setCurrentItem(position);
                    tvAllPicture.setText((position + 1) + "/" + images.size());
                }

                SeePictureDeleteEvent seePictureDeleteEvent = new SeePictureDeleteEvent();
                seePictureDeleteEvent.setPosition(deleted);
                EventBus.getDefault().post(seePictureDeleteEvent);

                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vpImages.removeAllViews();
        ImmersionBar.with(this).destroy();
        if(unbinder!=null){
            unbinder.unbind();
        }

    }

    class MyAdatper extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added by hand; the view itself is the page key that
            // isViewFromObject matches.
            View view = LayoutInflater.from(AppApplication.getmContext()).inflate(R.layout.view_show_image, null);
            ImageView ivpicture = view.findViewById(R.id.iv_img);

            // Glide is tied to this activity and loads each image's compressed path.
            Glide.with(SeeImageActivity.this).load(images.get(position).getCompressPath()).into(ivpicture);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page stale whenever a data change is notified, so the
            // pager rebuilds them all.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly, and super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
