/*
 * Supplies three tabs of GamePicListFragment pages to a ViewPager, one per title, each built with
 * its own number. getCount follows the titles array, so the titles and the switch in getItem must
 * stay the same length. Each fragment is created on first request and kept in a field, so repeated
 * calls return the same instance.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.GamePicListFragment;

/**
 * 名将、武器、灵兽图片页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "名将", "武器", "灵兽"};
    private GamePicListFragment gameListFragment0;
    private GamePicListFragment gameListFragment1; 
    private GamePicListFragment gameListFragment2; 
    public PagerSlidingTabAdapter(FragmentManager fm) {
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
			if (gameListFragment0 == null) {
				gameListFragment0 = new GamePicListFragment(6549);
			}
			fragment = gameListFragment0;
			break;
		case 1:
			if (gameListFragment1 == null) {
				gameListFragment1 = new GamePicListFragment(6550);
			}
			fragment = gameListFragment1;
			break;
			case 2:
				if (gameListFragment2 == null) {
					gameListFragment2 = new GamePicListFragment(6551);
				}
				fragment = gameListFragment2;
				break;
		}
        // Any position outside 0 to 2 falls through the switch and returns null.
        return fragment;
    }



}
