/*
 * Binds GiftData items to gift_item rows and sends both row taps and button taps to
 * GiftDetailActivity with the gift's aid and icon. The constructor passes the data to ArrayAdapter
 * and installs the shared row listener on the ListView. getView reuses rows through a tag-held
 * ViewHolder, picks the background from the gift's type and shows exactly one of four buttons
 * based on its status. Each call gives all four buttons a new ClickListener bound to the current
 * gift, so a recycled row never opens an earlier gift.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.GiftDetailActivity;
import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.data.GiftData;

import java.util.List;

public class GiftAdapter extends ArrayAdapter<GiftData> {

	/**
	 * Kept only so the constructor can install the row click listener on it.
	 */
	private ListView listView;

	/**
	 * One listener instance, created with the adapter, serves every row of the list.
	 */
	private final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
			if (id == -1L) {
				return;
			}
			// The raw position is the index into the adapter's data, with no header offset; header
			// and footer taps are already filtered out by the -1 check.
			GiftData appGiftData = getItem(position);

			/* 跳转到详情 */
			Intent it = new Intent(getContext(), GiftDetailActivity.class);
			Bundle bd = new Bundle();
			// Sent as an int, whereas the news adapters send their "aid" as a String.
			bd.putInt("aid", appGiftData.getAid());
			bd.putString("icon", appGiftData.getIcon());
			it.putExtras(bd);
			((Activity) getContext()).startActivity(it);
		}
	};

	public GiftAdapter(Activity act, List<GiftData> appGiftDataList, ListView listView) {
		// Resource id 0 is never inflated by ArrayAdapter, because getView is overridden and
		// inflates gift_item itself.
		super(act, 0, appGiftDataList);
		this.listView = listView;
		this.listView.setOnItemClickListener(listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftData giftData = getItem(position);
		ViewHolder holder;
		// The context is the Activity given to the constructor, so this cast holds.
		Activity act = (Activity) getContext();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = act.getLayoutInflater().inflate(R.layout.gift_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.game_gift_item_name_tv);
			holder.shortTitleView = (TextView) convertView.findViewById(R.id.game_gift_item_shorttitle);
			holder.rewardView = (TextView) convertView.findViewById(R.id.game_gift_item_reward);
			holder.iconview = (ImageView) convertView.findViewById(R.id.icon);
			/** 领号 */
			holder.btnGrabNumber_linghao = (Button) convertView.findViewById(R.id.game_gift_item_btn);
			/** 淘号 */
			holder.btnGrabNumber_taohao = (Button) convertView.findViewById(R.id.game_gift_item_btn_yellow);
			/** 过期 */
			holder.btnGrabNumber_guoqi = (Button) convertView.findViewById(R.id.game_gift_item_btn_overtime);
			/** 等待发放 */
			holder.btnGrabNumber_wait = (Button) convertView.findViewById(R.id.game_gift_item_btn_wait);
			// The holder travels with the row view, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type 0 gets the plain list background; any other type gets the alternate one.
		if (giftData.getType() == 0) {
			convertView.setBackgroundResource(R.drawable.widget_listview_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.widget_listview_mybg);
		}
		holder.titleView.setText(giftData.getDname());
		holder.shortTitleView.setText(giftData.getTitle());
		// getReward must not return null, since trim is called on it.
		holder.rewardView.setText(giftData.getReward().trim());
		MainApplication.IMAGE_CACHE.get(giftData.getIcon(), holder.iconview);
		// Status -2 shows the yellow button, -3 the overtime one, 0 the normal one, and any other
		// value the wait one. Every branch sets all four visibilities because a recycled row still
		// carries the previous item's state.
		if (-2 == giftData.getStatus()) {
			holder.btnGrabNumber_taohao.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else if (-3 == giftData.getStatus()) {
			holder.btnGrabNumber_guoqi.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else if (giftData.getStatus() == 0) {
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_linghao.setVisibility(View.VISIBLE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else {
			holder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			holder.btnGrabNumber_linghao.setVisibility(View.GONE);
			holder.btnGrabNumber_taohao.setVisibility(View.GONE);
			holder.btnGrabNumber_wait.setVisibility(View.VISIBLE);
		}
		// Built on each call so the aid and icon match this position even when the row was
		// recycled from another gift.
		ClickListener clickListener = new ClickListener(giftData.getAid(), giftData.getIcon());
		holder.btnGrabNumber_linghao.setOnClickListener(clickListener);
		holder.btnGrabNumber_taohao.setOnClickListener(clickListener);
		holder.btnGrabNumber_guoqi.setOnClickListener(clickListener);
		holder.btnGrabNumber_wait.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Caches the child views of one gift_item row and is stored as that row's tag.
	 */
	private class ViewHolder {
		/** 名称 */
		private TextView titleView;
		/** 标题 */
		TextView shortTitleView;
		/** 奖励内容 */
		TextView rewardView;
		/** 图标 */
		ImageView iconview;
		/** 领号 */
		Button btnGrabNumber_linghao;
		/** 淘号 */
		Button btnGrabNumber_taohao;
		/** 过期 */
		Button btnGrabNumber_guoqi;
		/**
		 * 等待发放
		 */
		Button btnGrabNumber_wait;
	}

	/**
	 * Carries one gift's aid and icon url, so a button tap opens the same detail screen as tapping
	 * the row.
	 */
	private class ClickListener implements View.OnClickListener {
		private final int aid;
		private final String url;

		public ClickListener(int aid, String url) {
			this.aid = aid;
			this.url = url;
		}

		@Override
		public void onClick(View v) {

			/* 跳转到详情 */
			Intent it = new Intent(getContext(), GiftDetailActivity.class);
			Bundle bd = new Bundle();
			// Uses the same keys and types as the row listener, so GiftDetailActivity receives
			// identical extras from either path.
			bd.putInt("aid", this.aid);
			bd.putString("icon", this.url);
			it.putExtras(bd);
			((Activity) getContext()).startActivity(it);
		}

	}

}
