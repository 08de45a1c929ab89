/*
 * Checks for a new app version. checkAppUpdate fetches a JSON version file relative to SERVER_URL
 * and compares its versionCode with the installed one. When the server's code is higher,
 * showNoticeDialog offers to download the update through the system DownloadManager. isShowMsg
 * decides whether "up to date" and failure toasts appear.
 */
package cn.lorvaria.threebladeassist.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.lorvaria.threebladeassist.MainApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 检查更新：读服务器上的版本文件 {versionCode, versionName, notes, url}，有新版本时提示下载。
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	/**
	 * The instance is created lazily on first call, and every later call returns that same object.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * @param isShowMsg 为 true 时（从菜单检查）已是最新版本或检查失败也给出提示
	 * @param url 版本文件相对服务器根地址的路径
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg, String url) {
		// The path is appended to SERVER_URL, not to NEW_COLLECT_URL, so it points at a file
		// rather than at the index.php query interface.
		MainApplication.queue.add(new JsonObjectRequest(DataTypeMap.NetHeadURL.SERVER_URL + url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A missing or non-numeric versionCode reads as 0, which is never higher
						// than the installed code, so it counts as up to date.
						if (response.optInt("versionCode") > getVersionCode(context)) {
							showNoticeDialog(context, response);
						} else if (isShowMsg) {
							ToastUtils.show(context, "已是最新版本");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (isShowMsg) {
							ToastUtils.show(context, "无法获取版本信息，请稍后再试");
						}
					}
				}));
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is queried, so this can only fail in a broken install, and the
			// checked exception is wrapped in an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	private void showNoticeDialog(final Context context, final JSONObject version) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("versionName"))
				.setMessage(version.optString("notes"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The system DownloadManager does the download outside the app, and its
						// notification stays visible after completion; the negative button has no
						// listener and only closes the dialog.
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.optString("url")));
						request.setTitle(version.optString("versionName"));
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
