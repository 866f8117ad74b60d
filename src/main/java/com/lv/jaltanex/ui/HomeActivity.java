package com.lv.jaltanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.Constants;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.event.MessageUnreadEvent;
import com.lv.jaltanex.fragment.CircleFragment;
import com.lv.jaltanex.fragment.ClassifyFragment;
import com.lv.jaltanex.fragment.HomeFragment;
import com.lv.jaltanex.fragment.MeFragment;
import com.lv.jaltanex.fragment.MessageFragment;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.MyPageAdapter;
import com.lv.jaltanex.widget.NotSlipViewPager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目首页
 */

public class HomeActivity extends BaseCommonActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    NotSlipViewPager vpContent;
    @BindView(R.id.iv_huoquan)
    ImageView ivHuoquan;

    private Unbinder unbinder;

    // 当前activity是否处于前台
    public static boolean isForeground = false;
    private int cartNum = 0;//购物车数量

    private MyPageAdapter mAdapter;
    /**
     * The empty third entry has no title and icon resource 0. Index 3 is the message tab, whose
     * badge setUnreadData updates.
     */
    private String[] titles = {"首页", "分类", "", "消息", "我的"};
    private int[] icons = new int[]{R.drawable.ic_home_information_selector,
            R.drawable.ic_classsified_information_selector,
            0,
            R.drawable.ic_message_information_selector,
            R.drawable.ic_me_information_selector};
    private List<Fragment> fragmentList;
    private List<TabLayout.Tab> tabList;
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private CircleFragment circleFragment;
    private MeFragment meFragment;
    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        //启动广告获取服务
        UiHelp.startGetAdService(this);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.color_10)));
        tabList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.view_home_tab);
            ImageView iv_tab_icon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_icon);
            TextView tv_tab_title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView tv_car = (TextView) tab.getCustomView().findViewById(R.id.tv_car);
            iv_tab_icon.setImageResource(icons[i]);
            tv_tab_title.setText(titles[i]);
            if (cartNum > 0 && i == 3) {
                tv_car.setVisibility(View.VISIBLE);
                tv_car.setText(cartNum + "");
            } else {
                tv_car.setVisibility(View.GONE);
            }
            tabList.add(tab);
        }
        for (TabLayout.Tab tab : tabList) {
            tabLayout.addTab(tab);
        }
        fragmentList = new ArrayList<>();

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tabLayout.getTabAt(0).select();
        fragmentList.clear();
        // Fragment order must match titles and icons, because the tab's index in tabList is used
        // directly as the pager item.
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(ClassifyFragment.newInstance());
        fragmentList.add(CircleFragment.newInstance());
        fragmentList.add(MessageFragment.newInstance());
        fragmentList.add(MeFragment.newInstance());
        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentList);
        vpContent.setAdapter(mAdapter);
        // With five pages, a limit of 5 keeps every fragment alive once created, so switching tabs
        // never recreates one.
        vpContent.setOffscreenPageLimit(5);
        getIntentData(getIntent());
    }


    private void getIntentData(Intent intent) {
        if (intent.getExtras() != null) {
            int tabId = intent.getIntExtra("TabId", 0);
            // getTabAt returns null for an index outside 0..4. The resulting exception is caught
            // and the selected tab stays unchanged.
            try {
                tabLayout.getTabAt(tabId).select();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance applies the TabId of each new intent, not just the first.
        getIntentData(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // moveTaskToBack(false) only succeeds when this activity is the task root; on false
            // the task is moved anyway. Returning true keeps back from finishing the activity.
            if (!moveTaskToBack(false)) {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.RESPOND_CAPTURE://扫码
                String result = data.getStringExtra("result_string");
                // Only payloads containing one of these prefixes are routed; anything else just
                // shows a toast.
                if (result.contains("SYY_CPYID") || result.contains("SYY_SPUID") ||
                        result.contains("SYY_COO") || result.contains("SYY_MENT") || result.contains("SYY_SCHAT") || result.contains("SYY_CHAT")) {
                    // Scan payloads are underscore-separated: "SYY_SPUID_abc" splits into ["SYY",
                    // "SPUID", "abc"]. strings[1] picks the target and strings[2] holds the
                    // encoded id passed to DesUtil.decode. Anything after a third underscore is
                    // not used.
                    String[] strings = result.split("_");
                    boolean hasId = strings.length > 2;
                    // CPYID and SCHAT both open the company page.
                    if ((strings[1].equals("CPYID") || strings[1].equals("SCHAT")) && hasId) {
                        String cpyid = strings[2];
                        cpyid = DesUtil.decode(cpyid);
                        UiHelp.showCompanyDetailActivity(HomeActivity.this, cpyid);
                    } else if (strings[1].equals("SPUID") && hasId) {
                        String spuid = strings[2];
                        spuid = DesUtil.decode(spuid);
                        UiHelp.showShopDeDetailActivity(HomeActivity.this, spuid);
                    } else if (strings[1].equals("COO")) {
                        UiHelp.showCompanyConnectActivity(HomeActivity.this, 2);
                    } else if (strings[1].equals("MENT")) {
                        UiHelp.showHuDongMessageActivity(this);
                    } else if (strings[1].equals("CHAT") && hasId) {
                        String id = strings[2];
                        id = DesUtil.decode(id);
                        UiHelp.showArticleDetailActivity(HomeActivity.this, id);
                    }
                } else {
                    UiHelp.makeToast(this, "暂时只支持本app内的二维码识别");
                }
                break;
        }
    }


    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int index = tabList.indexOf(tab);
            View view = tab.getCustomView();
            final TextView tvTitle = view.findViewById(R.id.tv_tab_title);
            vpContent.setCurrentItem(index);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Sticky: the last posted event of this type is also delivered when this activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHomeTabCheckEvent(HomeTabEvent event) {
        tabLayout.getTabAt(event.getNeed()).select();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageUnreadEvent(MessageUnreadEvent event) {
        setUnreadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLogOutEvent(LogOutEvent event) {
        setUnreadData();
    }

    private void setUnreadData() {
        TabLayout.Tab tab = tabList.get(3);
        TextView tv_car = tab.getCustomView().findViewById(R.id.tv_car);
        // The badge hides when no user is logged in or the unread total is 0. Both unread changes
        // and logout refresh it.
        if (UserUtil.getUser() != null) {
            int total = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (total == 0) {
                tv_car.setVisibility(View.GONE);
            } else {
                tv_car.setVisibility(View.VISIBLE);
                tv_car.setText(total + "");
            }
        } else {
            tv_car.setVisibility(View.GONE);
        }
    }
}
