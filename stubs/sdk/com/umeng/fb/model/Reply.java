// Stand-in for the Umeng feedback SDK's reply: one message of the conversation, written by the user.
package com.umeng.fb.model;

public class Reply {

	private final String content;
	private final long createdAt;

	Reply(String content, long createdAt) {
		this.content = content;
		this.createdAt = createdAt;
	}

	public String getContent() {
		return content;
	}

	/** Time the reply was added, in milliseconds since the epoch. */
	public long getCreatedAt() {
		return createdAt;
	}
}
