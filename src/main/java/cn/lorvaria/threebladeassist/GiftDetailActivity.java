/*
 * Shows one gift and lets the user take a code. onCreate fires a show request and the take button
 * fires a take request, both through request, whose one listener tells the answers apart by their
 * keys. A uid saved in preferences decides between taking and opening the login screen.
 */
package cn.lorvaria.threebladeassist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.usemanager.LoginActivity;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 礼包详情（"aid" 为 int，"icon" 为图标地址）：名称、内容、剩余数量，登录用户可领取激活码。
 */
public class GiftDetailActivity extends BaseActivity {

	private int aid;
	private TextView tvCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);
		initTitle("礼包详情");
		// A missing aid becomes 0 and is still sent in both kinds of request.
		aid = getIntent().getIntExtra("aid", 0);
		MainApplication.IMAGE_CACHE.get(getIntent().getStringExtra("icon"), (ImageView) findViewById(R.id.iv_gift_icon));
		tvCode = (TextView) findViewById(R.id.tv_gift_code);
		findViewById(R.id.btn_take).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int uid = getUid();
				// -1 is getUid's default, meaning no saved login; such users are sent to the login
				// screen and no take request is made.
				if (uid == -1) {
					startActivity(new Intent(GiftDetailActivity.this, LoginActivity.class));
				} else {
					request("m=Gift&a=take&aid=" + aid + "&uid=" + uid);
				}
			}
		});
		// The show request runs even without a login, with uid=-1 in the query.
		request("m=Gift&a=show&aid=" + aid + "&uid=" + getUid());
	}

	/**
	 * Reads the uid from the threebladeassist preferences file, or -1 when none is stored.
	 */
	private int getUid() {
		return getSharedPreferences("threebladeassist", MODE_PRIVATE).getInt("uid", -1);
	}

	/**
	 * 详情和领号的应答都可能带 code；领号失败时应答带 error（已领完、已过期、未开始、已领过）。
	 */
	private void request(final String params) {
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + params;
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The checks run in order: an error key wins, a dname key marks a show answer, and
				// anything else counts as a successful take.
				if (response.has("error")) {
					ToastUtils.show(GiftDetailActivity.this, response.optString("error"));
				} else if (response.has("dname")) {
					((TextView) findViewById(R.id.tv_gift_name)).setText(response.optString("dname") + " · "
							+ response.optString("title"));
					((TextView) findViewById(R.id.tv_gift_content)).setText(response.optString("content"));
					((TextView) findViewById(R.id.tv_gift_remain)).setText("剩余：" + response.optInt("remain"));
				} else {
					// After a success, request runs again with the show params, and that answer
					// then lands in the dname branch above.
					ToastUtils.show(GiftDetailActivity.this, "领取成功");
					// 剩余数量随之减少
					request("m=Gift&a=show&aid=" + aid + "&uid=" + getUid());
				}
				// Checked after every branch, including the error one, so any answer carrying a
				// code reveals it.
				if (response.has("code")) {
					tvCode.setText("您的激活码：" + response.optString("code"));
					tvCode.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley failure, for example a timeout, gets the same network toast.
				ToastUtils.show(GiftDetailActivity.this, "网络连接失败，请检查网络是否正常");
			}
		}));
	}
}
