/*
 * Builds a menu screen of tiles, each of which opens another page. On Ice Cream Sandwich and
 * later, the inflated view also gets a horizontal flip animation. onCreateView inflates the
 * layout, and initView then finds each tile and makes this fragment its click listener. onClick
 * plays a press animation, and its callback logs an analytics event and starts the activity
 * matching the tile, adding extras for some tiles. One tile is wired only when getMetaValue reads
 * the UMENG_CHANNEL meta-data as "lenovo", and onResume and onPause make paired analytics
 * page-start and page-end calls.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.threebladeassist.GamePicPage;
import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.NewGiftPage;
import cn.lorvaria.threebladeassist.NewsListPage;
import cn.lorvaria.threebladeassist.PhoneassistCollection;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.ShiYongPage;
import cn.lorvaria.threebladeassist.SpecialRaiderPage;
import cn.lorvaria.threebladeassist.VideoListPage;
import cn.lorvaria.threebladeassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.threebladeassist.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * firstView and the tile fields are set in onCreateView, and onClick reads them, so clicks only
 * arrive after that has run.
 */
public class GuideFragmentOne extends Fragment implements View.OnClickListener {

	private View firstView;
	/**
	 * onClick matches the clicked view against these fields by reference, not by id.
	 */
	private LinearLayout layoutYxtj, layoutSyzl, layoutLzgl, layoutJdgl, layoutZhgl, layoutNews, layoutVideo,
			layoutGift, layoutGame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the container argument goes unused and the fragment system
		// attaches the returned view.
		firstView = View.inflate(getActivity(), R.layout.first_menu, null);
		
		// 为了防止老版本SDK报错
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			SwitchAnimationUtil sa = new SwitchAnimationUtil();
			sa.startAnimation(firstView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}

		// This must run after inflation, since every lookup goes through firstView.
		initView();
		return firstView;
	}

	private void initView() {
		layoutYxtj = (LinearLayout) firstView.findViewById(R.id.layout_tujian);
		layoutSyzl = (LinearLayout) firstView.findViewById(R.id.layout_shiyong);
		layoutLzgl = (LinearLayout) firstView.findViewById(R.id.layout_lianzhao);
		layoutJdgl = (LinearLayout) firstView.findViewById(R.id.layout_jdgl);
		layoutNews = (LinearLayout) firstView.findViewById(R.id.layout_news);
		layoutZhgl = (LinearLayout) firstView.findViewById(R.id.layout_zhgl);
		layoutGame = (LinearLayout) firstView.findViewById(R.id.layout_tujian_server);

		layoutVideo = (LinearLayout) firstView.findViewById(R.id.layout_video);
		layoutGift = (LinearLayout) firstView.findViewById(R.id.layout_gift);

		// The constant is on the left, so a null channel simply compares false. For any other
		// channel, layoutGame keeps the visibility the layout gives it and gets no listener.
		if ("lenovo".equals(getMetaValue(getActivity(), "UMENG_CHANNEL"))) {
			layoutGame.setVisibility(View.VISIBLE);
			layoutGame.setOnClickListener(this);
		}
		layoutYxtj.setOnClickListener(this);
		layoutSyzl.setOnClickListener(this);
		layoutLzgl.setOnClickListener(this);
		layoutNews.setOnClickListener(this);
		layoutZhgl.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutJdgl.setOnClickListener(this);
		layoutGift.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Navigation runs inside the animation callback rather than at once, so the press effect
		// plays first. A view that matches none of the tiles does nothing.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {

			@Override
			public void onClick(View v) {
				if (v == layoutYxtj) {
					MobclickAgent.onEvent(MainApplication.gApp, "v1");
					startActivity(new Intent(getActivity(), GamePicPage.class));
				} else if (v == layoutSyzl) {
					MobclickAgent.onEvent(MainApplication.gApp, "v2");
					startActivity(new Intent(getActivity(), ShiYongPage.class));
				} else if (v == layoutLzgl) {
					MobclickAgent.onEvent(MainApplication.gApp, "v3");
					// Lzgl and Jdgl both open SpecialRaiderPage and differ only in the typeid and
					// title extras.
					Intent lzglIntent = new Intent(getActivity(), SpecialRaiderPage.class);
					lzglIntent.putExtra("typeid", 6546);
					lzglIntent.putExtra("title", "连招攻略");
					startActivity(lzglIntent);
				} else if (v == layoutJdgl) {
					MobclickAgent.onEvent(MainApplication.gApp, "v4");
					Intent jdglIntent = new Intent(getActivity(), SpecialRaiderPage.class);
					jdglIntent.putExtra("typeid", 6545);
					jdglIntent.putExtra("title", "加点攻略");
					startActivity(jdglIntent);
				} else if (v == layoutNews) {
					MobclickAgent.onEvent(MainApplication.gApp, "v5");
					// News and Zhgl share NewsListPage in the same way.
					Intent zxzlIntent = new Intent(getActivity(), NewsListPage.class);
					zxzlIntent.putExtra("typeid", 5278);
					zxzlIntent.putExtra("title", "最新资讯");
					startActivity(zxzlIntent);
				} else if (v == layoutZhgl) {
					MobclickAgent.onEvent(MainApplication.gApp, "v6");
					Intent zhglIntent = new Intent(getActivity(), NewsListPage.class);
					zhglIntent.putExtra("typeid", 5279);
					zhglIntent.putExtra("title", "游戏技巧");
					startActivity(zhglIntent);
				} else if (v == layoutVideo) {
					MobclickAgent.onEvent(MainApplication.gApp, "v7");
					Intent video = new Intent(getActivity(), VideoListPage.class);
					video.putExtra("title", "视频欣赏");
					// VideoListPage takes its id under the key sid instead of typeid.
					video.putExtra("sid", 5280);
					startActivity(video);
				} else if (v == layoutGift) {
					MobclickAgent.onEvent(MainApplication.gApp, "v8");
					startActivity(new Intent(getActivity(), NewGiftPage.class));
				} else if (v == layoutGame) {
					// Reachable only when initView registered the listener for the lenovo channel.
					MobclickAgent.onEvent(MainApplication.gApp, "v9");
					startActivity(new Intent(getActivity(), PhoneassistCollection.class));
				}
			}
		});
	}

	/**
	 * 获取渠道
	 * 
	 * @param ctx
	 * @param metaKey
	 * @return
	 */
	public String getMetaValue(Context ctx, String metaKey) {
		// Returns null for a null argument, a package that is not found, a missing meta-data
		// bundle or an absent key.
		Bundle metaData = null;
		String metaValue = null;
		if (ctx == null || metaKey == null) {
			return null;
		}
		try {
			// GET_META_DATA is needed here, because without it ApplicationInfo.metaData is null.
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				// Bundle.getString gives null when the stored value is not a String, such as a
				// numeric meta-data entry.
				metaValue = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaValue;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart, so the analytics calls pair up.
		MobclickAgent.onPageEnd("GudegFragmentone");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GudegFragmentone");
		MobclickAgent.onResume(getActivity());
	}
}
