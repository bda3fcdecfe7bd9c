/*
 * A SpxqPagerAdapter over LoadNetImageView pages that adds nothing to its behavior.
 */
package com.sellenex.meixian.adapter;

import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends SpxqPagerAdapter {

	public HomeViewPagerAdapter(ArrayList<LoadNetImageView> list) {
		super(list);
	}
}
