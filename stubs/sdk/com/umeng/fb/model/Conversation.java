// Stand-in for the Umeng feedback SDK's conversation: kept as JSON in the app's own preferences, sends nothing.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback conversation, stored in the SharedPreferences file {@value #PREFS} of the
 * application. Every call reads and writes that storage, so all instances on the same
 * application see the same conversation.
 */
public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}

	static final String PREFS = "umeng_feedback_stub";
	private static final String KEY = "conversation";
	private static final Object LOCK = new Object();

	private final Context context;

	public Conversation(Context context) {
		this.context = context;
	}

	/** Adds a reply of the user, not yet sent, and stores the conversation. */
	public void addUserReply(String content) {
		add(content, false);
	}

	/**
	 * Adds a reply of the developer. Nothing in the app calls this: the real service would bring
	 * such replies from its server; here only a test's own call makes one appear.
	 */
	public void addDevReply(String content) {
		add(content, true);
	}

	/** All replies, the user's and the developer's (as DevReply), oldest first. */
	public List<Reply> getReplyList() {
		List<Reply> list = new ArrayList<Reply>();
		synchronized (LOCK) {
			JSONArray items = load();
			for (int i = 0; i < items.length(); i++) {
				list.add(toReply(items.optJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * Hands the user replies not yet sent to onSendUserReply and the developer replies not yet
	 * handed over to onReceiveDevReply, on the caller's thread, before returning; empty lists when
	 * there is nothing. Both are marked done and stored before the listener is called.
	 */
	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		List<DevReply> received = new ArrayList<DevReply>();
		synchronized (LOCK) {
			JSONArray items = load();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item.optBoolean("done")) {
					continue;
				}
				Reply reply = toReply(item);
				if (reply instanceof DevReply) {
					received.add((DevReply) reply);
				} else {
					sent.add(reply);
				}
				put(item, "done", Boolean.TRUE);
			}
			save(items);
		}
		listener.onSendUserReply(sent);
		listener.onReceiveDevReply(received);
	}

	private void add(String content, boolean dev) {
		JSONObject item = new JSONObject();
		put(item, "content", content);
		put(item, "dev", Boolean.valueOf(dev));
		put(item, "done", Boolean.FALSE);
		synchronized (LOCK) {
			JSONArray items = load();
			items.put(item);
			save(items);
		}
	}

	private static Reply toReply(JSONObject item) {
		String content = item.optString("content", "");
		if (item.optBoolean("dev")) {
			return new DevReply(content);
		}
		return new Reply(content);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private JSONArray load() {
		String text = prefs().getString(KEY, null);
		if (text == null) {
			return new JSONArray();
		}
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void save(JSONArray items) {
		prefs().edit().putString(KEY, items.toString()).commit();
	}

	private static void put(JSONObject item, String name, Object value) {
		try {
			item.put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
