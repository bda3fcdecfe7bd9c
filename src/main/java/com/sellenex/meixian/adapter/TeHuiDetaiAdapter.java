/*
 * Feeds a list widget with one row per offer entry, filling a name, a current price, an original
 * price and a network image from each entry. A recycled row keeps its ViewHolder as its tag, so
 * the four view lookups run only when a row is first inflated, and every bind overwrites all four
 * views.
 */
package com.sellenex.meixian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.sellenex.meixian.bean.BinForTeHuiDetai;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class TeHuiDetaiAdapter extends BaseAdapter{
	private ArrayList<BinForTeHuiDetai> list;
	private ViewHolder holder;
   public TeHuiDetaiAdapter(ArrayList<BinForTeHuiDetai> list){
	   this.list=list;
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
		
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.tehui_detail_item,null);
			holder.price=(TextView) convertView.findViewById(R.id.tv_tehui_detail_price_now);
			holder.title=(TextView) convertView.findViewById(R.id.tv_tehui_detail_name);
			holder.orgin_price=(TextView) convertView.findViewById(R.id.tv_tehui_detail_price_orgin);
			holder.img=(LoadNetImageView) convertView.findViewById(R.id.iv_tehui_detail_img);
			
			convertView.setTag(holder);
		}
		holder=(ViewHolder) convertView.getTag();
		BinForTeHuiDetai bin=list.get(position);
		holder.title.setText(bin.getName());
		holder.price.setText(bin.getPrice_all());
		// The original price follows a fixed Chinese label; a null value would show as the word
		// null, since string concatenation turns null into that text.
		holder.orgin_price.setText("原价:"+bin.getOrgin_price_all());
		// The image loads from the entry's address using the application-wide context rather than
		// the parent's.
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());
		return convertView;
	}

	class ViewHolder {
		TextView title,price,orgin_price;
		LoadNetImageView img;
	}
	
	
}
