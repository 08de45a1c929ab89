/*
 * Feeds seven HotRoleFragment pages to a ViewPager, one per role title. getItem maps each position
 * from 0 to 6 to its own cached field and creates the fragment on first request with a number that
 * rises by two per tab, so tab 3 is built with 30192. getCount returns the length of titles, so a
 * new title also needs a new field and case.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.HotRoleFragment;

/**
 * 热门角色页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabAdvancedAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "白雪公主", "水力井宝","齐天大圣","超能少年","魔女娜娜","暗夜宝贝","小魔女" };
    private HotRoleFragment frush;
    private HotRoleFragment master;
    private HotRoleFragment fragment2;
    private HotRoleFragment fragment3;
    private HotRoleFragment fragment4;
    private HotRoleFragment fragment5;
    private HotRoleFragment fragment6;
    public PagerSlidingTabAdvancedAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
    	// Typed as HotRoleFragment, which still satisfies the Fragment return type.
    	HotRoleFragment fragment = null;
        switch (position) {
		case 0:
			// The first two caches have their own names but work the same way as fragment2 to
			// fragment6.
			if (frush == null) {
				frush = new HotRoleFragment(30186);
			}
			fragment = frush;
			break;
		case 1:
			if (master == null) {
				master = new HotRoleFragment(30188);
			}
			fragment = master;
			break;
		case 2:
				if (fragment2 == null) {
					fragment2 = new HotRoleFragment(30190);
				}
				fragment = fragment2;
				break;
		case 3:
				if (fragment3 == null) {
					fragment3 = new HotRoleFragment(30192);
				}
				fragment = fragment3;
				break;
		case 4:
				if (fragment4 == null) {
					fragment4 = new HotRoleFragment(30194);
				}
				fragment = fragment4;
				break;
		case 5:
				if (fragment5 == null) {
					fragment5 = new HotRoleFragment(30196);
				}
				fragment = fragment5;
				break;
		case 6:
				if (fragment6 == null) {
					fragment6 = new HotRoleFragment(30198);
				}
				fragment = fragment6;
				break;
		}
        // A position past 6 leaves fragment null, and null is returned.
        return fragment;
    }
}
