/*
 * Login screen: it checks both fields locally, then POSTs them as form parameters to the User
 * login endpoint through the shared Volley queue. The server answer is JSON. A "uid" key means
 * success, and then uid and name are saved, other screens are told by a local broadcast and the
 * page closes. Anything else is shown to the user as a toast.
 */
package cn.lorvaria.threebladeassist.usemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.threebladeassist.BaseActivity;
import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：成功后把 uid 和 name 存入 threebladeassist，发出 cn.lorvaria.LOGIN 广播并关闭页面。
 */
public class LoginActivity extends BaseActivity {

	private EditText etUsername;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initTitle("登录");
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is trimmed but the password is not, so spaces in a password are
				// sent as typed; a username of only spaces counts as empty.
				String username = etUsername.getText().toString().trim();
				String password = etPassword.getText().toString();
				if (username.length() == 0 || password.length() == 0) {
					ToastUtils.show(LoginActivity.this, "请输入用户名和密码");
				} else {
					login(username, password);
				}
			}
		});
	}

	private void login(final String username, final String password) {
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + "m=User&a=login";
		// Volley sends the map from getParams as the form body of this POST, and it delivers both
		// callbacks on the main thread.
		MainApplication.queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Success is decided only by the presence of uid, whatever other keys the
					// answer has.
					if (result.has("uid")) {
						// getInt and getString throw JSONException if uid is not numeric or name
						// is missing. That happens before commit, so nothing is saved and the
						// catch below shows the failure toast.
						getSharedPreferences("threebladeassist", MODE_PRIVATE).edit().putInt("uid", result.getInt("uid"))
								.putString("name", result.getString("name")).commit();
						// The broadcast is local, so only receivers registered with
						// LocalBroadcastManager in this process hear it.
						LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
						ToastUtils.show(LoginActivity.this, "登录成功");
						finish();
					} else {
						// An answer with neither uid nor error shows an empty toast, because
						// optString returns an empty string.
						ToastUtils.show(LoginActivity.this, result.optString("error"));
					}
				} catch (JSONException e) {
					// Reached for a body that is not JSON, or when uid or name is malformed as
					// described above.
					ToastUtils.show(LoginActivity.this, "登录失败，请稍后再试");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络是否正常");
			}
		}) {
			// The captured username and password become the form fields for this request.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("password", password);
				return params;
			}
		});
	}
}
