/*
 * Shows one circle's posts as four fragments in a ViewPager. Each fragment is built with the
 * circle id from the "caid" extra, and the title comes from the "title" extra. Tapping a tab row
 * switches the page through OnClick, and the page listener shows only the selected tab's underline
 * view. The add button opens the post screen for the same circle when a user is logged in, and the
 * phone login screen otherwise.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAll;
import com.lv.jaltanex.fragment.IndustryCircleFragmentAttention;
import com.lv.jaltanex.fragment.IndustryCircleFragmentHot;
import com.lv.jaltanex.fragment.IndustryCircleFragmentJin;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;

/**
 * One circle's posts in four tabs (全部, 热门, 精华, 关注). Views are bound by the committed
 * IndustryDetailActivity_ViewBinding, so this class carries no ButterKnife annotations.
 */
public class IndustryDetailActivity extends BaseCommonActivity {

    /**
     * Each of these fields is dereferenced in onCreate or OnClick, so all of them must be assigned
     * by ButterKnife.bind before they are used.
     */
    ImageView ivBack;
    ImageView ivAdd;
    View viewAll;
    LinearLayout llytAll;
    View viewHot;
    LinearLayout llytHot;
    View viewJin;
    LinearLayout llytJin;
    View viewAttention;
    LinearLayout llytAttention;
    ViewPager vpFragment;
    TextView tvTitle;

    private Unbinder unbinder;
    /**
     * Circle id from the intent, 0 when the extra is absent. It is passed to every fragment and to
     * the post screen.
     */
    private int caid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_detail);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        caid = getIntent().getIntExtra("caid", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The order of this array fixes the page indexes (0 All, 1 Hot, 2 Jin, 3 Attention), which
        // the underline checks and the tab clicks both rely on.
        final Fragment[] fragments = {IndustryCircleFragmentAll.newInstance(caid), IndustryCircleFragmentHot.newInstance(caid),
                IndustryCircleFragmentJin.newInstance(caid), IndustryCircleFragmentAttention.newInstance(caid)};
        // With four pages, a limit of 3 keeps every other page within range of whichever page is
        // shown, so switching tabs does not rebuild the fragment views.
        vpFragment.setOffscreenPageLimit(3);
        vpFragment.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vpFragment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab shows its underline.
                viewAll.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                viewHot.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                viewJin.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                viewAttention.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // Posting needs a logged-in user. Otherwise the login screen opens instead and the
                // post screen is not shown.
                if (UserUtil.isLogin()) {
                    UiHelp.showPostCircleActivity(this, caid, 0);
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.llyt_all:
                // These indexes must match the fragment order in onCreate.
                vpFragment.setCurrentItem(0);
                break;
            case R.id.llyt_hot:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.llyt_jin:
                vpFragment.setCurrentItem(2);
                break;
            case R.id.llyt_attention:
                vpFragment.setCurrentItem(3);
                break;
        }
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
