package cn.lorvaria.threebladeassist.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * A network answer can arrive after its fragment has left the activity; with no context there
	 * is nothing to show.
	 */
	public static void show(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
