/*
 * Started service that downloads one advertised app per start request. onStartCommand runs on the
 * main thread, so it only checks for a duplicate, records the ad through AddDataDao and hands the
 * work to a new thread. download streams the file into the app's files directory and updates a
 * notification keyed by the ad's aid. On failure it removes the file and the record; on success it
 * opens the package installer.
 */
package cn.lorvaria.threebladeassist.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.dao.AddDataDao;
import cn.lorvaria.threebladeassist.data.AdverData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载广告里的应用（Intent 的 "addata"）到应用的文件目录，通知栏显示进度，完成后打开安装界面。
 * 开始下载时记入 adverdata 表，失败时删除记录；表里已有这条广告（按 litpic）时不再下载。
 */
public class DownloadServices extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final AdverData addata = (AdverData) intent.getSerializableExtra("addata");
		AddDataDao dao = AddDataDao.getInstance(this);
		// The duplicate check goes by litpic, so two ads that share a picture count as the same
		// download.
		if (!dao.getAdverList(addata.getLitpic()).isEmpty()) {
			ToastUtils.show(this, addata.getName() + " 已在下载列表中");
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The ad is recorded before the download starts, so a second start for the same ad is
		// turned away even while the first is still running.
		dao.saveAdverData(addata, addata.getStatus());
		// Network access is not allowed on the main thread, so the download runs on its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				download(addata);
				// stopSelf with this startId stops the service only if no newer start request has
				// arrived, so a running download keeps other downloads alive.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(AdverData addata) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(addata.getName()).setContentText("正在下载").setProgress(100, 0, false);
		// The aid is the notification id, so the start, progress and end messages all replace one
		// entry per ad.
		manager.notify(addata.getAid(), builder.build());
		// The file is named after the last path segment of the URL, so two URLs ending in the same
		// name write the same file.
		File file = new File(getFilesDir(), Uri.parse(addata.getUrl()).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(addata.getUrl()).openConnection();
			// Any status other than 200 counts as a failure and goes to the cleanup in the catch
			// block.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length; progress is then never
			// updated and the bar stays at 0 until the end.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			int shown = 0;
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// 每 10% 更新一次通知
				if (total > 0 && done * 10L / total > shown) {
					// The math uses long so that done * 10 cannot overflow for large files. For
					// example, with total 1,000,000 and done 250,000, 2,500,000 / 1,000,000 = 2,
					// so the bar shows 20%.
					shown = (int) (done * 10L / total);
					manager.notify(addata.getAid(), builder.setProgress(100, shown * 10, false).build());
				}
			}
			out.close();
			in.close();
		} catch (IOException e) {
			LogUtil.error(e);
			// The partial file and the dao record are both removed, so a later start for the same
			// ad is not turned away as a duplicate.
			file.delete();
			AddDataDao.getInstance(this).delete(addata.getAid());
			manager.notify(addata.getAid(), builder.setContentText("下载失败").setProgress(0, 0, false).build());
			return;
		}
		manager.notify(addata.getAid(), builder.setContentText("下载完成").setProgress(0, 0, false).build());
		// The file sits in app-private storage; making it world-readable lets the separate
		// installer app open it through the file URI.
		file.setReadable(true, false);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// A Service is not an Activity, so starting an activity from it needs the new-task flag.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
