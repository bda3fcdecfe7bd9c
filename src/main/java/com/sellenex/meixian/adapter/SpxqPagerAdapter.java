/*
 * Pages are the given views themselves. instantiateItem adds the view at that position to the
 * container and returns it as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.sellenex.meixian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A page per given view.
 */
public class SpxqPagerAdapter extends PagerAdapter {
	private List<? extends View> list;

	public SpxqPagerAdapter(List<? extends View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
