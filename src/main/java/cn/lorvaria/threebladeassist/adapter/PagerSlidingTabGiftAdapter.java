/*
 * Provides the two gift tabs, recommended gifts first and latest gifts second, to a ViewPager.
 * Each fragment is created without arguments on first request and kept in its field, so every
 * later getItem for that position returns the same instance. The titles array sets the count of
 * two.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.LatestGiftFragment;
import cn.lorvaria.threebladeassist.fragment.RecGiftFragment;

/**
 * 礼包页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabGiftAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "热门推荐", "最新礼包" };
    private RecGiftFragment recGiftFragment;
    private LatestGiftFragment latestGiftFragment;
   
    public PagerSlidingTabGiftAdapter(FragmentManager fm) {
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
    	Fragment fragment = null;
        switch (position) {
		
		case 0:
			if (recGiftFragment == null) {
				recGiftFragment = new RecGiftFragment();
			}
			fragment = recGiftFragment;
			break;
		case 1:
			if (latestGiftFragment == null) {
				latestGiftFragment = new LatestGiftFragment();
			}
			fragment = latestGiftFragment;
			break;
			
		}
        // Any other position returns null.
        return fragment;
    }



}
