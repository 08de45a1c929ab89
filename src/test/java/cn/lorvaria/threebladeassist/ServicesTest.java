/*
 * Tests for the app list page, the feedback conversation, the about page, UpdateManager version
 * checks and ad downloads through DownloadServices. Update checks and downloads finish
 * asynchronously. Tests either wait with await or use check, which sleeps and idles the main
 * looper 50 times at 20 ms, about one second in all. AddDataDao holds a record for each ad
 * download keyed by its picture URL. A completed download keeps its record, and a failed one
 * removes it.
 */
package cn.lorvaria.threebladeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.dao.AddDataDao;
import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.DownloadServices;
import cn.lorvaria.threebladeassist.util.UpdateManager;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTest {

	@Test
	public void theAppListShowsTheServersAppsAndOpensTheirDownloads() {
		PhoneassistCollection page = open(PhoneassistCollection.class, new Intent());
		ListView list = (ListView) page.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getCount());
		// Row 0 is built through the adapter so that its download button exists outside a laid-out
		// list. The click starts ACTION_VIEW on the app's download URL.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("三国塔防", ((TextView) row.findViewById(R.id.app_list_item_name_text1)).getText().toString());
		row.findViewById(R.id.download_btn_xiazai).performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://marketapi.appmarket.example/index.php?m=android&a=download&aid=7001&token=tafang",
				download.getDataString());
	}

	private static String rows(ListAdapter adapter) {
		// Joins each item's string form with a trailing '|', so two items give "a|b|" and an empty
		// adapter gives "".
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.append(adapter.getItem(i)).append('|');
		}
		return rows.toString();
	}

	@Test
	public void feedbackShowsTheConversationAndRefusesAnEmptyReply() {
		Conversation conversation = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation();
		conversation.addUserReply("礼包领不了");
		conversation.addDevReply("已修复");
		FeedBackActivity page = open(FeedBackActivity.class, new Intent());
		ListView list = (ListView) page.findViewById(R.id.list);
		// Replies appear in the order they were added, each with its sender's prefix.
		assertEquals("我：礼包领不了|开发者：已修复|", rows(list.getAdapter()));
		TextView content = (TextView) page.findViewById(R.id.et_content);
		// Content made only of spaces counts as empty: a toast appears and the list stays at 2.
		content.setText("  ");
		page.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入反馈内容", toast());
		assertEquals(2, list.getCount());
		content.setText("谢谢");
		page.findViewById(R.id.btn_send).performClick();
		assertEquals("我：礼包领不了|开发者：已修复|我：谢谢|", rows(list.getAdapter()));
		// A successful send appends the reply and clears the input field.
		assertEquals("", content.getText().toString());
	}

	@Test
	public void aboutShowsTheNameAndVersionThePackageDeclares() {
		AboutActivity about = open(AboutActivity.class, new Intent());
		assertEquals("三国之刃助手", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	/** Checks for an update from an activity and gives the main looper a second for the answer. */
	private static void check(AboutActivity context, boolean showMsg, String url) {
		// The toast is reset first so that the latest toast comes from this check alone.
		ShadowToast.reset();
		UpdateManager.getUpdateManager().checkAppUpdate(context, showMsg, url);
		for (int i = 0; i < 50; i++) {
			sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anUpdateCheckOffersANewerVersionAndElseToastsOnlyFromTheMenu() {
		AboutActivity context = open(AboutActivity.class, new Intent());
		// The package is version 1 and the server offers a newer one, so a dialog appears even
		// though showMsg is false.
		check(context, false, "version.json");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Nothing is enqueued until the positive button is clicked. The click enqueues one request
		// for the apk under SERVER_URL.
		assertEquals(0, shadowOf(dm).getRequestCount());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(DataTypeMap.NetHeadURL.SERVER_URL + "files/threebladeassist-1.1.apk",
				shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		// Raising versionCode to 2 means the server version is not newer. In both cases showMsg
		// false gives no toast and true gives the matching toast, and no dialog appears.
		info.versionCode = 2;
		ShadowAlertDialog.reset();
		String[][] cases = { { "version.json", "已是最新版本" }, { "missing.json", "无法获取版本信息，请稍后再试" } };
		for (String[] c : cases) {
			check(context, false, c[0]);
			assertNull(ShadowToast.getTextOfLatestToast());
			check(context, true, c[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static AdverData ad(int aid, String file) {
		// Status 2 marks a download ad. The picture URL doubles as the DAO key that getAdverList
		// looks up.
		AdverData ad = new AdverData();
		ad.setAid(aid);
		ad.setName("三国塔防");
		ad.setLitpic(DataTypeMap.NetHeadURL.SERVER_URL + "pic/ad" + aid + ".png");
		ad.setUrl(DataTypeMap.NetHeadURL.SERVER_URL + "files/" + file);
		ad.setStatus(2);
		return ad;
	}

	private static void startDownload(AdverData ad) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadServices.class).putExtra("addata", ad);
		// create and startCommand with flags 0 and startId 1 run the service's start on the test
		// thread.
		Robolectric.buildService(DownloadServices.class, intent).create().startCommand(0, 1);
	}

	private static String notice(int aid) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the content text of the notification posted with the aid as its id, or null if
		// none was posted.
		return shadowOf(nm).getNotification(aid) == null ? null
				: shadowOf(shadowOf(nm).getNotification(aid)).getContentText().toString();
	}

	@Test
	public void anAdDownloadRunsToItsEndStaysRecordedAndIsNotRepeated() {
		AdverData ad = ad(9001, "ad-sanguotafang.apk");
		AddDataDao dao = AddDataDao.getInstance(RuntimeEnvironment.getApplication());
		startDownload(ad);
		Intent[] install = new Intent[1];
		// The first activity started after the download is the package installer. Its file must be
		// the full 64 KiB.
		await(() -> (install[0] = nextStarted()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(64 * 1024, new File(install[0].getData().getPath()).length());
		assertEquals("下载完成", notice(9001));
		assertEquals(1, dao.getAdverList(ad.getLitpic()).size());

		// A repeat request only toasts that the ad is already listed. After half a second no
		// installer has started, and there is still one record.
		startDownload(ad);
		assertEquals("三国塔防 已在下载列表中", ShadowToast.getTextOfLatestToast());
		sleep(500);
		assertNull(nextStarted());
		assertEquals(1, dao.getAdverList(ad.getLitpic()).size());
	}

	@Test
	public void aFailedAdDownloadLeavesNoRecord() {
		AdverData ad = ad(9002, "missing.apk");
		AddDataDao dao = AddDataDao.getInstance(RuntimeEnvironment.getApplication());
		startDownload(ad);
		// The record exists as soon as the download starts and disappears once it fails. A missing
		// file also has length 0.
		assertEquals(1, dao.getAdverList(ad.getLitpic()).size());
		await(() -> dao.getAdverList(ad.getLitpic()).isEmpty() && "下载失败".equals(notice(9002)));
		assertNull(nextStarted());
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.apk").length() == 0);
	}
}
