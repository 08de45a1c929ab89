// Stand-in for the Trinea common library's list helpers.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

	private ListUtils() {
	}

	/** The size of the list; a null list counts 0. */
	public static <V> int getSize(List<V> list) {
		return list == null ? 0 : list.size();
	}
}
