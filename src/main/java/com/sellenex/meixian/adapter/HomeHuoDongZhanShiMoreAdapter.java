/*
 * Rows for BinForZhanShi items: the image, then title, name and time on the first three lines,
 * with the fourth line cleared.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinForZhanShi;

import java.util.List;

public class HomeHuoDongZhanShiMoreAdapter extends RowAdapter<BinForZhanShi> {

	public HomeHuoDongZhanShiMoreAdapter(List<BinForZhanShi> list) {
		super(list);
	}

	@Override
	protected String getImg(BinForZhanShi bin) {
		return bin.getImg();
	}

	@Override
	protected String[] getTexts(BinForZhanShi bin) {
		return new String[] { bin.getTitle(), bin.getName(), bin.getTime() };
	}
}
