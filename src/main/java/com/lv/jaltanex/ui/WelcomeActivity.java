/*
 * Runs a three-page welcome pager and stores the app's current version code under "dk_Version" as
 * soon as it opens. The activity ends with RESULT_OK when the user taps the last image or swipes
 * left on it by at least a fifth of the screen width. The page-change listener keeps currentItem
 * up to date for the swipe check in the touch listener. Pressing back instead finishes every
 * activity and kills the process.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.jaltanex.common.util.AppActivityManager;
import com.jaltanex.common.util.CommonDataKeeper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WelcomeActivity extends BaseCommonActivity {
    @BindView(R.id.vp_welcome)
    ViewPager vpWelcome;
    private mPageAdapter myPageAdapter;
    private Unbinder unbinder;
    /**
     * The same ImageView instances are handed to the adapter and reused each time a page is
     * instantiated.
     */
    private ArrayList<ImageView> ImageList = new ArrayList<>();
    private int currentItem = 0;
    private int[] res = new int[]{R.drawable.bg_welcome_1, R.drawable.bg_welcome_2, R.drawable.bg_welcome_3};


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUI();
    }

    private void initUI() {
        CommonDataKeeper VersionKeeper = new CommonDataKeeper(getApplicationContext(), "dk_Version");
        VersionKeeper.put("version", AppApplication.versionCode + "");
        for (int i = 0; i < res.length; i++) {
            View PageView = LayoutInflater.from(this).inflate(R.layout.guide_pic, null);
            ImageView imageview = PageView.findViewById(R.id.iv_pic);
            Glide.with(this).load(res[i]).into(imageview);
            ImageList.add(imageview);
        }
        myPageAdapter = new mPageAdapter(ImageList);
        vpWelcome.setAdapter(myPageAdapter);
        addListener();
    }

    private void addListener() {
        vpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled keeps currentItem in step while dragging, so the touch handler
                // knows whether the last page is showing.
                currentItem = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpWelcome.setOnTouchListener(new View.OnTouchListener() {
            float startX, endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        int width = ScreenUtils.getScreenWidth(WelcomeActivity.this);
                        // The page index 2 is the last of the three images. The threshold uses
                        // integer division; for a 1080-pixel screen it is 216, so a drag from
                        // x=900 to x=600 (300 pixels) finishes the activity.
                        if (currentItem == 2 && (startX - endX >= width / 5)) {
                            ShowActivity();
                        }
                        break;
                }
                // Returns false so the ViewPager still handles the gesture and pages normally.
                return false;
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports the kill to the analytics agent before finishing all activities and ending
            // the process, so back from here exits the app.
            MobclickAgent.onKillProcess(this);
            AppActivityManager.getAppManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    private class mPageAdapter extends PagerAdapter {
        private ArrayList<ImageView> ImageViewList;

        public mPageAdapter(ArrayList<ImageView> ImageViewList) {
            this.ImageViewList = ImageViewList;

        }

        @Override
        public int getCount() {

            return ImageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Guards the index so a position beyond the list removes nothing.
            if (ImageViewList.size() > position) {
                container.removeView(ImageViewList.get(position));
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = ImageViewList.get(position);
            // A view can have only one parent, so a reused ImageView is detached from its old
            // container before being added.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            // Only the last page gets a click listener, giving a tap as a second way to leave
            // besides the swipe.
            if (position == res.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShowActivity();
                    }
                });
            }
            return imageView;
        }
    }

    void ShowActivity() {
        // The result is set before finish so the caller receives RESULT_OK, and the slide
        // animation is applied right after finish.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.anim_activity_in_right, R.anim.anim_activity_out_left);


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
