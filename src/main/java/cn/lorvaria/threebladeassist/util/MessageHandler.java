/*
 * Runs posted work on the Looper's thread. Every message's obj must be a HandlerMission, or
 * handleMessage throws ClassCastException; a null obj throws NullPointerException.
 */
package cn.lorvaria.threebladeassist.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把工作线程和网络回调里的界面操作交给 Looper 所在的线程：每条消息的 obj 是一个 HandlerMission，
 * 在这里执行它的 exec。
 */
public class MessageHandler extends Handler {

	public interface HandlerMission {
		void exec();
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		((HandlerMission) msg.obj).exec();
	}
}
