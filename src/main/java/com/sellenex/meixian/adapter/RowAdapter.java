/*
 * Binds one list entry per row. getView reuses or inflates row_item and caches its views in a
 * ViewHolder stored as the row's tag. It then asks the subclass for the image URL and the texts.
 */
package com.sellenex.meixian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**
 * Base of the list adapters: a row_item per entry, with an image (hidden when getImg gives null)
 * and up to four lines of text.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	private List<T> list;
	/**
	 * Overwritten on each getView call, so it only carries the current row's holder.
	 */
	private ViewHolder holder;

	class ViewHolder {
		LoadNetImageView img;
		TextView[] texts;
	}

	public RowAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, null);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.iv_row_img);
			holder.texts = new TextView[] { (TextView) convertView.findViewById(R.id.tv_row_1),
					(TextView) convertView.findViewById(R.id.tv_row_2), (TextView) convertView.findViewById(R.id.tv_row_3),
					(TextView) convertView.findViewById(R.id.tv_row_4) };
			convertView.setTag(holder);
		}
		// Read back from the tag for both new and recycled rows, so each row uses its own views.
		holder = (ViewHolder) convertView.getTag();
		T bin = list.get(position);
		String img = getImg(bin);
		// Visibility is reset each time because a recycled row may come from an entry of the
		// opposite case.
		holder.img.setVisibility(img == null ? View.GONE : View.VISIBLE);
		if (img != null) {
			holder.img.setImageUrl(AppcationHome.getContext(), img);
		}
		String[] texts = getTexts(bin);
		for (int i = 0; i < holder.texts.length; i++) {
			holder.texts[i].setText(i < texts.length ? texts[i] : "");
		}
		return convertView;
	}

	protected String getImg(T bin) {
		return null;
	}

	protected abstract String[] getTexts(T bin);
}
