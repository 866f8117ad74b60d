/*
 * Serves a given list of fragments to a ViewPager, one page per entry and in list order.
 */
package com.lv.jaltanex.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器
 */
public class MyPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    /**
     * The fragments still get setUserVisibleHint, which they use to load their page.
     */
    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so the adapter sees later changes to it.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount(), so they index the list directly.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
