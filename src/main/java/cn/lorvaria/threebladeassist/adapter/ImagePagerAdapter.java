/*
 * Builds one ImageView per banner page and loads its picture through the shared image cache. A tap
 * opens NewsDetailActivity with that banner's aid, title and litpic. The ViewPager creates and
 * removes pages through instantiateItem and destroyItem.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.NewsDetailActivity;
import cn.lorvaria.threebladeassist.data.BannerData;

import java.util.List;

/**
 * 首页轮播图：每页显示一篇文章的图片，点击打开这篇文章。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<BannerData> bannerList;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, List<BannerData> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
	}

	/**
	 * 无限循环时页数不设上限，页码对图片数取模
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// In loop mode the count is Integer.MAX_VALUE, so positions never run out. The modulo
		// below maps them back: position 7 with 3 banners shows banner 1.
		return isInfiniteLoop ? Integer.MAX_VALUE : bannerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list must hold at least one banner once a page is asked for, since its size is the
		// divisor here.
		final BannerData banner = bannerList.get(position % bannerList.size());
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		MainApplication.IMAGE_CACHE.get(banner.getLitpic(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// aid is passed as a string, which NewsDetailActivity turns into an int with
				// parseInt.
				bundle.putString("aid", banner.getAid());
				bundle.putString("title", banner.getTitle());
				bundle.putString("litpic", banner.getLitpic());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// The view is added here and returned as the page key that isViewFromObject compares.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Because the key is the view itself, removing it from the container is all the cleanup a
		// page needs.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
