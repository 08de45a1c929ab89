/*
 * Robolectric tests that drive the start page and the main page: the banner carousel and its dots,
 * the guide pager, the popup menu, logout and the login broadcast, search, the full-screen and
 * small ad overlays, launcher shortcuts, feedback badges and exit by the back key. Each test opens
 * an activity with the inherited open helper and clicks its views. It then advances the main
 * looper with idle or idleFor so that posted delays run, and reads the activities that were
 * started through nextStarted. Tests that stop ContentServer restart it in a finally block, so
 * later tests find it running again. Shortcut broadcasts and SharedPreferences written by one step
 * are read by later steps of the same test.
 */
package cn.lorvaria.threebladeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.usemanager.LoginActivity;
import cn.lorvaria.threebladeassist.util.BTGGservice;
import cn.lorvaria.threebladeassist.util.DownloadServices;
import cn.lorvaria.threebladeassist.view.BadgeView;

import com.android.volley.Request;
import com.umeng.fb.FeedbackAgent;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class MainPageTest extends AppTest {

	/**
	 * Opens MainPage with an empty intent, which is how most tests here start;
	 * startPageLoadsBothAdsAndTheOverlaysRunTheirCourse uses StartPage's intent instead.
	 */
	private static MainPage main() {
		return open(MainPage.class, new Intent());
	}

	/** The page of the pager that is in view. */
	private static View currentPage(ViewPager pager) {
		// A ViewPager lays its pages side by side, so the page in view is the child whose left
		// edge equals the pager's scroll x. For example, with a width of 480, the third page sits
		// at left 960 when scrollX is 960. If no child matches, for example before layout, the
		// method throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	@Test
	public void bannersShowTheFourFlaggedArticlesAndTheDotsFollow() {
		// Recording starts before the page opens so that the banner request made at creation is
		// captured for assertRetriesEnd.
		List<Request<?>> sent = recordRequests();
		MainPage main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.tuijian_pager);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioGroup1);
		await(() -> pager.getAdapter() != null);
		// the carousel turns a page every 5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds of looper time move the carousel on by one page, from 0 to 1.
		assertEquals(1, pager.getCurrentItem());
		// There are five pages but only four articles. Page 4 shows the first article again, and
		// its dot is index 4 % 4 = 0, which is radio0, with aid 1001.
		String[] aids = { "1001", "1002", "1003", "1004", "1001" };
		for (int page = 0; page < aids.length; page++) {
			// Setting the page without smooth scrolling places it at once. The 100 ms idle lets
			// the page-change listener move the checked dot.
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(new int[] { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3 }[page % 4], dots.getCheckedRadioButtonId());
			currentPage(pager).performClick();
			// Each click starts exactly one activity, and reading it here keeps the next loop pass
			// from seeing a stale intent.
			Intent intent = nextStarted();
			assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(aids[page], intent.getStringExtra("aid"));
		}
		assertRetriesEnd(sent);
	}

	@Test
	public void bannersWithTheServerDownToastTheFailure() throws Exception {
		// The server is stopped before the page opens so that its first banner request fails.
		ContentServer.stop();
		try {
			main();
			await(() -> "网络连接失败，请检查网络是否正常".equals(toast()));
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void theGuidePagerHoldsBothMenuPages() {
		MainPage main = main();
		ViewPager guide = (ViewPager) main.findViewById(R.id.guide_pager);
		assertEquals(2, guide.getAdapter().getCount());
		// The test moves to the second menu page before clicking the tile it holds. The 1 s idle
		// lets a delayed start run.
		guide.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_juesegl).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(PhoneassistCollection.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void thePopupMenuOpensItsPages() {
		MainPage main = main();
		main.findViewById(R.id.btn_mode).performClick();
		// The popup is not in the activity's view tree, so it is found through the application
		// shadow's latest popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View menu = pop.getContentView();
		menu.findViewById(R.id.pop_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share starts a chooser whose wrapped intent is ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// entries and pages are parallel arrays. With no uid in prefs, the gift entry opens
		// LoginActivity.
		int[] entries = { R.id.pop_mygift, R.id.pop_collect, R.id.pop_feedback, R.id.pop_about };
		Class<?>[] pages = { LoginActivity.class, CollectListPage.class, FeedBackActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(pages[i].getName(), nextStarted().getComponent().getClassName());
		}
		// Once uid 2 is stored, the same gift entry opens MyGiftActivity instead.
		prefs().edit().putInt("uid", 2).commit();
		menu.findViewById(R.id.pop_mygift).performClick();
		assertEquals(MyGiftActivity.class.getName(), nextStarted().getComponent().getClassName());
		// 检查更新: the server has version 2, the package 1
		menu.findViewById(R.id.pop_update).performClick();
		// The update entry dismisses the popup first. The dialog comes later, after the version
		// reply, hence the await.
		assertFalse(pop.isShowing());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void logoutHidesItselfAndTheLoginBroadcastShowsItAgain() {
		// The logged-in state is written before the page opens, because the page reads it when it
		// builds the menu.
		prefs().edit().putInt("uid", 2).putString("name", "guanyu").commit();
		MainPage main = main();
		main.findViewById(R.id.btn_mode).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View logon = menu.findViewById(R.id.pop_logon);
		View line = menu.findViewById(R.id.iv_line);
		assertTrue(shown(logon) && shown(line));
		logon.performClick();
		// Logout writes uid -1 and an empty name, and hides both the logout entry and its divider
		// line.
		assertEquals(-1, prefs().getInt("uid", 0));
		assertEquals("", prefs().getString("name", null));
		assertFalse(shown(logon) || shown(line));
		// The local broadcast with action cn.lorvaria.LOGIN brings both views back. The receiver
		// may run later, hence the await.
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
		await(() -> shown(logon) && shown(line));
	}

	@Test
	public void searchOpensTheSearchPageFor5276() {
		main().findViewById(R.id.btn_search).performClick();
		Intent intent = nextStarted();
		assertEquals(SearchPage.class.getName(), intent.getComponent().getClassName());
		assertEquals(5276, intent.getIntExtra("typeid", 0));
		assertEquals("typeid", intent.getStringExtra("type"));
	}

	@Test
	public void startPageLoadsBothAdsAndTheOverlaysRunTheirCourse() {
		// StartPage is opened as the launcher would open it. The one-element array lets the lambda
		// keep the intent it read.
		StartPage start = open(StartPage.class, new Intent(Intent.ACTION_MAIN));
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		assertTrue(start.isFinishing());
		assertEquals(MainPage.class.getName(), next[0].getComponent().getClassName());
		// StartPage stores the two ad option values in static fields of MainApplication before it
		// starts MainPage.
		assertEquals(1, MainApplication.optionAd[0]);
		assertEquals(2, MainApplication.optionAdtwo[0]);
		// Opening MainPage with StartPage's intent is what makes the ad overlays run.
		MainPage first = open(MainPage.class, next[0]);
		View big = first.findViewById(R.id.adver_layout);
		await(() -> shown(big));
		// The close button appears later than the overlay itself.
		assertFalse(shown(first.findViewById(R.id.adver_close)));
		await(() -> shown(first.findViewById(R.id.adver_close)));
		// status 1: the article, its aid as an int
		first.findViewById(R.id.adver_img).performClick();
		Intent article = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		// Here the aid travels as an int extra, whereas the banners pass it as a string.
		assertEquals(1001, article.getIntExtra("aid", 0));
		assertFalse(shown(big));

		// A second page whose overlay is never touched hides it on its own within 7 s.
		MainPage second = open(MainPage.class, next[0]);
		View secondBig = second.findViewById(R.id.adver_layout);
		await(() -> shown(secondBig));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(shown(secondBig));

		// the little one, 7 s after start; status 2: the download
		View little = first.findViewById(R.id.rel_little);
		assertFalse(shown(little));
		await(() -> shown(little));
		// Clearing the services started so far makes the next started service the one the click
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		first.findViewById(R.id.adver_little).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadServices.class.getName(), download.getComponent().getClassName());
		assertEquals("三国塔防", ((AdverData) download.getSerializableExtra("addata")).getName());
		assertFalse(shown(little));

		ConnectivityManager cm = (ConnectivityManager) second.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the page treat the device as offline. The click then toasts
		// and starts no service.
		shadowOf(cm).setActiveNetworkInfo(null);
		await(() -> shown(second.findViewById(R.id.rel_little)));
		second.findViewById(R.id.adver_little).performClick();
		assertEquals("无法下载,请检查网络是否正常!", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/**
	 * Collects every install-shortcut broadcast the application has recorded. The list builds up
	 * across the whole run, so tests compare counts or take the last entry.
	 */
	private static List<Intent> shortcuts() {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	private static String shortcutIcon(Intent shortcut) {
		return ((Intent.ShortcutIconResource) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName;
	}

	@Test
	public void theFirstRunAddsOneShortcutAndLaterRunsNone() {
		main();
		// the check runs 3 s after start (earlier tests' starts may still send theirs meanwhile)
		sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		// The count is taken after the first run. The second run must leave it unchanged.
		int sent = shortcuts().size();
		assertTrue(sent > 0);
		// The most recent broadcast is the one this run sent.
		Intent shortcut = shortcuts().get(sent - 1);
		assertEquals("三国之刃助手", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(StartPage.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		main();
		sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, shortcuts().size());
	}

	@Test
	public void theShortcutIconFollowsTheChannel() throws Exception {
		MainPage main = main();
		// Changing the mutable package info's metadata alters the channel that addShortCut reads,
		// without reopening the page.
		PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
		// Each pair is a channel and the icon it should give. The last pair has no icon of its own
		// and gets the default.
		String[][] channels = { { "wo", "icon_wo_sgzr140" }, { "sougou", "icon_sougou_sgzr140" },
				{ "appsite", "icon" } };
		for (String[] channel : channels) {
			info.applicationInfo.metaData.putString("UMENG_CHANNEL", channel[0]);
			// addShortCut is called directly, so the test does not wait for the 3 s check.
			main.addShortCut();
			List<Intent> sent = shortcuts();
			assertTrue(shortcutIcon(sent.get(sent.size() - 1)).endsWith("drawable/" + channel[1]));
		}
	}

	private static BadgeView badgeOn(View target) {
		// The badge is a sibling of its target inside the same parent. null means the target
		// carries no badge.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView) {
				return (BadgeView) frame.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void developerRepliesShowTheirCountUntilOpened() {
		// Two developer replies that were not yet seen give a badge count of 2.
		new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().addDevReply("已修复，请更新");
		new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().addDevReply("感谢反馈");
		MainPage main = main();
		View btnMode = main.findViewById(R.id.btn_mode);
		BadgeView modeBadge = badgeOn(btnMode);
		assertEquals("2", modeBadge.getText().toString());
		assertTrue(modeBadge.isShown());
		// Opening the menu hides the button's badge. The feedback entry inside the menu shows the
		// same count.
		btnMode.performClick();
		assertFalse(shown(modeBadge));
		View feedback = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_feedback);
		BadgeView badge = badgeOn(feedback);
		assertEquals("2", badge.getText().toString());
		assertTrue(badge.isShown());
		feedback.performClick();
		assertFalse(shown(badge));
		assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
		// the replies were handed over: the next start shows no badge
		assertNull(badgeOn(main().findViewById(R.id.btn_mode)));
	}

	@Test
	public void backAsksOnceThenFinishesAndTheAdServiceStops() {
		MainPage main = main();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Opening the page starts BTGGservice.
		assertEquals(BTGGservice.class.getName(), app.getNextStartedService().getComponent().getClassName());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed: it toasts, leaves the page open and stops the ad
		// service.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		assertEquals(BTGGservice.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		// more than 2 s later it asks again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
