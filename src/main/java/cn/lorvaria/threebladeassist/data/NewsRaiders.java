/*
 * Plain holder for one article row; NetAddress.getTujianData fills it from a list response, and
 * every field keeps the JSON value as a string. A missing aid, title, shortTitle or pubdate
 * becomes an empty string, but a missing litpic becomes null.
 */
package cn.lorvaria.threebladeassist.data;

/**
 * 文章列表中的一篇文章（攻略、资讯、图鉴、视频）
 */
public class NewsRaiders {
	private String aid;
	private String title;
	private String shortTitle;
	private String litpic;
	private String pubdate;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
}
