/*
 * Hosts the management screens for the user's own company. Three tabs, each with an icon and a
 * title, drive a pager of three fragments built from the CompanyInfoEntity passed as the
 * "companyInfo" extra. The "current" extra chooses the starting tab, both on creation and when a
 * new intent reaches a running instance. Results from launched activities are forwarded to the
 * third fragment.
 */
package com.lv.jaltanex.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.fragment.MeCompanyHomeFragment;
import com.lv.jaltanex.fragment.MeCompanyInfoFragment;
import com.lv.jaltanex.fragment.MeCompanyListFragment;
import com.lv.jaltanex.widget.MyPageAdapter;
import com.lv.jaltanex.widget.NotSlipViewPager;

import java.util.ArrayList;
import java.util.List;

public class CompanyManageActivity extends BaseCommonActivity {
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.vp_content) NotSlipViewPager vpContent;

    private MeCompanyInfoFragment myShopShopFragment;
    private MeCompanyHomeFragment myShopHomeFragment;
    private MeCompanyListFragment myShopListFragment;
    private List<Fragment> fragmentList;
    MyPageAdapter mAdapter;
    private List<TabLayout.Tab> tabList;
    /**
     * Only a value above 0 shows the badge on the third tab; with 0, as set here, every badge is
     * hidden.
     */
    private int cartNum = 0;
    /**
     * Starting tab index from the "current" extra, 0 when the extra is absent.
     */
    private int current = 0;
    private CompanyInfoEntity companyInfoEntity;
    private String [] titles = {"首页", "商品列表", "我的店铺"}; // tab标题
    private int [] icons = {R.drawable.ic_shop_me_detail_home, R.drawable.ic_shop_me_detail_shop, R.drawable.ic_shop_shop_detail};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUI();
    }

    private void initUI() {

        if (getIntent().getExtras() != null) {
            current = getIntent().getIntExtra("current", 0);
            // May be null when the intent has no extras; it is passed as-is to all three
            // fragments.
            companyInfoEntity = getIntent().getParcelableExtra("companyInfo");
        }

        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.color_10)));
        tabList = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.view_home_tab);
            ImageView iv_tab_icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);
            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView tv_car = tab.getCustomView().findViewById(R.id.tv_car);
            iv_tab_icon.setImageResource(icons[i]);
            tv_tab_title.setText(titles[i]);
            // The badge belongs only to the third tab (index 2).
            if (cartNum > 0 && i == 2) {
                tv_car.setVisibility(View.VISIBLE);
                tv_car.setText(cartNum + "");
            } else {
                tv_car.setVisibility(View.GONE);
            }

            tabList.add(tab);
        }

        for (TabLayout.Tab tab : tabList) {
            // TabLayout selects the first tab added to an empty layout; the listener is not
            // attached yet, so that selection does not touch the pager.
            tabLayout.addTab(tab);
        }

        fragmentList = new ArrayList<>();
        // Attached after the tabs are added, so the automatic first selection does not reach the
        // pager before it has an adapter.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        fragmentList.clear();
        fragmentList.add(MeCompanyHomeFragment.newInstance(companyInfoEntity));
        fragmentList.add(MeCompanyListFragment.newInstance(companyInfoEntity));
        fragmentList.add(MeCompanyInfoFragment.newInstance(companyInfoEntity));
        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentList);
        vpContent.setAdapter(mAdapter);
        // With three pages, this keeps all of them alive, so switching tabs does not recreate any
        // fragment.
        vpContent.setOffscreenPageLimit(3);

        // getIntentData selects the "current" tab, as it does for a new intent; the lines below
        // select it again.
        getIntentData(getIntent());

        // When current is 0, tab 0 is already selected and select() only counts as a reselect,
        // which moves nothing; the explicit setCurrentItem covers that case.
        tabLayout.getTabAt(current).select();
        vpContent.setCurrentItem(current);
    }


    /**
     * Also used from onNewIntent. An out-of-range current makes getTabAt return null; the catch
     * swallows the resulting exception and leaves the selection unchanged.
     */
    private void getIntentData(Intent intent) {
        if (intent.getExtras() != null) {
            int tabId = intent.getIntExtra("current", 0);
            try {
                tabLayout.getTabAt(tabId).select();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Index 2 is the MeCompanyInfoFragment; it receives every request code, before the
        // activity's own handling.
        Fragment fm = fragmentList.get(2);
        fm.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the tab changes; the "companyInfo" extra of the new intent is not read again.
        getIntentData(intent);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // tabList and fragmentList are filled in the same order, so the tab position is also
            // the page index.
            int index = tabList.indexOf(tab);

            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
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
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
