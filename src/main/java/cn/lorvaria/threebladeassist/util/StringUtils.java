/*
 * Formats a publish time as relative text. It parses the fixed timestamp pattern and compares
 * calendar days in the local time zone, using startOfDay for both the current time and the parsed
 * time. Input that fails to parse is returned unchanged.
 */
package cn.lorvaria.threebladeassist.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;

	/**
	 * 友好的发布时间：今天的显示刚刚、N分钟前、N小时前，之前的显示昨天、前天、N天前（10 天内），更早的显示日期。
	 * 
	 * @param sdate 形如 2014-05-01 10:00:00；无法解析时原样返回
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			return sdate;
		} catch (NullPointerException e) {
			// SimpleDateFormat.parse throws NullPointerException for null input, so null is
			// returned as it came.
			return sdate;
		}
		Calendar now = Calendar.getInstance();
		// Midnights on days with a daylight saving change are 23 or 25 hours apart, so the
		// difference is rounded rather than truncated. A time in the future gives a negative count
		// and falls through to the plain date.
		long days = Math.round((startOfDay(now.getTimeInMillis()) - startOfDay(time.getTime())) / (double) DAY);
		if (days == 0) {
			// A time later today gives a negative count here and shows as just now. For example,
			// 150 minutes ago gives 150 / 60 = 2, so the text is "2小时前".
			long minutes = (now.getTimeInMillis() - time.getTime()) / MINUTE;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			}
			return minutes / 60 + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days > 2 && days <= 10) {
			return days + "天前";
		}
		// Reached for more than 10 days ago and for any future date.
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/** 当地时间当天 0 点 */
	private static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
