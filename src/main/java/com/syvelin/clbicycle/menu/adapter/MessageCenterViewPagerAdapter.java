package com.syvelin.clbicycle.menu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The message center's two pages, in the order MessageCenterActivity adds them. The tab strip
 * takes its labels from getPageTitle.
 */
public class MessageCenterViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position. The fragment list must hold the announcements page first and the
     * system messages page second, with no more than two pages.
     */
    private static final String[] TITLES = {"平台公告", "系统消息"};
    private List<Fragment> fragments;

    public MessageCenterViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
