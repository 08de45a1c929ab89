// Stand-in for the app's content server (articles, ads, gifts, sign-in, app list, version file, pictures, downloads), on the JDK's own HTTP server, reading stubs/server/data.json.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves index.php?m=...&amp;a=... as JSON, /version.json, /pic/NAME.png (a solid colour per name)
 * and /files/NAME (the files that the data names). start() runs one server on a free port of this
 * machine and points the app's setting, the system property threeblade.server, at it.
 */
public class ContentServer {

	private static HttpServer server;
	private static int port;
	private static String root;
	private static JSONObject data;
	/** gift aid -> (uid -> code) */
	private static final Map<Integer, Map<Integer, String>> taken = new HashMap<Integer, Map<Integer, String>>();

	/** Starts the server (again, on the same port, after stop()) and returns its root URL. */
	public static synchronized String start() throws IOException, JSONException {
		if (server != null) {
			return root;
		}
		if (data == null) {
			data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
					StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = server.getAddress().getPort();
		root = "http://127.0.0.1:" + port + "/";
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (Exception e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		System.setProperty("threeblade.server", root);
		return root;
	}

	/** Stops answering until the next start(). */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/pic/")) {
			send(exchange, 200, "image/png", picture(path.substring(5)));
		} else if (path.startsWith("/files/")) {
			String name = path.substring(7);
			if (!fileNames().contains(name)) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			// The download body is 64 KB of pseudo-random bytes seeded from the name's hash, so it
			// is the same bytes on every request for that name. The content type says Android
			// package, but the bytes are not a valid archive, and a client that installs or
			// unpacks the download gets nothing usable.
			byte[] bytes = new byte[64 * 1024];
			new Random(name.hashCode()).nextBytes(bytes);
			send(exchange, 200, "application/vnd.android.package-archive", bytes);
		} else if (path.equals("/version.json")) {
			JSONObject version = new JSONObject(data.getJSONObject("version").toString());
			version.put("url", root + "files/" + version.remove("file"));
			json(exchange, 200, version);
		} else if (path.equals("/index.php")) {
			Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				q.putAll(params(new String(readAll(exchange), StandardCharsets.UTF_8)));
			}
			api(exchange, q.get("m") + "/" + q.get("a"), q);
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static void api(HttpExchange exchange, String action, Map<String, String> q) throws Exception {
		if (action.equals("Article/lists")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : list("articles")) {
				if (matches(a, q)) {
					found.add(article(a, false));
				}
			}
			int page = Math.max(1, intParam(q, "page", 1));
			int size = Math.max(1, intParam(q, "pageSize", 10));
			int from = Math.min(found.size(), (page - 1) * size);
			int to = Math.min(found.size(), from + size);
			json(exchange, 200, new JSONObject().put("next", to < found.size()).put("data",
					new JSONArray(found.subList(from, to))));
		} else if (action.equals("Article/show")) {
			JSONObject a = find("articles", "aid", intParam(q, "aid", 0));
			if (a == null) {
				json(exchange, 404, new JSONObject().put("error", "文章不存在"));
			} else {
				json(exchange, 200, article(a, true));
			}
		} else if (action.equals("Adver/show")) {
			JSONObject ad = find("adverts", "position", intParam(q, "position", 0));
			if (ad == null) {
				json(exchange, 200, new JSONObject().put("status", 0));
				return;
			}
			JSONObject out = new JSONObject(ad.toString());
			out.put("litpic", root + "pic/ad" + ad.getInt("position") + ".png");
			out.put("url", ad.has("file") ? root + "files/" + out.remove("file") : "");
			json(exchange, 200, out);
		} else if (action.equals("Gift/lists")) {
			List<JSONObject> gifts = list("gifts");
			if ("new".equals(q.get("order"))) {
				Collections.sort(gifts, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("start").compareTo(a.optString("start"));
					}
				});
			} else {
				Collections.sort(gifts, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return takenOf(b).size() - takenOf(a).size();
					}
				});
			}
			JSONArray out = new JSONArray();
			for (JSONObject g : gifts) {
				out.put(gift(g));
			}
			json(exchange, 200, new JSONObject().put("data", out));
		} else if (action.equals("Gift/show")) {
			JSONObject g = find("gifts", "aid", intParam(q, "aid", 0));
			if (g == null) {
				json(exchange, 404, new JSONObject().put("error", "礼包不存在"));
				return;
			}
			JSONObject out = gift(g).put("content", g.optString("content"));
			out.put("remain", g.getJSONArray("codes").length() - takenOf(g).size());
			String code = takenOf(g).get(intParam(q, "uid", -1));
			json(exchange, 200, code == null ? out : out.put("code", code));
		} else if (action.equals("Gift/take")) {
			json(exchange, 200, take(intParam(q, "aid", 0), intParam(q, "uid", -1)));
		} else if (action.equals("Gift/mine")) {
			int uid = intParam(q, "uid", -1);
			JSONArray out = new JSONArray();
			for (JSONObject g : list("gifts")) {
				String code = takenOf(g).get(uid);
				if (code != null) {
					out.put(gift(g).put("code", code));
				}
			}
			json(exchange, 200, new JSONObject().put("data", out));
		} else if (action.equals("User/login")) {
			for (JSONObject u : list("users")) {
				if (u.getString("name").equals(q.get("username")) && u.getString("password").equals(q.get("password"))) {
					json(exchange, 200, new JSONObject().put("uid", u.getInt("uid")).put("name", u.getString("name")));
					return;
				}
			}
			json(exchange, 200, new JSONObject().put("error", "用户名或密码错误"));
		} else if (action.equals("App/lists")) {
			JSONArray out = new JSONArray();
			for (JSONObject app : list("apps")) {
				out.put(new JSONObject(app.toString()).put("icon", root + "pic/app" + app.getInt("id") + ".png"));
			}
			json(exchange, 200, new JSONObject().put("data", out));
		} else {
			json(exchange, 404, new JSONObject().put("error", "未知接口"));
		}
	}

	private static synchronized JSONObject take(int aid, int uid) throws JSONException {
		JSONObject g = find("gifts", "aid", aid);
		if (g == null || uid < 0) {
			return new JSONObject().put("error", "请先登录");
		}
		Map<Integer, String> codes = takenOf(g);
		int status = status(g);
		if (codes.containsKey(uid)) {
			return new JSONObject().put("error", "您已领取过该礼包").put("code", codes.get(uid));
		} else if (status == -3) {
			return new JSONObject().put("error", "礼包已过期");
		} else if (status == 1) {
			return new JSONObject().put("error", "礼包尚未开始发放");
		} else if (status == -2) {
			return new JSONObject().put("error", "礼包已领完");
		}
		String code = g.getJSONArray("codes").getString(codes.size());
		codes.put(uid, code);
		return new JSONObject().put("code", code);
	}

	/** 0 codes left to take, -2 all taken, -3 expired, 1 not yet started. */
	private static int status(JSONObject g) throws JSONException {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (today.compareTo(g.getString("end")) > 0) {
			return -3;
		} else if (today.compareTo(g.getString("start")) < 0) {
			return 1;
		}
		return takenOf(g).size() < g.getJSONArray("codes").length() ? 0 : -2;
	}

	/**
	 * Codes handed out live only in this static map. They are kept across stop() and start(), but
	 * are lost when the JVM exits; data.json itself is never written.
	 */
	private static synchronized Map<Integer, String> takenOf(JSONObject g) {
		int aid = g.optInt("aid");
		if (!taken.containsKey(aid)) {
			taken.put(aid, new LinkedHashMap<Integer, String>());
		}
		return taken.get(aid);
	}

	private static JSONObject gift(JSONObject g) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : new String[] { "aid", "dname", "title", "reward" }) {
			out.put(key, g.get(key));
		}
		return out.put("icon", root + "pic/gift" + g.getInt("aid") + ".png").put("status", status(g));
	}

	private static boolean matches(JSONObject a, Map<String, String> q) {
		for (String key : new String[] { "typeid", "arcenumid" }) {
			String value = q.get(key);
			if (value != null && !value.isEmpty() && !value.equals(String.valueOf(a.optInt(key)))) {
				return false;
			}
		}
		String keyword = q.get("keyword");
		if (keyword != null && !a.optString("title").contains(keyword)) {
			return false;
		}
		String flags = q.get("flag");
		if (flags == null || flags.isEmpty()) {
			return true;
		}
		for (String flag : flags.split(",")) {
			if (!flag.isEmpty() && a.optString("flag").contains(flag)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject article(JSONObject a, boolean withBody) throws JSONException {
		String body = a.getString("body");
		JSONObject out = new JSONObject();
		for (String key : new String[] { "aid", "title", "shorttitle", "pubdate" }) {
			out.put(key, a.get(key));
		}
		out.put("description", body.length() > 30 ? body.substring(0, 30) : body);
		out.put("litpic", root + "pic/a" + a.getInt("aid") + ".png");
		out.put("arcurl", root + "article/" + a.getInt("aid") + ".html");
		return withBody ? out.put("body", body) : out;
	}

	private static List<String> fileNames() throws JSONException {
		List<String> names = new ArrayList<String>();
		names.add(data.getJSONObject("version").getString("file"));
		for (JSONObject ad : list("adverts")) {
			if (ad.has("file")) {
				names.add(ad.getString("file"));
			}
		}
		return names;
	}

	private static List<JSONObject> list(String name) throws JSONException {
		JSONArray array = data.getJSONArray(name);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static JSONObject find(String name, String key, int value) throws JSONException {
		for (JSONObject o : list(name)) {
			if (o.optInt(key) == value) {
				return o;
			}
		}
		return null;
	}

	/** A 120x90 PNG in one colour taken from the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** PHP's way: a repeated parameter takes its last value. */
	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static int intParam(Map<String, String> q, String key, int fallback) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
		send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
