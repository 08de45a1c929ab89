/*
 * Tests for the pages that the main menu tiles open, and for the widgets those pages share. Grid
 * pages load 20 items at a time as the user scrolls. List pages load more from a footer and reload
 * on a pull-down. The tests also cover search, the empty and offline states, row reuse in the news
 * adapter, and StringUtils.friendly_time. Helpers imitate the user: tap clicks and idles a second,
 * scrollToEnd calls the grid's scroll listener through reflection, and pullDown dispatches a touch
 * sequence and waits for the header to settle. setChannel changes package metadata, so only pages
 * opened after it see the new channel.
 */
package cn.lorvaria.threebladeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.threebladeassist.data.NewsRaiders;
import cn.lorvaria.threebladeassist.fragment.DataListFragment;
import cn.lorvaria.threebladeassist.fragment.GamePicListFragment;
import cn.lorvaria.threebladeassist.util.StringUtils;

import com.android.volley.Request;

import contentserver.ContentServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class MenuPagesTest extends AppTest {

	private static void setChannel(String channel) {
		Context app = RuntimeEnvironment.getApplication();
		// Writes the UMENG_CHANNEL metadata through the package manager shadow. Only activities
		// created after this call read the new value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", channel);
	}

	private static Intent tap(View tile) {
		tile.performClick();
		// One second of looper time lets a start that is posted with a delay happen before the
		// intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return nextStarted();
	}

	private static String heading(android.app.Activity page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void everyTileOpensItsPageWithItsExtras() {
		MainPage main = open(MainPage.class, new Intent());
		// With the default channel, the server-list tile is hidden. The channel set further down
		// shows it.
		assertEquals(View.GONE, main.findViewById(R.id.layout_tujian_server).getVisibility());
		int[] tiles = { R.id.layout_tujian, R.id.layout_shiyong, R.id.layout_lianzhao, R.id.layout_jdgl, R.id.layout_news,
				R.id.layout_zhgl, R.id.layout_video, R.id.layout_gift };
		Class<?>[] pages = { GamePicPage.class, ShiYongPage.class, SpecialRaiderPage.class, SpecialRaiderPage.class,
				NewsListPage.class, NewsListPage.class, VideoListPage.class, NewGiftPage.class };
		String[] headings = { "游戏图鉴", "实用攻略", "连招攻略", "加点攻略", "最新资讯", "游戏技巧", "视频欣赏", "礼包中心" };
		// The arrays are parallel. A page with a first tab title has its tab checked, and any
		// other page has its list checked. firstItems holds six entries, and only indices 2 to 5
		// are read, since every other i has a tab title.
		String[] firstTabs = { "名将", "新手攻略", null, null, null, null, "战术视频", "热门推荐" };
		String[] firstItems = { null, null, "赵云的无限连招教学", "诸葛亮技能加点推荐", "资讯第1期：版本动态与活动预告", "快速升级的五个技巧" };
		for (int i = 0; i < tiles.length; i++) {
			Intent intent = tap(main.findViewById(tiles[i]));
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			android.app.Activity page = open((Class<android.app.Activity>) pages[i], intent);
			assertEquals(headings[i], heading(page));
			if (firstTabs[i] != null) {
				assertEquals(firstTabs[i], ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
			} else {
				ListView list = (ListView) page.findViewById(R.id.listview_raiders);
				await(() -> list.getAdapter() != null);
				// Position 0 of the list is the pull-down header, so the first article is at
				// position 1.
				assertEquals(firstItems[i], ((NewsRaiders) list.getAdapter().getItem(1)).getTitle());
			}
		}

		setChannel("lenovo");
		MainPage lenovo = open(MainPage.class, new Intent());
		assertEquals(PhoneassistCollection.class.getName(), tap(lenovo.findViewById(R.id.layout_tujian_server)).getComponent().getClassName());
	}

	/** Scrolls to the last item and reports the stop there that many times, before any reply is in. */
	private static void scrollToEnd(GridView grid, int times) throws Exception {
		// The selection jumps to the last item. The 100 ms idle lets the grid settle there.
		grid.setSelection(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The listener is read from AbsListView's private field. Calling it directly delivers each
		// stop at once, so several stops can arrive before any reply.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
		for (int i = 0; i < times; i++) {
			listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Test
	public void gridsLoadTwentyThenTheNextPageAndOpenTheirArticles() throws Exception {
		// Each row holds the page class, the grid id, the first title, the title expected at
		// position 20 and the no-result layout id.
		Object[][] grids = { { GamePicPage.class, R.id.grid_gamepic, "名将图鉴：赵云", "名将图鉴：大乔", R.id.gamepic_none_result_layout },
				{ ShiYongPage.class, R.id.grid_synthesis, "新手入门第1课", "新手入门第21课", R.id.synthesis_none_result_layout } };
		for (Object[] g : grids) {
			List<Request<?>> sent = recordRequests();
			@SuppressWarnings("unchecked")
			android.app.Activity page = open((Class<android.app.Activity>) g[0], new Intent());
			GridView grid = (GridView) page.findViewById((Integer) g[1]);
			await(() -> grid.getAdapter() != null);
			// The first page holds 20 items, and the loading footer stays visible because more may
			// follow.
			assertEquals(20, grid.getCount());
			assertEquals(g[2], ((NewsRaiders) grid.getItemAtPosition(0)).getTitle());
			assertTrue(shown(page.findViewById(R.id.layout_loading)));
			// a page that fails leaves the grid in view and is asked for again
			ContentServer.stop();
			try {
				scrollToEnd(grid, 1);
				await(() -> queueIdle());
			} finally {
				ContentServer.start();
			}
			// A failed page load leaves the no-result layout hidden, so the loaded grid stays in
			// view.
			assertFalse(shown(page.findViewById((Integer) g[4])));
			int asked = sent.size();
			scrollToEnd(grid, 2);
			await(() -> grid.getCount() == 21);
			// Two stops produce only one new request, so a second trigger while a load is in
			// flight adds nothing. The grid grows from 20 to 21.
			assertEquals(asked + 1, sent.size());
			assertEquals(g[3], ((NewsRaiders) grid.getItemAtPosition(20)).getTitle());
			assertFalse(shown(page.findViewById(R.id.layout_loading)));
			grid.performItemClick(null, 20, 20);
			Intent article = nextStarted();
			assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
			// The article is opened with the clicked item's aid as a string extra.
			assertEquals(((NewsRaiders) grid.getItemAtPosition(20)).getAid(), article.getStringExtra("aid"));
			assertRetriesEnd(sent);
		}
	}

	@Test
	public void aNewPictureSearchStartsAtItsFirstPageAndHidesTheFooterOnItsLast() throws Exception {
		GamePicPage page = open(GamePicPage.class, new Intent());
		GridView grid = (GridView) page.findViewById(R.id.grid_gamepic);
		await(() -> grid.getAdapter() != null);
		scrollToEnd(grid, 1);
		await(() -> grid.getCount() == 21);
		GamePicListFragment pictures = (GamePicListFragment) ((FragmentPagerAdapter) ((ViewPager) page
				.findViewById(R.id.pager)).getAdapter()).getItem(0);
		// A new search term starts again at the first page: the count drops from 21 back to 20 and
		// the footer shows. The term 孙 yields 2 items, and the footer is hidden for that page.
		pictures.getNetData("名将图鉴");
		await(() -> grid.getCount() == 20);
		assertEquals("名将图鉴：赵云", ((NewsRaiders) grid.getItemAtPosition(0)).getTitle());
		assertTrue(shown(page.findViewById(R.id.layout_loading)));
		pictures.getNetData("孙");
		await(() -> grid.getCount() == 2);
		assertEquals("名将图鉴：孙权", ((NewsRaiders) grid.getItemAtPosition(0)).getTitle());
		assertFalse(shown(page.findViewById(R.id.layout_loading)));
	}

	@Test
	public void gridsShowNoResultOfflineOrForAnEmptyAnswer() {
		// A bare FragmentActivity hosts DataListFragment with typeid 1, whose answer is empty. The
		// no-result layout shows, and the loading hint stays hidden.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		DataListFragment empty = new DataListFragment();
		Bundle args = new Bundle();
		args.putInt("typeid", 1);
		empty.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commit();
		await(() -> empty.getView() != null && shown(empty.getView().findViewById(R.id.synthesis_none_result_layout)));
		assertFalse(shown(empty.getView().findViewById(R.id.loading_tishi)));

		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network before GamePicPage opens, the no-result layout replaces the grid.
		shadowOf(cm).setActiveNetworkInfo(null);
		GamePicPage page = open(GamePicPage.class, new Intent());
		await(() -> shown(page.findViewById(R.id.gamepic_none_result_layout)));
		assertFalse(shown(page.findViewById(R.id.grid_gamepic)));
	}

	private static int items(ListView list) {
		// Counts only the wrapped adapter's items, which excludes the header and footer views.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter.getWrappedAdapter().getCount();
	}

	private static View footer(ListView list) {
		// The footer is the last position of the wrapping adapter.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** A pull-down at the top of the list; it returns once the reload has come in. */
	private static void pullDown(ListView list) {
		// All three events share down time t and x 100. The drag runs from y 10 to y 400, which is
		// 390 px downward.
		long t = SystemClock.uptimeMillis();
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], 100, step[1], 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		ArrayList<View> loading = new ArrayList<View>();
		// Exactly one view in the header carries the loading text. The method returns once that
		// view is hidden or its text has changed, which means the reload has ended.
		View header = list.getAdapter().getView(0, null, list);
		header.findViewsWithText(loading, "加载中…", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, loading.size());
		await(() -> !shown(loading.get(0)) || !"加载中…".equals(((TextView) loading.get(0)).getText().toString()));
	}

	@Test
	public void listsLoadTenMoreFromTheFooterAndReloadOnPullDown() {
		List<Request<?>> sent = recordRequests();
		NewsListPage page = open(NewsListPage.class, new Intent().putExtra("typeid", 5278).putExtra("title", "最新资讯"));
		ListView list = (ListView) page.findViewById(R.id.listview_raiders);
		await(() -> list.getAdapter() != null);
		// The first load gives ten items. A footer click brings the total to 13 for this typeid.
		assertEquals(10, items(list));
		assertFalse(shown(page.findViewById(R.id.progress_list_raiders)));
		footer(list).performClick();
		await(() -> items(list) == 13);
		pullDown(list);
		// A pull-down replaces the thirteen items with the first ten again.
		assertEquals(10, items(list));
		// the reloaded list pages on from the footer again
		footer(list).performClick();
		await(() -> items(list) == 13);
		// Position 1 is the first article after the header.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent article = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1025", article.getStringExtra("aid"));
		assertRetriesEnd(sent);
	}

	@Test
	public void aFailedLoadEndsTheFooterAndThePullForAnotherTry() throws Exception {
		NewsListPage page = open(NewsListPage.class, new Intent().putExtra("typeid", 5278).putExtra("title", "最新资讯"));
		ListView list = (ListView) page.findViewById(R.id.listview_raiders);
		await(() -> list.getAdapter() != null);
		// With the server down, both the footer load and the pull-down fail. Each must end
		// cleanly, or the footer click after the restart would not load.
		ContentServer.stop();
		try {
			footer(list).performClick();
			await(() -> "没有攻略".equals(toast()));
			pullDown(list);
		} finally {
			ContentServer.start();
		}
		// The failures leave the ten items that were already loaded.
		assertEquals(10, items(list));
		footer(list).performClick();
		await(() -> items(list) == 13);
	}

	@Test
	public void aRecycledRowOfAnItemWithoutPictureShowsTheDefaultIcon() {
		android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
		NewsRaiders plain = new NewsRaiders();
		plain.setTitle("无图");
		plain.setPubdate("2026-01-02 08:00:00");
		// The item has no picture. The row is filled with a 4×4 bitmap so that it acts as a
		// recycled row, and getView must replace that drawable.
		NewsRaidersAdapter adapter = new NewsRaidersAdapter(host, Arrays.asList(plain), new ListView(host), 1);
		View row = View.inflate(host, R.layout.news_list_item, null);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
		icon.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Drawable previous = icon.getDrawable();
		adapter.getView(0, row, null);
		assertNotSame(previous, icon.getDrawable());
	}

	@Test
	public void anEmptyListSaysThereIsNone() {
		// typeid 1 answers with no items, which gives a toast and hides the progress view.
		SpecialRaiderPage page = open(SpecialRaiderPage.class, new Intent().putExtra("typeid", 1).putExtra("title", "空"));
		await(() -> "没有攻略".equals(toast()));
		assertFalse(shown(page.findViewById(R.id.progress_list_raiders)));
	}

	@Test
	public void searchListsOnlyMatchingArticlesAndPullDownRepeatsIt() {
		// The page is opened with the same extras that the main page's search button sends.
		SearchPage page = open(SearchPage.class, new Intent().putExtra("typeid", 5276).putExtra("type", "typeid"));
		ListView list = (ListView) page.findViewById(R.id.listview_raiders);
		await(() -> list.getAdapter() != null && items(list) == 10);
		((TextView) page.findViewById(R.id.et_keyword)).setText("连招");
		page.findViewById(R.id.btn_search_go).performClick();
		await(() -> ((NewsRaiders) list.getAdapter().getItem(1)).getTitle().equals("赵云连招心得与出装推荐"));
		pullDown(list);
		footer(list).performClick();
		await(() -> items(list) == 12);
		// The loop runs from 1 to items inclusive because position 0 is the header. Each of the 12
		// titles must contain the keyword and not the excluded word.
		for (int i = 1; i <= items(list); i++) {
			String title = ((NewsRaiders) list.getAdapter().getItem(i)).getTitle();
			assertTrue(title, title.contains("连招") && !title.contains("无限"));
		}
		// a search that finds nothing empties the list, and a pull asks again
		((TextView) page.findViewById(R.id.et_keyword)).setText("无此攻略");
		page.findViewById(R.id.btn_search_go).performClick();
		await(() -> "没有攻略".equals(toast()));
		// A search that finds nothing leaves the wrapped adapter with zero items.
		assertEquals(0, items(list));
		pullDown(list);
	}

	@Test
	public void friendlyTimeAnswersByAge() {
		TimeZone saved = TimeZone.getDefault();
		try {
			// a zone where it is about noon now, so that every age below falls on the day it names
			int hourUtc = (int) (System.currentTimeMillis() / 3600000 % 24);
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hourUtc)));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long now = System.currentTimeMillis();
			long minute = 60000;
			// The ages match the answers one to one: 10 s, 5 min, 2 h, 1 day, 2 days and 5 days.
			long[] ages = { 10000, 5 * minute, 2 * 60 * minute, 24 * 60 * minute, 48 * 60 * minute, 5 * 24 * 60 * minute };
			String[] answers = { "刚刚", "5分钟前", "2小时前", "昨天", "前天", "5天前" };
			for (int i = 0; i < ages.length; i++) {
				assertEquals(answers[i], StringUtils.friendly_time(format.format(new Date(now - ages[i]))));
			}
			// A date older than these ranges comes back as its date part. An unparseable string is
			// returned unchanged.
			assertEquals("2026-01-02", StringUtils.friendly_time("2026-01-02 08:00:00"));
			assertEquals("unknown", StringUtils.friendly_time("unknown"));
		} finally {
			// The saved zone is restored so that later tests run in the usual zone.
			TimeZone.setDefault(saved);
		}
	}
}
