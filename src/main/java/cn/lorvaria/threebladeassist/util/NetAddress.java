/*
 * Turns content-server JSON answers into data objects, with one static method per response kind.
 * The list parsers read the "data" array with opt methods, so missing scalar fields become
 * defaults such as an empty string or 0, not exceptions. getNewsRaidersData also returns the
 * paging flag.
 */
package cn.lorvaria.threebladeassist.util;

import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.data.AppListItemData;
import cn.lorvaria.threebladeassist.data.BannerData;
import cn.lorvaria.threebladeassist.data.CollectData;
import cn.lorvaria.threebladeassist.data.GiftData;
import cn.lorvaria.threebladeassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析内容服务器的应答。列表应答是 {"next": 是否还有下一页, "data": [...]}。
 */
public class NetAddress {

	/**
	 * 首页轮播图
	 */
	public static List<BannerData> getBannerData(JSONObject response) {
		List<BannerData> list = new ArrayList<BannerData>();
		JSONArray array = response.optJSONArray("data");
		// optJSONArray returns null when "data" is missing or not an array, and the guard then
		// yields an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			BannerData banner = new BannerData();
			banner.setAid(obj.optString("aid"));
			banner.setTitle(obj.optString("title"));
			banner.setLitpic(obj.optString("litpic"));
			list.add(banner);
		}
		return list;
	}

	/**
	 * 文章列表的一页
	 */
	public static List<NewsRaiders> getTujianData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray array = response.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			NewsRaiders news = new NewsRaiders();
			news.setAid(obj.optString("aid"));
			news.setTitle(obj.optString("title"));
			news.setShortTitle(obj.optString("shorttitle"));
			// With null as the fallback, a missing picture is null rather than an empty string, so
			// a caller can test for no image.
			news.setLitpic(obj.optString("litpic", null));
			news.setPubdate(obj.optString("pubdate"));
			list.add(news);
		}
		return list;
	}

	/**
	 * @return {Boolean 是否还有下一页, List&lt;NewsRaiders&gt; 这一页，应答里没有列表时为 null}
	 */
	public static Object[] getNewsRaidersData(JSONObject response) {
		// A missing "data" key gives null, while a "data" value that is not an array gives an
		// empty list. For example, {"next":true,"data":[]} returns {true, empty list}, and {}
		// returns {false, null}.
		List<NewsRaiders> list = response.has("data") ? getTujianData(response) : null;
		return new Object[] { response.optBoolean("next", false), list };
	}

	/**
	 * 一篇文章的字段（正文除外），可存入收藏
	 */
	public static CollectData getCollectData(JSONObject obj) {
		CollectData data = new CollectData();
		// Unlike NewsRaiders, aid is read as an int: optInt turns a numeric string into a number
		// and a missing or non-numeric value into 0.
		data.setAid(obj.optInt("aid"));
		data.setTitle(obj.optString("title"));
		data.setShortTitle(obj.optString("shorttitle"));
		data.setDesc(obj.optString("description"));
		data.setPubdate(obj.optString("pubdate"));
		data.setLitpic(obj.optString("litpic", null));
		data.setArcurl(obj.optString("arcurl"));
		return data;
	}

	/**
	 * 礼包列表；type 1 的行是用户领到的激活码
	 */
	public static List<GiftData> getGiftData(JSONObject response, int type) {
		List<GiftData> list = new ArrayList<GiftData>();
		JSONArray array = response.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			GiftData gift = new GiftData();
			gift.setAid(obj.optInt("aid"));
			gift.setDname(obj.optString("dname"));
			// For type 1 the title shows the user's code, for example "激活码：" followed by the code.
			// Any other type uses the gift title, and the type is stored on each row so the
			// adapter can tell them apart.
			gift.setTitle(type == 1 ? "激活码：" + obj.optString("code") : obj.optString("title"));
			gift.setReward(obj.optString("reward"));
			gift.setIcon(obj.optString("icon"));
			gift.setStatus(obj.optInt("status"));
			gift.setType(type);
			list.add(gift);
		}
		return list;
	}

	/**
	 * 应用推荐列表
	 */
	public static List<AppListItemData> getAppListData(JSONObject response) {
		List<AppListItemData> list = new ArrayList<AppListItemData>();
		JSONArray array = response.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			AppListItemData app = new AppListItemData();
			app.setId(obj.optInt("id"));
			app.setName(obj.optString("name"));
			// A missing icon gives a null image URL rather than an empty string.
			app.setImageUrl(obj.optString("icon", null));
			app.setToken(obj.optString("token"));
			list.add(app);
		}
		return list;
	}

	/**
	 * 一条广告；服务器没有广告（status 为 0）时为 null
	 */
	public static AdverData getAdverData(JSONObject response) {
		// optInt also gives 0 when status is missing or not numeric, so such answers count as
		// having no ad as well.
		if (response.optInt("status") == 0) {
			return null;
		}
		AdverData data = new AdverData();
		data.setStatus(response.optInt("status"));
		data.setAid(response.optInt("aid"));
		data.setName(response.optString("name"));
		data.setLitpic(response.optString("litpic"));
		data.setUrl(response.optString("url"));
		data.setToken(response.optString("token"));
		return data;
	}
}
