/*
 * Sends two ad requests at launch, for positions 1 and 2, and stores each result in its
 * MainApplication slot. It counts the answers as they come in; whichever arrives second opens
 * MainPage and closes this screen.
 */
package cn.lorvaria.threebladeassist;

import android.content.Intent;
import android.os.Bundle;

import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 启动页：取首页的两条广告存入 MainApplication.optionAd / optionAdtwo，两条都有了回应后打开首页。
 */
public class StartPage extends BaseActivity {

	/**
	 * Counts answers of either kind, success or failure. The screen moves on when the count
	 * reaches 2.
	 */
	private int answered = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		loadAdver(1);
		loadAdver(2);
	}

	private void loadAdver(final int position) {
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + "m=Adver&a=show&position=" + position;
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				AdverData data = NetAddress.getAdverData(response);
				// A null parse clears the slot to null. Otherwise the slot becomes {status, data},
				// for example {2, ad}.
				Object[] option = data == null ? null : new Object[] { data.getStatus(), data };
				if (position == 1) {
					MainApplication.optionAd = option;
				} else {
					MainApplication.optionAdtwo = option;
				}
				onAnswered();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request still counts, so the app moves on even offline. That slot keeps
				// whatever value it held before.
				onAnswered();
			}
		}));
	}

	/** Volley answers on the main thread, so the count needs no lock. */
	private void onAnswered() {
		// Pre-increment: the first answer raises the count to 1 and waits, and the second raises
		// it to 2 and navigates.
		if (++answered == 2) {
			startActivity(new Intent(this, MainPage.class));
			finish();
		}
	}
}
