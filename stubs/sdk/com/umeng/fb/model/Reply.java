// Stand-in for the Umeng feedback SDK's reply: one message of the conversation, written by the user.
package com.umeng.fb.model;

public class Reply {

	private final String content;

	Reply(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
