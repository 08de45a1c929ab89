/*
 * Holder for one banner. aid is a String and travels as a string extra that NewsDetailActivity
 * parses into an int.
 */
package cn.lorvaria.threebladeassist.data;

/**
 * 首页轮播图：一篇带推荐标记的文章
 */
public class BannerData {
	private String aid;
	private String title;
	private String litpic;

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

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
