// Stand-in for the Baidu AppUnion ad SDK's banner view: an empty view that draws nothing.
package com.baidu.ops.appunion.sdk.banner;

import android.content.Context;
import android.view.View;

public class BaiduBanner extends View {

	private BannerType bannerType = BannerType.IMAGE_ONLY;

	public BaiduBanner(Context context) {
		super(context);
	}

	public void setBannerType(BannerType bannerType) {
		this.bannerType = bannerType;
	}
}
