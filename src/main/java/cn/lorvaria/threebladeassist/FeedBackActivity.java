/*
 * Shows a feedback conversation from the feedback SDK and lets the user add to it. Sending appends
 * a user reply and starts a sync. Each sync callback, whether for developer replies or sent user
 * replies, rebuilds the list from the conversation's full reply list.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.lorvaria.threebladeassist.util.ToastUtils;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：用户和开发者的对话，先到的在上面。
 */
public class FeedBackActivity extends BaseActivity {

	private Conversation conversation;
	private ListView listView;
	/**
	 * Both callbacks ignore the replies passed in and redraw from the conversation itself.
	 */
	private final Conversation.SyncListener syncListener = new Conversation.SyncListener() {
		@Override
		public void onReceiveDevReply(List<DevReply> replies) {
			showReplies();
		}

		@Override
		public void onSendUserReply(List<Reply> replies) {
			showReplies();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTitle("意见反馈");
		listView = (ListView) findViewById(R.id.list);
		final EditText etContent = (EditText) findViewById(R.id.et_content);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				// Input that is empty after trimming, such as only spaces, is refused with a
				// toast, and nothing is added or synced.
				if (content.length() == 0) {
					ToastUtils.show(FeedBackActivity.this, "请输入反馈内容");
					return;
				}
				conversation.addUserReply(content);
				// The box is cleared at once, before the sync answers.
				etContent.setText("");
				conversation.sync(syncListener);
			}
		});
		// Replies already held in the conversation show first. The sync below then fetches new
		// ones and redraws through the listener.
		showReplies();
		conversation.sync(syncListener);
	}

	/**
	 * Builds one row per reply, prefixed by who wrote it: a DevReply gets the developer prefix and
	 * any other reply the user's, so a user reply "hi" becomes 我：hi. Each call sets a new
	 * ArrayAdapter in place of the old one.
	 */
	private void showReplies() {
		List<String> rows = new ArrayList<String>();
		for (Reply reply : conversation.getReplyList()) {
			rows.add((reply instanceof DevReply ? "开发者：" : "我：") + reply.getContent());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
