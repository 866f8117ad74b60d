/*
 * Shows the profile of the user named by the "phone" intent extra: a blurred header with avatar,
 * name and introduction, and a two-page pager of followed posts and followed shops. onCreate binds
 * views, registers with EventBus and calls initUi, which wires the pager and the header listeners.
 * initUi then calls initData, which picks the labels for the viewer's own profile or someone
 * else's, and loadData, which fetches the profile. How far the app bar has collapsed decides the
 * toolbar style and whether the visible page may pull-to-refresh. The follow button toggles follow
 * state through a second request and posts the new state as a CompanyAttentionEvent, and a sticky
 * LogOutEvent reruns initData.
 */
package com.lv.jaltanex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.PersonalCenterEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.fragment.PersonalCircleFragment;
import com.lv.jaltanex.fragment.PersonalShopFragment;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.BlurTransformation;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jaltanex.common.util.DensityUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends BaseCommonActivity {

    @BindView(R.id.ll_circle)
    LinearLayout llCircle;
    @BindView(R.id.view_circle)
    View viewCircle;
    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.view_shop)
    View viewShop;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.llyt_jin)
    LinearLayout llytJin;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;


    @BindView(R.id.ci_face)
    CircleImageView ciFace;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_describe)
    TextView tvUserDescribe;
    @BindView(R.id.ll_shop_attention)
    LinearLayout llShopAttention;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tlb_top)
    Toolbar tlbTop;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.ctl_bar)
    CollapsingToolbarLayout ctlBar;
    @BindView(R.id.tv_attention_add)
    TextView tvAttentionAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;

    private Unbinder unbinder;
    /**
     * Made in initUi, then reassigned by MyFragmentAdapter.instantiateItem to the fragments the
     * pager actually attached, so calls reach the live instances even when the FragmentManager
     * restored older ones.
     */
    private PersonalCircleFragment circleFragment;
    private PersonalShopFragment shopFragment;
    /**
     * Profile key sent with both requests and compared with the logged-in user's phone; it stays
     * empty when the intent carries no extras.
     */
    private String phone = "";
    /**
     * Collapse distance in pixels (90dp) past which the toolbar switches to its solid style; at
     * density 3.0 that is 270 px.
     */
    private int threshold;
    /**
     * Null until the profile response sets it; the edit click and the follow result both check it
     * before acting.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        unbinder = ButterKnife.bind(this);
        // The subscriber is sticky, so a LogOutEvent posted before this screen opened is delivered
        // during this registration, on the main thread.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getStringExtra("phone");
        }
        threshold = DensityUtil.dip2px(this, 90);
        circleFragment = PersonalCircleFragment.newInstance(phone);
        shopFragment = PersonalShopFragment.newInstance(phone);
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        vpFragment.setAdapter(myFragmentAdapter);
        vpFragment.addOnPageChangeListener(onPageChangeListener);
        vpFragment.setCurrentItem(0);
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and grows negative as it
                // collapses; with threshold 270, an offset of -300 gives the dark back icon, a
                // solid bar and a visible title.
                if (threshold < Math.abs(verticalOffset)) {
                    ivBack.setImageResource(R.drawable.ic_back);
                    rlTop.setBackgroundResource(R.color.color_10);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvEdit.setTextColor(getResources().getColor(R.color.color_1));
                } else {
                    ivBack.setImageResource(R.drawable.ic_back_white);
                    tvTitle.setVisibility(View.GONE);
                    tvEdit.setTextColor(getResources().getColor(R.color.color_10));
                    rlTop.setBackgroundColor(Color.TRANSPARENT);
                }
                // Refresh in the visible page is allowed only at offset 0, so a downward drag
                // expands the header first and refreshes only once the header is fully open.
                boolean enable = verticalOffset == 0;
                callFragmentPullRefreshEnable(enable);
            }
        });
        // Posted so it runs after layout, when the CoordinatorLayout has set the AppBarLayout's
        // behavior that is cast and used below.
        ablHeader.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ablHeader.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                // Returning true from canDrag lets a drag that starts on the header itself scroll
                // the app bar.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
        initData();
    }

    private void initData() {
        // Someone else's profile when nobody is logged in or the logged-in phone differs: the
        // follow button shows and edit hides. The viewer's own profile shows edit and hides
        // follow.
        if (UserUtil.getUser() == null || !UserUtil.getUser().getPhone().equals(phone)) {
            tvCircle.setText("TA关注的帖子");
            tvShop.setText("TA关注的店铺");
            tvEdit.setVisibility(View.GONE);
            llShopAttention.setVisibility(View.VISIBLE);
        } else {
            tvCircle.setText("我关注的帖子");
            tvShop.setText("我关注的店铺");
            tvEdit.setVisibility(View.VISIBLE);
            llShopAttention.setVisibility(View.GONE);
        }
        loadData();
    }

    private void loadData() {
        // Asks for the first page of 20 entries for this phone; onNext only reads the user inside
        // the response's data.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("pageSize", 20);
        map.put("phone", phone);
        MyDetailsApi.findMyFocusPublish(listener, map);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String t) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<PersonalCenterEntity>>() {
            }.getType();
            // When data or its user is missing, the header keeps whatever it showed before.
            JsonResponseEntity<PersonalCenterEntity> jt = gson.fromJson(t, jsonType);
            if (jt.data != null) {
                user = jt.data.getUser();
                if (user != null) {
                    tvUserName.setText(user.getNickName());
                    tvTitle.setText(user.getNickName());
                    tvUserDescribe.setText(user.getIntroduce());
                    // The same head picture loads twice: blurred as the header backdrop and sharp
                    // in the circular avatar.
                    Glide.with(PersonalCenterActivity.this)
                            .load(user.getHeadPic())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(PersonalCenterActivity.this)))
                            .into(ivPicture);
                    Glide.with(PersonalCenterActivity.this)
                            .load(user.getHeadPic())
                            .into(ciFace);
                    // Status "1" counts as followed, which sets the followed background, hides
                    // tvAttentionAdd and sets the followed label; any other value shows the
                    // not-followed state. saveListener repeats these three lines.
                    llShopAttention.setBackgroundResource(user.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention :
                            R.drawable.bg_shop_detail_home_top_attention_already);
                    tvAttentionAdd.setVisibility(user.getStatus().equals("1") ? View.GONE : View.VISIBLE);
                    tvAttention.setText(user.getStatus().equals("1") ? "已关注" : "关注");
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Sends the refresh flag to the page the pager is showing: position 0 is the circle fragment,
     * any other position the shop fragment.
     */
    private void callFragmentPullRefreshEnable(boolean enable) {
        int currentPosition = vpFragment.getCurrentItem();
        if (currentPosition == 0) {
            circleFragment.onPullRefreshEnable(enable);
        } else {
            shopFragment.onPullRefreshEnable(enable);
        }
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment is already stored for the
            // position, so it hands out the instances made in initUi.
            return i != 0 ? shopFragment : circleFragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns an existing fragment when the FragmentManager already holds one for
            // this position, which is why the fields are overwritten with whatever is returned.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position != 0) {
                shopFragment = (PersonalShopFragment) fragment;
            } else {
                circleFragment = (PersonalCircleFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Hides both underline views and then shows the selected page's, so exactly one is visible
     * after each page change, including changes made by tapping the tabs.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            viewCircle.setVisibility(View.INVISIBLE);
            viewShop.setVisibility(View.INVISIBLE);
            if (position != 0) {
                viewShop.setVisibility(View.VISIBLE);
            } else {
                viewCircle.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.ll_circle, R.id.ll_shop, R.id.tv_edit, R.id.ll_shop_attention})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_circle:
                vpFragment.setCurrentItem(0);
                break;
            case R.id.ll_shop:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.ll_shop_attention:
                // Following needs a login; without one the phone login screen opens instead.
                if (UserUtil.isLogin()) {
                    saveCompany();
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.tv_edit:
                // Edit does nothing until the profile response has set user.
                if (user != null) {
                    UiHelp.showPersonalInfoActivity(this);
                }
                break;
        }
    }

    /**
     * The same call is made for following and unfollowing; saveListener flips the local status
     * only after it succeeds.
     */
    private void saveCompany() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        MyDetailsApi.saveFocusCpy(saveListener, params);
    }

    private RequestListener saveListener = new RequestListener() {
        @Override
        public void onNext(String t) {
            // On success the status flips between "1" and "0" and a toast tells which way it went.
            // The button is redrawn as in listener, and a CompanyAttentionEvent carrying this
            // phone, the new status and userLever 0 is posted to EventBus subscribers.
            if (user != null) {
                CompanyAttentionEvent event = new CompanyAttentionEvent();
                event.setPhone(phone);
                event.setUserLever(0);
                if (user.getStatus().equals("1")) {
                    user.setStatus("0");
                    event.setStatus("0");
                    UiHelp.makeToast(PersonalCenterActivity.this, "取消关注");
                } else {
                    user.setStatus("1");
                    event.setStatus("1");
                    UiHelp.makeToast(PersonalCenterActivity.this, "关注成功");
                }
                llShopAttention.setBackgroundResource(user.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention :
                        R.drawable.bg_shop_detail_home_top_attention_already);
                tvAttentionAdd.setVisibility(user.getStatus().equals("1") ? View.GONE : View.VISIBLE);
                tvAttention.setText(user.getStatus().equals("1") ? "已关注" : "关注");
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed follow request shows the exception's message as a toast and leaves the
            // status unchanged.
            UiHelp.makeToast(PersonalCenterActivity.this, e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile request on listener so a late reply does not write into views that
        // are about to be unbound.
        listener.cancel();
        ImmersionBar.with(this).destroy();
        // Unregisters before unbinding so no event handler can touch views after ButterKnife
        // clears them.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
