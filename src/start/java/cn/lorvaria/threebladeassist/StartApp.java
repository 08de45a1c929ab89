package cn.lorvaria.threebladeassist;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): the content server from stubs/ on a free port, then StartPage as the
 * launcher opens it, on Robolectric; its splash opens MainPage, which is shown once its banners
 * and menu have loaded: the texts on the screen are printed and a screenshot is written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("content server: " + ContentServer.start());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartPage startPage = Robolectric.buildActivity(StartPage.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(startPage).getNextStartedActivity();
		}
		MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().visible().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.tuijian_pager);
		ViewPager menu = (ViewPager) main.findViewById(R.id.guide_pager);
		for (int i = 0; i < 500 && (banners.getAdapter() == null || menu.getChildCount() == 0); i++) {
			idle();
		}
		// the pictures arrive, and the first ad overlay runs its 7 s
		for (int i = 0; i < 50; i++) {
			idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
		View root = main.getWindow().getDecorView();
		System.out.println("On the screen:");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshots/MainPage.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
