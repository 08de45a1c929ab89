package cn.lorvaria.threebladeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.dao.AddDataDao;
import cn.lorvaria.threebladeassist.dao.CollectDao;
import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.data.CollectData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ArticleTest extends AppTest {

	private static String text(NewsDetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void anArticleShowsItsBodyWhetherItsAidIsAStringOrAnInt() {
		NewsDetailActivity fromList = open(NewsDetailActivity.class,
				new Intent().putExtra("aid", "1020").putExtra("title", "连招攻略"));
		assertEquals("连招攻略", text(fromList, R.id.tv_title));
		await(() -> text(fromList, R.id.tv_detail_body).startsWith("赵云：上挑"));
		assertEquals("赵云的无限连招教学", text(fromList, R.id.tv_detail_title));
		assertEquals("2026-12-01 12:00:00", text(fromList, R.id.tv_detail_date));

		Bundle ad = new Bundle();
		ad.putInt("aid", 1001);
		ad.putString("title", "新版本「赤壁之战」今日上线");
		NewsDetailActivity fromAd = open(NewsDetailActivity.class, new Intent().putExtras(ad));
		await(() -> text(fromAd, R.id.tv_detail_body).startsWith("新版本「赤壁之战」今日上线。活动期间"));
	}

	private static NewsDetailActivity loaded(Intent intent) {
		NewsDetailActivity page = open(NewsDetailActivity.class, intent);
		await(() -> page.findViewById(R.id.btn_collect).isEnabled());
		return page;
	}

	@Test
	public void collectedArticlesListAndAnUncollectedOneLeavesTheList() {
		ActivityController<CollectListPage> controller = Robolectric.buildActivity(CollectListPage.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		assertEquals(0, list.getCount());
		assertTrue(shown(controller.get().findViewById(R.id.tv_empty)));
		controller.pause();
		for (String aid : new String[] { "1020", "1021" }) {
			Button collect = (Button) loaded(new Intent().putExtra("aid", aid)).findViewById(R.id.btn_collect);
			assertEquals("收藏", collect.getText().toString());
			collect.performClick();
			assertEquals("收藏成功", toast());
			assertEquals("已收藏", collect.getText().toString());
		}
		controller.resume();
		assertEquals(2, list.getCount());
		assertFalse(shown(controller.get().findViewById(R.id.tv_empty)));
		assertEquals("关羽的无限连招教学", ((CollectData) list.getItemAtPosition(1)).getTitle());

		list.performItemClick(null, 0, 0);
		Intent opened = nextStarted();
		assertEquals("1020", opened.getStringExtra("aid"));
		controller.pause();
		Button collect = (Button) loaded(opened).findViewById(R.id.btn_collect);
		assertEquals("已收藏", collect.getText().toString());
		collect.performClick();
		assertEquals("已取消收藏", toast());
		assertEquals("收藏", collect.getText().toString());
		controller.resume();
		assertEquals(1, list.getCount());
		assertEquals(1021, ((CollectData) list.getItemAtPosition(0)).getAid());
	}

	@Test
	public void savingAnAidTwiceKeepsOneRowAndTheTablesReadable() throws Exception {
		CollectDao collects = CollectDao.getInstance(RuntimeEnvironment.getApplication());
		AddDataDao adverts = AddDataDao.getInstance(RuntimeEnvironment.getApplication());
		CollectData article = new CollectData();
		article.setAid(1020);
		AdverData ad = new AdverData();
		ad.setAid(9001);
		ad.setLitpic("ad.png");
		for (int i = 0; i < 2; i++) {
			collects.saveCollectData(article);
			adverts.saveAdverData(ad, 2);
		}
		int[] rows = { -1, -1 };
		// a read that waits for the write flag would never end: read on a thread of its own
		Thread reader = new Thread(() -> {
			rows[0] = collects.getCollectList().size();
			rows[1] = adverts.getAdverList("ad.png").size();
		});
		reader.setDaemon(true);
		reader.start();
		reader.join(5000);
		assertEquals(1, rows[0]);
		assertEquals(1, rows[1]);
	}
}
