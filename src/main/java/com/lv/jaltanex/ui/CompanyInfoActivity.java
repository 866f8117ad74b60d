/*
 * Shows a company's store page. It reads a company id from the launching intent, requests that
 * company's data through GoodsApi, and on a successful reply builds a row of custom tabs and a
 * pager of fragments, each given the parsed CompanyInfoEntity. Selecting a tab moves the pager,
 * except the fourth tab, which opens a single chat with the company (or the phone login screen)
 * and then moves the selection back to the last page tab. When the signed-in user's phone equals
 * the id, only three tabs are built. Sticky EventBus events reload the page after login and let
 * fragments switch tabs by index.
 */
package com.lv.jaltanex.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.fragment.CompanyInfoChatFragment;
import com.lv.jaltanex.fragment.CompanyInfoCircleFragment;
import com.lv.jaltanex.fragment.CompanyInfoClassifyFragment;
import com.lv.jaltanex.fragment.CompanyInfoHomeFragment;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.MyPageAdapter;
import com.lv.jaltanex.widget.NotSlipViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
*  店铺主页
* */
public class CompanyInfoActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.vp_content) NotSlipViewPager vpContent;
    private CompanyInfoHomeFragment shopDetailHomeFragment;
    private CompanyInfoClassifyFragment shopDetailClassifyFragment;
    private CompanyInfoCircleFragment shopDetailCircleFragment;
    private CompanyInfoChatFragment shopDetailChatFragment;
    private List<Fragment> fragmentList;
    private List<TabLayout.Tab> tabList;
    /**
     * Company id from the "id" extra; it is sent as "cpyid" and also compared with the signed-in
     * user's phone to choose between the three-tab and four-tab layouts.
     */
    private String id;
    /**
     * Set from each successful reply; the chat tab reads its accid and cpname, so it stays null
     * until the first reply arrives.
     */
    private CompanyInfoEntity entity;
    private MyPageAdapter mAdapter;// vp适配器

    /**
     * Titles and icons are paired by index; the NotChat/NoChat arrays are the same lists without
     * the last entry and are used when the user views their own company.
     */
    private String [] titles = {"首页", "产品分类", "微货圈", "联系客服"}; // tab标题
    private String [] titlesNotChat = {"首页", "产品分类", "微货圈"}; // tab标题
    private int [] icons = {R.drawable.ic_shop_detail_home, R.drawable.ic_shop_detail_product, R.drawable.ic_shop_detail_huo, R.drawable.ic_shop_detail_chat};
    private int [] iconsNoChat = {R.drawable.ic_shop_detail_home, R.drawable.ic_shop_detail_product, R.drawable.ic_shop_detail_huo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();
        initUI();
    }

    private void initUI() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
        }
        loadData();
    }

    /**
     * Index of the last page tab shown, restored after the chat tab is tapped so the highlight
     * returns to a tab that has a page; starts at 0.
     */
    private int lastTab = 0;
    /**
     * The reply is handled by listener; onLoginEvent calls this again after removing all tabs, so
     * each reply builds the tab row from scratch.
     */
    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cpyid", id);
        map.put("model", "Android");
        GoodsApi.myCompany(listener, map);
    }

    private RequestListener listener = new RequestListener() {

        public void onNext(String s) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() {
            }.getType();
            JsonResponseEntity<CompanyInfoEntity> jt = gson.fromJson(s, jsonType);
            // A reply with null data builds no tabs and no pages and gives no message.
            if (jt.data != null) {

                tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.color_10)));
                tabList = new ArrayList<>();

                // Own company: the user's phone matches the id, so the chat tab is left out and
                // only three tabs are built.
                if (UserUtil.getUser() != null && UserUtil.getUser().getPhone().equals(id)) {
                    for (int i = 0; i < titlesNotChat.length; i++) {
                        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.view_home_tab);
                        ImageView iv_tab_icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);
                        TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                        iv_tab_icon.setImageResource(iconsNoChat[i]);
                        tv_tab_title.setText(titlesNotChat[i]);
                        tabList.add(tab);
                    }
                    for (TabLayout.Tab tab : tabList) {
                        // Tabs are added unselected so nothing is selected before the adapter
                        // exists; the single selection happens at the end.
                        tabLayout.addTab(tab, false);
                    }
                } else {
                    for (int i = 0; i < titles.length; i++) {
                        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.view_home_tab);
                        ImageView iv_tab_icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);
                        TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                        iv_tab_icon.setImageResource(icons[i]);
                        tv_tab_title.setText(titles[i]);
                        tabList.add(tab);
                    }
                    for (TabLayout.Tab tab : tabList) {
                        tabLayout.addTab(tab, false);
                    }
                }


                // Attached only after the tabs are added, so adding them does not move the pager.
                tabLayout.addOnTabSelectedListener(onTabSelectedListener);
                fragmentList = new ArrayList<>();
                fragmentList.clear();

                entity = jt.data;

                fragmentList.add(CompanyInfoHomeFragment.newInstance(jt.data));
                fragmentList.add(CompanyInfoClassifyFragment.newInstance(jt.data));
                fragmentList.add(CompanyInfoCircleFragment.newInstance(jt.data));

                if (UserUtil.getUser()==null||UserUtil.getUser().getPhone().equals(id)) {
                    fragmentList.add(CompanyInfoChatFragment.newInstance(jt.data));
                }

                // The limit matches the three- or four-tab case, so every built page stays alive
                // once created.
                if (UserUtil.getUser() != null && UserUtil.getUser().getPhone().equals(id)) {
                    vpContent.setOffscreenPageLimit(3);
                } else {
                    vpContent.setOffscreenPageLimit(4);
                }

                // login is set by onLoginEvent, so the first load puts its adapter in loginAdapter
                // and a reload after login puts it in mAdapter.
                if (login) {
                    mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentList);
                    vpContent.setAdapter(mAdapter);
                } else {
                    loginAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentList);
                    vpContent.setAdapter(loginAdapter);
                }

                // Selecting tab 0 fires onTabSelected, which sets lastTab to 0 and shows page 0.
                tabLayout.getTabAt(0).select();
            }
        }

        public void onError(Throwable e) {
            UiHelp.makeToast(CompanyInfoActivity.this, e.getMessage());
        }


    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position in tabList is the page index; for example, tapping "联系客服" gives 3.
            int index = tabList.indexOf(tab);

            if (index == 3) { // 联系客服

                if (UserUtil.isLogin()) {

                    UiHelp.showSingleChatActivity(CompanyInfoActivity.this, entity.getAccid(), null, entity.getCpname());
                    // Example: while on page 1, tapping the chat tab opens the chat, then tab 1 is
                    // selected again, which sets the pager to page 1, where it already was.
                    tabLayout.getTabAt(lastTab).select();
                } else {
                    // Without login the chat tab stays selected; once login happens, the sticky
                    // LogOutEvent triggers a reload that rebuilds the tabs.
                    UiHelp.showLoginWithPhoneActivity(CompanyInfoActivity.this);
                }

            }else {
                lastTab = index;
                vpContent.setCurrentItem(index);
            }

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
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();

        listener.cancel();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private boolean login = false;
    private MyPageAdapter loginAdapter;

    // 登录后重新加载店铺数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LogOutEvent event) {
        // The event is sticky, so one posted before register in onCreate is still delivered; it
        // only acts when a user is present, clearing the tabs so the reload's tabs replace them.
        if (UserUtil.getUser() != null) {
            tabLayout.removeAllTabs();
            login = true;
            loadData();
        }
    }

    /**
     * 分类跳转
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyClassifyClickEvent(CompanyInfoTabEvent event) {
        // getNeed() is a tab index; getTabAt returns null when it is out of range, so the event is
        // ignored. Selecting index 3 acts like tapping the chat tab.
        TabLayout.Tab tab = tabLayout.getTabAt(event.getNeed());
        if (tab != null) {
            tab.select();
        }
    }
}
