/*
 * Holder for one recommended app. PhoneassistAdapter shows name and imageUrl, and builds the
 * download address from id and token.
 */
package cn.lorvaria.threebladeassist.data;

/**
 * 应用推荐列表的一项
 */
public class AppListItemData {
	private int id;
	private String name;
	private String imageUrl;
	private String token;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
