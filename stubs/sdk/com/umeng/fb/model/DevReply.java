// Stand-in for the Umeng feedback SDK's developer reply: a message of the conversation written by the developer.
package com.umeng.fb.model;

public class DevReply extends Reply {

	DevReply(String content) {
		super(content);
	}
}
