package cn.lorvaria.threebladeassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.data.GiftData;
import cn.lorvaria.threebladeassist.usemanager.LoginActivity;

import org.junit.Test;

public class GiftTest extends AppTest {

	private static final int[] BUTTONS = { R.id.game_gift_item_btn, R.id.game_gift_item_btn_yellow,
			R.id.game_gift_item_btn_overtime, R.id.game_gift_item_btn_wait };

	/** The one button a row shows. */
	private static int buttonOf(View row) {
		int shownId = 0;
		for (int id : BUTTONS) {
			if (shown(row.findViewById(id))) {
				assertEquals(0, shownId);
				shownId = id;
			}
		}
		return shownId;
	}

	private static ListView listOfTab(NewGiftPage page, int tab) {
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.pager)).getAdapter();
		ListView list = (ListView) adapter.getItem(tab).getView().findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void eachGiftTabListsGiftsWithTheButtonTheirStatusCallsFor() {
		NewGiftPage page = open(NewGiftPage.class, new Intent());
		ListView hot = listOfTab(page, 0);
		assertEquals(5, hot.getCount());
		// 501 and 505 have codes left, 502 has none, 503 is over, 504 not begun
		int[] expected = { 0, R.id.game_gift_item_btn, R.id.game_gift_item_btn_yellow,
				R.id.game_gift_item_btn_overtime, R.id.game_gift_item_btn_wait, R.id.game_gift_item_btn };
		for (int i = 0; i < hot.getCount(); i++) {
			GiftData gift = (GiftData) hot.getItemAtPosition(i);
			View row = hot.getAdapter().getView(i, null, hot);
			int button = buttonOf(row);
			assertEquals(expected[gift.getAid() - 500], button);
			row.findViewById(button).performClick();
			Intent detail = nextStarted();
			assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(gift.getAid(), detail.getIntExtra("aid", 0));
			assertEquals(gift.getIcon(), detail.getStringExtra("icon"));
		}
		hot.performItemClick(null, 0, 0);
		assertEquals(((GiftData) hot.getItemAtPosition(0)).getAid(), nextStarted().getIntExtra("aid", 0));

		((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
		ListView latest = listOfTab(page, 1);
		int[] newestFirst = { 504, 505, 502, 501, 503 };
		for (int i = 0; i < newestFirst.length; i++) {
			assertEquals(newestFirst[i], ((GiftData) latest.getItemAtPosition(i)).getAid());
		}
	}

	private static String text(GiftDetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void aSignedInUserTakesOneCodeAndFindsItInMyGifts() {
		prefs().edit().putInt("uid", 2).commit();
		GiftDetailActivity detail = open(GiftDetailActivity.class, new Intent().putExtra("aid", 505));
		await(() -> text(detail, R.id.tv_gift_remain).startsWith("剩余："));
		assertEquals("公测礼包 · 公测纪念", text(detail, R.id.tv_gift_name));
		assertFalse(shown(detail.findViewById(R.id.tv_gift_code)));
		int before = Integer.parseInt(text(detail, R.id.tv_gift_remain).substring(3));
		detail.findViewById(R.id.btn_take).performClick();
		await(() -> text(detail, R.id.tv_gift_remain).equals("剩余：" + (before - 1)));
		assertEquals("领取成功", toast());
		String code = text(detail, R.id.tv_gift_code).replace("您的激活码：", "");
		assertEquals(6, code.length());
		detail.findViewById(R.id.btn_take).performClick();
		await(() -> "您已领取过该礼包".equals(toast()));

		MyGiftActivity mine = open(MyGiftActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		GiftData row = (GiftData) list.getItemAtPosition(0);
		assertEquals(1, row.getType());
		assertEquals("激活码：" + code, row.getTitle());

		prefs().edit().putInt("uid", -1).commit();
		GiftDetailActivity signedOut = open(GiftDetailActivity.class, new Intent().putExtra("aid", 501));
		signedOut.findViewById(R.id.btn_take).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signInStoresTheUserAndTellsTheApp() {
		int[] received = { 0 };
		LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received[0]++;
			}
		}, new IntentFilter("cn.lorvaria.LOGIN"));
		LoginActivity login = open(LoginActivity.class, new Intent());
		TextView name = (TextView) login.findViewById(R.id.et_username);
		TextView password = (TextView) login.findViewById(R.id.et_password);
		View button = login.findViewById(R.id.btn_login);
		name.setText("zhaoyun");
		button.performClick();
		assertEquals("请输入用户名和密码", toast());
		password.setText("yunchang");
		button.performClick();
		await(() -> "用户名或密码错误".equals(toast()));
		assertEquals(-1, prefs().getInt("uid", -1));
		password.setText("changshan");
		button.performClick();
		await(login::isFinishing);
		assertEquals(1, prefs().getInt("uid", -1));
		assertEquals("zhaoyun", prefs().getString("name", null));
		await(() -> received[0] == 1);
	}
}
