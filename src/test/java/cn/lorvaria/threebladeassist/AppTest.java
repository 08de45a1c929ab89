package cn.lorvaria.threebladeassist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import cn.lorvaria.threebladeassist.dao.AddDataDao;
import cn.lorvaria.threebladeassist.dao.CollectDao;
import cn.lorvaria.threebladeassist.dao.DBHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app on Robolectric, against the content server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentServer.start();
	}

	/** Each test is a fresh process: no open database, no ads from an earlier start. */
	@Before
	public void freshProcess() {
		if (DBHelper.getInstance() != null) {
			DBHelper.getInstance().close();
		}
		ReflectionHelpers.setStaticField(DBHelper.class, "helper", null);
		for (Class<?> dao : new Class<?>[] { CollectDao.class, AddDataDao.class }) {
			ReflectionHelpers.setStaticField(dao, "openHelper", null);
		}
		ReflectionHelpers.setStaticField(CollectDao.class, "collectDao", null);
		ReflectionHelpers.setStaticField(AddDataDao.class, "addDataDao", null);
		MainApplication.optionAd = null;
		MainApplication.optionAdtwo = null;
	}

	/**
	 * Runs the main looper until the condition holds, for at most 10 s of real time; its clock goes
	 * on with the waiting, as Volley's image loader posts its answers 100 ms later.
	 */
	static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** From now on the app's requests go through a queue that lists them. */
	static List<Request<?>> recordRequests() {
		final List<Request<?>> sent = Collections.synchronizedList(new ArrayList<Request<?>>());
		MainApplication.queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
			@Override
			public <T> Request<T> add(Request<T> request) {
				sent.add(request);
				return super.add(request);
			}
		};
		MainApplication.queue.start();
		return sent;
	}

	static boolean queueIdle() {
		return ((Set<?>) ReflectionHelpers.getField(MainApplication.queue, "mCurrentRequests")).isEmpty();
	}

	/** Each request gives up after its retries on timeouts, asked as Volley's network asks it. */
	static void assertRetriesEnd(List<Request<?>> sent) {
		for (Request<?> request : sent) {
			try {
				for (int i = 0; i <= 10; i++) {
					request.getRetryPolicy().retry(new TimeoutError());
				}
				fail("retries without end: " + request.getUrl());
			} catch (VolleyError expected) {
			}
		}
	}

	static <T extends Activity> T open(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().visible().get();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("threebladeassist", 0);
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
