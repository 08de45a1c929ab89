/*
 * Same gift list as its parent, sorted by the server's "new" order.
 */
package cn.lorvaria.threebladeassist.fragment;

/**
 * 最新礼包：新开始发放的在前
 */
public class LatestGiftFragment extends RecGiftFragment {

	@Override
	protected String getOrder() {
		return "new";
	}
}
