/*
 * Holds server address constants that are read once at class load. SERVER_URL can be overridden by
 * a system property, and NEW_COLLECT_URL ends with "?" so callers append the query.
 */
package cn.lorvaria.threebladeassist.util;

/**
 * 网络地址
 */
public class DataTypeMap {

	public static class NetHeadURL {
		/**
		 * 内容服务器的根地址，以 / 结尾，来自系统属性 threeblade.server。
		 */
		public static final String SERVER_URL = System.getProperty("threeblade.server",
				"http://api.appsite.example/");
		/** 所有接口的前缀，后面接 m=...&a=... */
		public static final String NEW_COLLECT_URL = SERVER_URL + "index.php?";
	}
}
