/*
 * Feeds a list widget with one text row per entry, taking each row's label from the entry list and
 * its background color from a parallel list of string flags at the same index. Rows are recycled
 * through a tag-stored holder, so the view lookup by id happens only when a row is first inflated.
 */
package com.sellenex.meixian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.sellenex.meixian.bean.BinForTable;

import java.util.ArrayList;

public class TableAdapter extends BaseAdapter {
	private ArrayList<BinForTable> list;
	/**
	 * Read with the same position as list, so it must hold at least list.size() entries or getView
	 * throws on the shorter list.
	 */
	private ArrayList<String> strs;
	private ViewHolder holder;
	class ViewHolder {
		private TextView name;
	}

	public TableAdapter(ArrayList<BinForTable> list,ArrayList<String> strs) {
		this.list = list;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.table_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_table_item);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		BinForTable bin = list.get(position);
		holder.name.setText(bin.getName());
		// "1" marks the selected entry
		if(strs.get(position).equals("1")){
			holder.name.setBackgroundResource(R.color.fengxi);
		}else{
			holder.name.setBackgroundResource(R.color.white);
		}
		
		return convertView;

	}
}
