/*
 * Serializable holder for one ad, with a getter and setter for each of its six fields. StartPage
 * builds the MainApplication ad slots from it, with its status in slot 0.
 */
package cn.lorvaria.threebladeassist.data;

import java.io.Serializable;

/**
 * 广告：status 为 1 时打开文章 aid，为 2 时下载 url 上的应用。它随 Intent 的 "addata" 传给下载服务。
 */
public class AdverData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int aid;
	private String url;
	private String litpic;
	private String name;
	private String token;
	/**
	 * This value is copied into slot 0 of the ad array that StartPage stores.
	 */
	private int status;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
