/*
 * Holder for one gift row with plain getters and setters. No range check is made on status or
 * type, so the meanings listed above depend on the values that are set.
 */
package cn.lorvaria.threebladeassist.data;

/**
 * 礼包：type 0 是礼包列表的一行，type 1 是“我的礼包”里已领到的激活码。
 * status 0 可领号，-2 已领完（淘号），-3 已过期，其余为等待发放。
 */
public class GiftData {
	private int aid;
	private String dname;
	private String title;
	private String reward;
	private String icon;
	private int status;
	private int type;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
