/*
 * Shows a paged list of entries from the feature endpoint with type "brand", in a pull-to-refresh
 * list that pulls both ways. Pulling down clears the list and asks for page 1, and pulling up asks
 * for the next page. Each reply is parsed in the handler, appended to list and shown through a
 * fresh adapter over the whole list. page_total, taken from the reply, marks the point where later
 * replies stop being parsed, and tapping a row opens the detail screen with that entry's id and
 * name.
 */
package com.sellenex.meixian.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.R;
import com.sellenex.meixian.activity.HomePinPaiJieXiangQing;
import com.sellenex.meixian.adapter.HomeXinFaXianLeftAdapter;
import com.sellenex.meixian.bean.BinForPinPaiJie;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeXinFaXianLeft extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	private PullToRefreshListView lv_home_yuyouhui_left;
	private ArrayList<BinForPinPaiJie> list = new ArrayList<BinForPinPaiJie>();
	/**
	 * The page number sent with the next request. It starts at 1.
	 */
	private int page = 1;
	/**
	 * The page count from the last parsed reply. 0 means no reply has set it yet, so the first
	 * reply is always parsed.
	 */
	private int page_total=0;
	private String page_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tab host re-attaches this fragment on every visit: the view is built, and the request
		// sent, only on the first call. Later calls reuse the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.home_xinfaxian_left, null);
			initViews();
			setListeners();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void setListeners() {
		lv_home_yuyouhui_left.setOnRefreshListener(this);
		// BOTH turns on pull-down and pull-up, which call the two refresh methods below.
		lv_home_yuyouhui_left.setMode(PullToRefreshBase.Mode.BOTH);
		lv_home_yuyouhui_left.setOnItemClickListener(this);
	}

	private void initViews() {
		lv_home_yuyouhui_left = (PullToRefreshListView) view.findViewById(R.id.lv_home_yuyouhui_left);
		xutils();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), HomePinPaiJieXiangQing.class);
		// Row positions are one ahead of list indexes: position 1 maps to list.get(0).
		intent.putExtra("id", list.get(position - 1).getId());
		intent.putExtra("name", list.get(position - 1).getName());
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE46) {
				// The refresh animation is ended first, so it stops even on a parse error or when
				// the no-more-data message shows.
				lv_home_yuyouhui_left.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// With page_total 3, a pull-up to page 4 still sends the request, but the
					// reply is not parsed and the no-more-data message shows instead.
					if (!(page_total !=0 && page > page_total)) {
						JSONObject return_data = obj.getJSONObject("return_data");
						JSONObject page2 = return_data.getJSONObject("page");
						page2.getString("record_total");
						page_total=Integer.parseInt(page2.getString("page_total"));
						page_no=page2.getString("page_no");
						page2.getString("per_num");
						JSONArray array2 = return_data.getJSONArray("list");
						for (int i = 0; i < array2.length(); i++) {
							JSONObject object = array2.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							String img = object.getString("img");
							BinForPinPaiJie bin = new BinForPinPaiJie();
							bin.setImg(img);
							bin.setId(id);
							bin.setName(name);
							list.add(bin);
						}
						// The new adapter covers the whole list, so rows from earlier pages stay
						// shown.
						HomeXinFaXianLeftAdapter adapter = new HomeXinFaXianLeftAdapter(list);
						lv_home_yuyouhui_left.setAdapter(adapter);
					}else{
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "brand");
		map.put("page", "" + page);
		Futil.xutils(Command.feature, map, handler, Command.RESPONSE_CODE46, "0");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The rows and the adapter are cleared before page is reset to 1, so the reply rebuilds
		// the list from empty.
		if (list != null) {
			list.clear();
		}
		lv_home_yuyouhui_left.setAdapter(null);
		page=1;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the request, so the request names the next page.
		page++;
		xutils();
	}
}
