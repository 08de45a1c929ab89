/*
 * Inflates the second menu page and, on API 14 and later, flips its children in. It wires its one
 * tile so that, after the shared click animation, the tile opens PhoneassistCollection. Page
 * tracking is reported in onResume and onPause under one fixed page name.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.threebladeassist.PhoneassistCollection;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.threebladeassist.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * Second menu page with a single tile.
 */
public class GuideFragmentTwo extends Fragment implements View.OnClickListener {

	private View secondView;
	private LinearLayout layoutJuesegonglue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		secondView = View.inflate(getActivity(), R.layout.second_menu, null);
		
		// 为了防止老版本SDK报错
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			SwitchAnimationUtil sa = new SwitchAnimationUtil();
			sa.startAnimation(secondView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		
		// This must run after inflation, since the lookup goes through secondView.
		initView();
		return secondView;
	}

	private void initView() {
		layoutJuesegonglue = (LinearLayout) secondView.findViewById(R.id.layout_juesegl);
		layoutJuesegonglue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The page opens from the animation's end callback, so it starts about 160ms after the
		// tap. The callback's view is compared by identity with the stored tile.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {

			@Override
			public void onClick(View v) {
				// No analytics event is logged for this tile.
				if (v == layoutJuesegonglue) {
					startActivity(new Intent(getActivity(), PhoneassistCollection.class));
				}
			}
		});

	}

	/**
	 * Only page start and end are tracked here. There is no MobclickAgent.onPause or onResume
	 * session call.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// This name must stay the same as the one passed to onPageStart in onResume, or start and
		// end are not paired.
		MobclickAgent.onPageEnd("GudgeFragmentwo");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GudgeFragmentwo");
	}
}
