package com.sellenex.meixian.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class SetViewHeight {

	/**
	 * Sets the grid's height to the sum of its rows' heights, so the whole grid shows inside a
	 * ScrollView.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
		ListAdapter adapter = gridView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
