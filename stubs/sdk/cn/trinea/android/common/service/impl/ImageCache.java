// Stand-in for the Trinea common library's image cache: memory cache, HTTP loads on daemon threads, PNG copies on save.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageCache {

	/**
	 * View tag key holding the url a view asked for last (setTag(int, Object) needs a key whose
	 * top byte is 2 or more; 0x7e is used by no application's resources).
	 */
	private static final int TAG_URL = 0x7e000000 | ("cn.trinea.ImageCache.url".hashCode() & 0x00ffffff);
	private static final int TIMEOUT_MILLIS = 15000;

	private final LruCache<String, Bitmap> memory;
	private final Map<String, List<ImageView>> waiting = new HashMap<String, List<ImageView>>();
	private final ExecutorService pool;

	public ImageCache() {
		int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
		memory = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
		pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ImageCache");
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Shows the picture of url on view: at once if it is in memory, else after loading it in the
	 * background, and then only if the view has asked for no other url since. A failed load leaves
	 * the view as it is.
	 */
	public void get(final String url, ImageView view) {
		view.setTag(TAG_URL, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		synchronized (waiting) {
			List<ImageView> views = waiting.get(url);
			if (views != null) {
				if (!views.contains(view)) {
					views.add(view);
				}
				return;
			}
			views = new ArrayList<ImageView>();
			views.add(view);
			waiting.put(url, views);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded != null) {
					memory.put(url, loaded);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						List<ImageView> views;
						synchronized (waiting) {
							views = waiting.remove(url);
						}
						if (loaded == null || views == null) {
							return;
						}
						for (ImageView v : views) {
							if (url.equals(v.getTag(TAG_URL))) {
								v.setImageBitmap(loaded);
							}
						}
					}
				});
			}
		});
	}

	/** Writes the pictures now in memory as PNG files into the folder tag of the app's files. */
	public void saveDataToDb(Context context, String tag) {
		File dir = new File(context.getFilesDir(), tag);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		for (Map.Entry<String, Bitmap> entry : memory.snapshot().entrySet()) {
			File file = new File(dir, hash(entry.getKey()) + ".png");
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				file.delete();
			} finally {
				close(out);
			}
		}
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(url.hashCode());
		} catch (IOException e) {
			return Integer.toHexString(url.hashCode());
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
