/*
 * Shows the home tab of a shop detail screen: a header with the shop's title, label and follower
 * count, a follow button, a "more" popup menu, and a three-page ViewPager of child fragments
 * switched by tab rows or by swiping. The shop entity comes from the fragment arguments in
 * onCreate and is then read by initUI, initData, onClick and the event subscribers. A follow tap
 * calls MyDetailsApi. Its reply becomes a CompanyAttentionEvent posted on EventBus, and this
 * fragment's own subscriber then updates the count and the button's look. The root view is cached
 * in saveView, so inflation, binding, EventBus registration and the popup are set up once per
 * instance, while initData runs again on every onResume.
 */
package com.lv.jaltanex.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 店铺详情--首页 CompanyInfoHomeFragment
 */
public class CompanyInfoHomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mv_gundong)
    MarqueeView mvGundong;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_shop_title)
    TextView tvShopTitle;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_attention_number)
    TextView tvAttentionNumber;
    @BindView(R.id.tv_attention_add)
    TextView tvAttentionAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_shop_attention)
    LinearLayout llShopAttention;
    @BindView(R.id.toolbar_main)
    Toolbar toolbarMain;

    @BindView(R.id.tv_line_recommend)
    TextView tvLineRecommend;
    @BindView(R.id.ll_shop_recommend)
    LinearLayout llShopRecommend;
    @BindView(R.id.tv_line_product)
    TextView tvLineProduct;
    @BindView(R.id.ll_shop_product)
    LinearLayout llShopProduct;
    @BindView(R.id.tv_line_new_product)
    TextView tvLineNewProduct;
    @BindView(R.id.ll_shop_new_product)
    LinearLayout llShopNewProduct;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;

    /**
     * Held so onDestroy can release the ButterKnife bindings made in onCreateView; it stays null
     * until the view is first created, hence the null check there.
     */
    private Unbinder unbinder;

    private LinearLayout llMessage;
    private LinearLayout llHome;
    private LinearLayout llShare;
    private LinearLayout llShop;
    /**
     * Built once in initUI and shown or dismissed only from onClick.
     */
    private PopupWindow mPopWndMore;

    //关注接收器
    private RequestListener saveListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // On success the new status is the opposite of the current one: "1" yields an event
            // with "0", any other value yields "1". The entity itself is changed only in
            // onCompanyAttentionEvent, when this posted event comes back to this registered
            // fragment.
            CompanyAttentionEvent event = new CompanyAttentionEvent();
            event.setId(commpanyInfo.getId());
            event.setUserLever(1);
            if (commpanyInfo.getStatus().equals("1")) {
                event.setStatus("0");
                UiHelp.makeToast(getActivity(), "取消关注");
            } else {
                event.setStatus("1");
                UiHelp.makeToast(getActivity(), "关注成功");
            }
            EventBus.getDefault().post(event);
        }

        @Override
        public void onError(Throwable e) {
            // Failure shows the throwable's message as a toast, and the follow status and header
            // stay as they were.
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    //Fragment
    private CompanyInfoFragmentTui companyInfoFragmentTui;  //推荐
    /**
     * These three references are created in initUI and then replaced in
     * MyFragmentAdapter.instantiateItem by whatever instance the FragmentManager returns, so
     * callFragmentPullRefreshEnable reaches the page that is actually shown.
     */
    private CompanyInfoFragmentChan companyInfoFragmentChan;  //产品
    private CompanyInfoFragmentNew companyInfoFragmentNew;  //新品

    //切换回调
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // All three underlines are hidden first so that exactly one is visible afterwards; any
            // position other than 0 or 1 falls through to the third underline.
            tvLineRecommend.setVisibility(View.INVISIBLE);
            tvLineProduct.setVisibility(View.INVISIBLE);
            tvLineNewProduct.setVisibility(View.INVISIBLE);
            switch (position) {
                case 0:
                    tvLineRecommend.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tvLineProduct.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvLineNewProduct.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    //店铺信息
    private CompanyInfoEntity commpanyInfo;

    /**
     * Cached root view, reused when the view is requested again instead of inflating and binding a
     * second time.
     */
    private View saveView;

    /**
     * Stores the entity under the key "Commpany", the same key onCreate reads back, so the two
     * must stay in step.
     */
    public static CompanyInfoHomeFragment newInstance(CompanyInfoEntity commpanyInfo) {
        Bundle args = new Bundle();
        CompanyInfoHomeFragment fragment = new CompanyInfoHomeFragment();
        args.putParcelable("Commpany", commpanyInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, commpanyInfo stays null.
        if (getArguments() != null) {
            commpanyInfo = getArguments().getParcelable("Commpany");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates, binds, registers and builds the UI. Later calls reuse saveView
        // and first detach it from its old parent, because a View can have only one parent and
        // adding it again would throw IllegalStateException.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_shop_detail_home, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            // Registration comes after ButterKnife.bind because the sticky subscribers can be
            // called at once with an already posted sticky event, and they touch the bound views.
            EventBus.getDefault().register(this);
            initUI();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on each resume, for example after returning from the login screen,
        // so the follow row's visibility matches the current user.
        initData();
    }

    private void initUI() {
        //更多菜单
        View popupView = View.inflate(getActivity(), R.layout.popular_shop_detail_more, null);
        // The four popup rows send their clicks to this fragment's onClick, which tells them apart
        // by view id.
        llMessage = popupView.findViewById(R.id.ll_message);
        llHome = popupView.findViewById(R.id.ll_home);
        llShare = popupView.findViewById(R.id.ll_share);
        llShop = popupView.findViewById(R.id.ll_shop);

        llMessage.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llShop.setOnClickListener(this);

        // Being focusable, together with setOutsideTouchable and a non-null background, lets a tap
        // outside the popup or the back key dismiss it.
        mPopWndMore = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWndMore.setOutsideTouchable(true);
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());

        // The marquee holds one hint; tapping it opens the company search with an empty query (see
        // initEvent).
        List<String> hintList = new ArrayList<>();
        hintList.add("搜索商品");
        mvGundong.startWithList(hintList);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh in the visible child page is allowed only while the app bar is
                // fully expanded (offset 0). Any negative offset, meaning partly or fully
                // collapsed, disables it so that a downward drag expands the bar first.
                boolean enable = (verticalOffset == 0) ? true : false;
                callFragmentPullRefreshEnable(enable);
            }
        });
        // Posted so the Behavior is read from the layout params after the first layout pass. The
        // DragCallback returning true lets the bar be dragged by touching it directly.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();

                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        //子页面
        companyInfoFragmentTui = CompanyInfoFragmentTui.newInstance(commpanyInfo);
        // All three child pages get the same entity.
        companyInfoFragmentChan = CompanyInfoFragmentChan.newInstance(commpanyInfo);
        companyInfoFragmentNew = CompanyInfoFragmentNew.newInstance(commpanyInfo);
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());

        vpFragment.setAdapter(myFragmentAdapter);
        vpFragment.addOnPageChangeListener(onPageChangeListener);
        vpFragment.setCurrentItem(0);

        // initData runs here for the first display and again from onResume. initEvent comes last,
        // so listeners are attached only after the views and the popup exist.
        initData();
        initEvent();
    }

    private void initData() {
        // The follow row is hidden only when a logged-in user's phone equals the shop's id. With
        // no user it stays visible, so a tap on it leads to login.
        User user = UserUtil.getUser();
        if (user == null) {
            llShopAttention.setVisibility(View.VISIBLE);
        } else {
            if (UserUtil.getUser().getPhone().equals(commpanyInfo.getId())) {
                llShopAttention.setVisibility(View.GONE);
            } else {
                llShopAttention.setVisibility(View.VISIBLE);
            }
        }
        if (commpanyInfo != null) {
            tvShopTitle.setText(commpanyInfo.getCpname());
            tvLabel.setText(commpanyInfo.getCname());
            // The count is turned into a String by concatenation, because setText(int) would treat
            // the number as a resource id.
            tvAttentionNumber.setText("" + commpanyInfo.getAttentionNum());
            // Status "1" gives one background, hides the add mark and shows 已关注; any other status
            // shows the add mark and 关注.
            llShopAttention.setBackgroundResource(commpanyInfo.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention : R.drawable.bg_shop_detail_home_top_attention_already);
            tvAttentionAdd.setVisibility(commpanyInfo.getStatus().equals("1") ? View.GONE : View.VISIBLE);
            tvAttention.setText(commpanyInfo.getStatus().equals("1") ? "已关注" : "关注");
        }
    }

    //关注店铺
    private void saveCompany() {
        HashMap<String, Object> map = new HashMap<>();
        // The shop id is sent under the key "phone". The same request is made whether the shop is
        // followed or not, and saveListener decides the direction from the current status.
        map.put("phone", commpanyInfo.getId());
        MyDetailsApi.saveFocusCpy(saveListener, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration and binding happen once per instance, in the first onCreateView, so both
        // are released once per instance here rather than on each view teardown.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        llShopRecommend.setOnClickListener(this);
        llShopProduct.setOnClickListener(this);
        llShopNewProduct.setOnClickListener(this);
        llShopAttention.setOnClickListener(this);

        mvGundong.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                UiHelp.showCompanySearchActivity(getActivity(), commpanyInfo, "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles both the header views and the popup rows. Popup actions dismiss the window once
        // they have acted.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_more:
                // Shows the popup below ivMore with no offset.
                mPopWndMore.showAsDropDown(ivMore, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.ll_home:
                // Posts a CompanyInfoTabEvent with need 0. This fragment's own subscriber reacts
                // by jumping to the first page.
                CompanyInfoTabEvent eventHome = new CompanyInfoTabEvent();
                eventHome.setNeed(0);
                EventBus.getDefault().post(eventHome);
                mPopWndMore.dismiss();
                break;
            case R.id.ll_message:
                // Posts a HomeTabEvent with need 3 for other listeners, then finishes the hosting
                // activity.
                HomeTabEvent event = new HomeTabEvent();
                event.setNeed(3);
                EventBus.getDefault().post(event);

                mPopWndMore.dismiss();
                getActivity().finish();
                mPopWndMore.dismiss();
                break;
            case R.id.ll_share:
                // Sharing needs a login; otherwise the login screen opens and the popup stays
                // open. An empty caption is replaced by a fixed default text.
                if (UserUtil.isLogin()) {
                    ShareInfoEntity entity = new ShareInfoEntity();
                    entity.setTitle(commpanyInfo.getCpname());
                    if (StringUtil.isEmpty(commpanyInfo.getCaption())) {
                        entity.setContext("这个店铺很神秘，什么都没有留下哦");
                    } else {
                        entity.setContext(commpanyInfo.getCaption());
                    }
                    entity.setUrl(commpanyInfo.getShell().getUrl());
                    UiHelp.showShareSelectActivity(getActivity(), entity);
                    mPopWndMore.dismiss();
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_shop:
                UiHelp.showStoreDetailActivity(getActivity(), commpanyInfo);
                mPopWndMore.dismiss();
                break;
            case R.id.ll_shop_attention:
                // When not logged in, the login screen opens instead, and onResume later reruns
                // initData to refresh the row.
                if (UserUtil.isLogin()) {
                    saveCompany();
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_shop_new_product:
                // Tab rows only set the page; onPageChangeListener then moves the underline.
                vpFragment.setCurrentItem(2);
                break;
            case R.id.ll_shop_product:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.ll_shop_recommend:
                vpFragment.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    //关注状态
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(CompanyAttentionEvent event) {
        // Events for other shops are ignored. On a match the local status is replaced and the
        // count moves by one: for example, 12 followers and an event status of "1" gives 13, and
        // any other status gives 11.
        if (commpanyInfo.getId().equals(event.getId())) {
            commpanyInfo.setStatus(event.getStatus());
            if (event.getStatus().equals("1")) {
                commpanyInfo.setAttentionNum(commpanyInfo.getAttentionNum() + 1);
            } else {
                commpanyInfo.setAttentionNum(commpanyInfo.getAttentionNum() - 1);
            }

            tvAttentionNumber.setText("" + commpanyInfo.getAttentionNum());
            llShopAttention.setBackgroundResource(commpanyInfo.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention : R.drawable.bg_shop_detail_home_top_attention_already);
            tvAttentionAdd.setVisibility(commpanyInfo.getStatus().equals("1") ? View.GONE : View.VISIBLE);
            tvAttention.setText(commpanyInfo.getStatus().equals("1") ? "已关注" : "关注");
        }
    }

    //Fragment下拉刷新
    private void callFragmentPullRefreshEnable(boolean enable) {
        // Positions 0 and 1 map directly and anything else goes to the third page, matching the
        // adapter's three pages.
        int currentPosition = vpFragment.getCurrentItem();
        if (currentPosition == 0) {
            companyInfoFragmentTui.onPullRefreshEnable(enable);
        } else if (currentPosition == 1) {
            companyInfoFragmentChan.onPullRefreshEnable(enable);
        } else {
            companyInfoFragmentNew.onPullRefreshEnable(enable);
        }
    }

    //Fragment切换
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyClassifyClickEvent(CompanyInfoTabEvent event) {
        // Any CompanyInfoTabEvent selects the first page, whatever its need value.
        vpFragment.setCurrentItem(0);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager has no fragment for
     * that position yet.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return companyInfoFragmentTui;
                case 1:
                    return companyInfoFragmentChan;
                default:
                    return companyInfoFragmentNew;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After the state is restored, the manager can return an earlier attached fragment
            // instead of the one from getItem. Storing it keeps the fields pointing at the
            // displayed pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    companyInfoFragmentTui = (CompanyInfoFragmentTui) fragment;
                    break;
                case 1:
                    companyInfoFragmentChan = (CompanyInfoFragmentChan) fragment;
                    break;
                default:
                    companyInfoFragmentNew = (CompanyInfoFragmentNew) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The fixed count of 3 matches the three tab rows, the three underlines and the three
            // child fragments.
            return 3;
        }
    }
}
