/*
 * Supplies a view pager with seven tabs, each showing a ZhenxingFragment that learns which typeid
 * to load from its arguments. The titles array sets both the tab titles and the tab count. getItem
 * builds each tab's fragment on first request and keeps it in a per-position field, so later calls
 * for the same position return that same instance.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.ZhenxingFragment;

public class PagerSlidingTabZXAdapter extends FragmentPagerAdapter {
	private ZhenxingFragment Fragment1;
	private ZhenxingFragment Fragment2;
	private ZhenxingFragment Fragment3;
	private ZhenxingFragment Fragment4;
	private ZhenxingFragment Fragment5;
	private ZhenxingFragment Fragment6;
	private ZhenxingFragment Fragment7;
	/**
	 * The order here fixes the tab order. Position 0 takes the first string as its title and gets
	 * typeid 4640 in getItem, so titles and the switch cases must stay aligned when tabs are added
	 * or moved.
	 */
	private final String[] titles = { "10本", "9本", "8本", "7本", "6本", "5本", "4本" };

	public PagerSlidingTabZXAdapter(FragmentManager fm) {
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
		// Stays null for any position outside 0 to 6, and getCount keeps the pager inside that
		// range because titles has seven entries.
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (Fragment1 == null) {
				Fragment1 = new ZhenxingFragment();

				Bundle bundle = new Bundle();
				// The typeid drops by one per tab, from 4640 at position 0 to 4634 at position 6.
				bundle.putInt("typeid", 4640);
				Fragment1.setArguments(bundle);
			}
			fragment = Fragment1;
			break;

		case 1:
			if (Fragment2 == null) {
				Fragment2 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4639);
				Fragment2.setArguments(bundle);
			}
			fragment = Fragment2;
			break;

		case 2:
			if (Fragment3 == null) {
				Fragment3 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4638);
				Fragment3.setArguments(bundle);
			}
			fragment = Fragment3;
			break;
		case 3:
			if (Fragment4 == null) {
				Fragment4 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4637);
				Fragment4.setArguments(bundle);
			}
			fragment = Fragment4;
			break;
		case 4:
			if (Fragment5 == null) {
				Fragment5 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4636);
				Fragment5.setArguments(bundle);
			}
			fragment = Fragment5;
			break;
		case 5:
			if (Fragment6 == null) {
				Fragment6 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4635);
				Fragment6.setArguments(bundle);
			}
			fragment = Fragment6;
			break;
		case 6:
			if (Fragment7 == null) {
				Fragment7 = new ZhenxingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("typeid", 4634);
				Fragment7.setArguments(bundle);
			}
			fragment = Fragment7;
			break;
		}
		return fragment;
	}
}
