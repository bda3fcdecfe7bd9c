/*
 * Shows a pull-to-refresh list of shops that is fetched page by page from the server and filtered
 * through one of three dropdown headers: shop category, district of the stored city, or sort
 * order. onCreate reads the saved location, requests the category list and builds the three
 * popups. The category response fills the first popup and fires the first shop request. Each shop
 * request goes through requestDatas, and its reply comes back to handler, which parses one page
 * into list and binds or refreshes the adapter. selectedTab and selectedRows keep the last header
 * and row, so a pull-down reloads page 1 and a pull-up asks for the next page with that filter.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.R;
import com.sellenex.meixian.adapter.HomeXingBiaoDianAdapter;
import com.sellenex.meixian.adapter.ShangJiaTableAdapter1;
import com.sellenex.meixian.adapter.ShangJiaTableAdapter2;
import com.sellenex.meixian.adapter.ShangJiaTableAdapter3;
import com.sellenex.meixian.bean.BinForXingBiaoDian;
import com.sellenex.meixian.bean.BinTable;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 星标店
 */
@SuppressLint("HandlerLeak")
public class HomeXingBiaoDian extends Activity implements OnClickListener,OnItemClickListener,OnRefreshListener2<ListView>{
	private LinearLayout title_linearlayout;
	private ImageView iv_home_xingbiaodian_back,iv_home_xingbiaodian_1,iv_home_xingbiaodian_2,iv_home_xingbiaodian_3;
	private RelativeLayout rl_home_xingbiaodian_1,rl_home_xingbiaodian_2,rl_home_xingbiaodian_3;
	private TextView tv_home_xingbiaodian_1,tv_home_xingbiaodian_2,tv_home_xingbiaodian_3,tv_home_xingbiaodian_xian1,tv_home_xingbiaodian_xian2,tv_home_xingbiaodian_xian3;
	private PullToRefreshListView lv_home_xingbiaodian;
	private PopupWindow popwindow;
	private View popView_quanbu;
	private View popView_quancheng;
	private View popView_zhineng;
	/**
	 * Rows of the page currently shown; the adapter built in handler is given this same list, so
	 * clearing or filling it changes what the adapter shows.
	 */
	private ArrayList<BinForXingBiaoDian> list=new ArrayList<>();
	/**
	 * Page count from the last shop response. While it is 0, which is before any response, handler
	 * accepts whatever page arrives.
	 */
	private int page_total = 0;
	/**
	 * 1-based page number that requestDatas sends with every shop request. It is reset to 1 when a
	 * popup row is picked or the list is pulled down, and raised by one on pull-up.
	 */
	private int dpage = 1;
	/**
	 * selectedTab "tab" holds the last opened header (1 to 3). selectedRows holds, under each
	 * tab's number, the row last picked in that tab's popup; a refresh reads the current tab's.
	 */
	private HashMap<String, String> selectedTab=new HashMap<>();
	private HashMap<String, String> selectedRows=new HashMap<>();
	/**
	 * Shop categories from the RESPONSE_CODE29 reply. The first popup's adapter is given this
	 * list, and popup positions index into it.
	 */
	private ArrayList<BinTable> categories=new ArrayList<>();
	private ArrayList<String> sortNames = new ArrayList<>();
	private String province;
	private String city;
	private String district;
	/**
	 * Indexed in parallel with cityList: entry i holds the district names of city i.
	 */
	private ArrayList<ArrayList<String>> districtList;// 地区集合
	private List<List<String>> prin_cities;
	private ArrayList<String>  cityList;
	private List<String> proList;
	private List<String> list_c;
	/**
	 * Districts of the stored city, used by the second popup. It stays null if the city is missing
	 * from the parsed data or parsing fails.
	 */
	private List<String> list_d;
	private String longitude;
	private String latitude;
	private ArrayList<String> list_all=new ArrayList<>();
	private Map<String, String> city_num;
	/**
	 * initViews must run before dealwithpopWindow because the popup click handlers and the city
	 * check read the views and location fields it sets.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_xing_biao_dian);
		initViews();
		setListeners();
		dealwithpopWindow();
	}

	/**
	 * Builds the three popup content views once, each with its own row list and click handler.
	 * Each click handler resets paging, requests page 1 with only its own filter set, records the
	 * row under its tab number and shows the row's name in the header.
	 */
	private void dealwithpopWindow() {
		popView_quanbu = LayoutInflater.from(this).inflate(R.layout.popwindow_for_quanbu, null);
		// Touching the popup's backdrop closes it. Returning false lets the touch still reach the
		// list inside.
		popView_quanbu.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
	            return false;
	        }
	    });
		ListView lv_quanbu=(ListView) popView_quanbu.findViewById(R.id.lv_quanbu);
		// The adapter starts with an empty categories list; the RESPONSE_CODE29 branch fills that
		// list and notifies this adapter.
		ShangJiaTableAdapter1 adapter=new ShangJiaTableAdapter1(categories);
		lv_quanbu.setAdapter(adapter);
		lv_quanbu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Detaching the adapter clears the old rows at once, and because dpage becomes 1
				// the reply gets a fresh adapter.
				lv_home_xingbiaodian.setAdapter(null);
				dpage=1;
				// Only the category id is sent; district and order go out empty, so filters from
				// other headers are not combined.
				requestDatas("", categories.get(position).getId(), "1","");
				selectedRows.put("1", position+"");
				tv_home_xingbiaodian_1.setText(categories.get(position).getName());
			}
		});
		popView_quancheng = LayoutInflater.from(this).inflate(R.layout.popwindow_for_quancheng, null);
		popView_quancheng.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
	            return false;
	        }
	    });
		ListView lv_quancheng=(ListView) popView_quancheng.findViewById(R.id.lv_quancheng);
		// The district popup is filled only if a city was stored when the activity was created.
		// Otherwise it stays empty and the user sees a prompt to locate first.
		if (city==null) {
			Futil.showMessage("请先定位");
		}else{
			try {
				//剖析手机模板工厂 
				SAXParserFactory factory = SAXParserFactory.newInstance();
				//通过工厂得到剖析器
				SAXParser xmlParser = factory.newSAXParser();
				//获取要剖析的资源文件
				InputStream provinceInputStream  = getAssets().open("province_data.xml");
				// mHandler receives the SAX events while the asset is parsed; its city and
				// district lists are read only after parse returns.
				mHandler handler = new mHandler();
			    xmlParser.parse(provinceInputStream, handler);
				cityList = handler.getCityList();
				districtList = handler.getDistrictList();
				// Matches the stored city by exact string against each parsed city name and takes
				// the district list at the same index. If no name matches, the popup gets no
				// adapter.
				for (int i = 0; i <  cityList.size(); i++) {
					if (city.equals(cityList.get(i))) {
						list_d=districtList.get(i);
						ShangJiaTableAdapter2 adapter2 = new ShangJiaTableAdapter2(list_d);
						lv_quancheng.setAdapter(adapter2);
						lv_quancheng.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								lv_home_xingbiaodian.setAdapter(null);
								dpage=1;
								// Sends the district name as the county filter; the category and
								// order filters go empty.
								requestDatas(list_d.get(position),"", "1","");
								selectedRows.put("2", position+"");
								tv_home_xingbiaodian_2.setText(list_d.get(position));
							}
						});
					}
				}
			} catch (ParserConfigurationException e) {
				// A parse or asset failure is only printed, which leaves the district popup
				// without rows.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		popView_zhineng = LayoutInflater.from(this).inflate(R.layout.popwindow_for_zhineng, null);
		popView_zhineng.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
	            return false;
	        }
	    });
		ListView lv_zhineng=(ListView) popView_zhineng.findViewById(R.id.lv_zhineng);
		// Row order sets the order code sent below: 星级 gives "1" and 店铺积分 gives "2".
		sortNames.add("星级");
		sortNames.add("店铺积分");
		ShangJiaTableAdapter3 adapter3 = new ShangJiaTableAdapter3(sortNames);
		lv_zhineng.setAdapter(adapter3);
		lv_zhineng.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				lv_home_xingbiaodian.setAdapter(null);
				dpage=1;
				requestDatas("","", "1", (position+1)+"");
				selectedRows.put("3", position+"");
				tv_home_xingbiaodian_3.setText(sortNames.get(position));
			}
		});
	}
	/**
	 * Sends one shop-list request; the reply reaches handler under RESPONSE_CODE27. The page
	 * number sent is taken from the dpage field, so callers set dpage before calling.
	 */
	private void requestDatas(String dist,String pro,String page,String order) {
		// The request is skipped with a prompt only when all four location values are empty; if
		// any of them is set, the request goes out.
		if (province.equals("")&&city.equals("")&&latitude.equals("")&&longitude.equals("")) {
			Futil.showMessage("请先定位");
		}else{
			HashMap<String, String> map = new HashMap<>();
			map.put("type", "all");
			map.put("province", province);
			map.put("city", city);
			map.put("county", dist);
			map.put("lat", latitude);
			map.put("lon", longitude);
			map.put("shop_cat", pro);
			map.put("dpage", dpage+"");
			map.put("order", order);
			Futil.xutils(Command.feature, map, handler, Command.RESPONSE_CODE27, "0");
		}
		
	}

	private void setListeners() {
		rl_home_xingbiaodian_1.setOnClickListener(this);
		rl_home_xingbiaodian_2.setOnClickListener(this);
		rl_home_xingbiaodian_3.setOnClickListener(this);
		iv_home_xingbiaodian_back.setOnClickListener(this);
		lv_home_xingbiaodian.setOnItemClickListener(this);
		lv_home_xingbiaodian.setOnRefreshListener(this);
	}
	/**
	 * Binds the views and loads the stored province, city, district and coordinates through
	 * Futil.getValue3 under those keys. It then starts the category request that leads to the
	 * first shop page.
	 */
	private void initViews() {
		// Tab 1 is the default, so a refresh before any header is opened uses the category filter.
		selectedTab.put("tab", "1");
		title_linearlayout = (LinearLayout) findViewById(R.id.title_linearlayout);
		iv_home_xingbiaodian_back=(ImageView) findViewById(R.id.iv_home_xingbiaodian_back);
		iv_home_xingbiaodian_1=(ImageView) findViewById(R.id.iv_home_xingbiaodian_1);
		iv_home_xingbiaodian_2=(ImageView) findViewById(R.id.iv_home_xingbiaodian_2);
		iv_home_xingbiaodian_3=(ImageView) findViewById(R.id.iv_home_xingbiaodian_3);
		rl_home_xingbiaodian_1=(RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_1);
		rl_home_xingbiaodian_2=(RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_2);
		rl_home_xingbiaodian_3=(RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_3);
		tv_home_xingbiaodian_1=(TextView) findViewById(R.id.tv_home_xingbiaodian_1);
		tv_home_xingbiaodian_2=(TextView) findViewById(R.id.tv_home_xingbiaodian_2);
		tv_home_xingbiaodian_3=(TextView) findViewById(R.id.tv_home_xingbiaodian_3);
		lv_home_xingbiaodian=(PullToRefreshListView) findViewById(R.id.lv_home_xingbiaodian);
		// BOTH enables pull-down, which goes to onPullDownToRefresh, and pull-up, which goes to
		// onPullUpToRefresh.
		lv_home_xingbiaodian.setMode(Mode.BOTH);
		tv_home_xingbiaodian_xian1=(TextView) findViewById(R.id.tv_home_xingbiaodian_xian1);
		tv_home_xingbiaodian_xian2=(TextView) findViewById(R.id.tv_home_xingbiaodian_xian2);
		tv_home_xingbiaodian_xian3=(TextView) findViewById(R.id.tv_home_xingbiaodian_xian3);
		province=(String) Futil.getValue3(AppcationHome.getContext(), "province", 2);
		city=(String) Futil.getValue3(AppcationHome.getContext(), "city", 2);
		district=(String) Futil.getValue3(AppcationHome.getContext(), "district", 2);
		longitude = (String) Futil.getValue3(AppcationHome.getContext(), "longitude", 2);
		latitude = (String) Futil.getValue3(AppcationHome.getContext(), "latitude", 2);
		HashMap<String, String> map=new HashMap<>();
		map.put("type", "protype");
		map.put("merchant_id", "1");
		// Loads the shop categories. The RESPONSE_CODE29 branch of handler then triggers the
		// first shop list request.
		Futil.xutils(Command.feature, map, handler, Command.RESPONSE_CODE29, "0");
		lv_home_xingbiaodian.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each header branch marks its own title, arrow and underline and resets the other two,
		// then opens or closes that header's popup. The tab is recorded even when no row is later
		// picked, and refreshes follow that tab.
		switch (v.getId()) {
		case R.id.iv_home_xingbiaodian_back:
			finish();
			break;
		case R.id.rl_home_xingbiaodian_1:
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(R.color.red));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(R.color.title));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(R.color.title));
			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26_pressed);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26);
			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.red);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.white);
			// showDropView toggles: when a popup is already showing, this click only closes it.
			showDropView(v,popView_quanbu,0,0);
			selectedTab.put("tab", "1");
			break;
		case R.id.rl_home_xingbiaodian_2:
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(R.color.title));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(R.color.red));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(R.color.title));
			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26_pressed);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26);
			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.red);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.white);
			showDropView(v,popView_quancheng,0,0);
			selectedTab.put("tab", "2");
			break;
		case R.id.rl_home_xingbiaodian_3:
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(R.color.title));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(R.color.title));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(R.color.red));
			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26_pressed);
			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.red);
			showDropView(v,popView_zhineng,0,0);
			selectedTab.put("tab", "3");
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=new Intent(this,HomeDianJia.class);
		// Subtracts one for the header row that the pull-to-refresh list places before the data
		// rows, so the tapped row maps to its index in list.
		String id = list.get(position-1).getId();
		intent.putExtra("id", id);
		System.out.print("商家列表的ID是"+id);
		startActivity(intent);
		
	}
	
	/**
	 * Handles both server replies. The shop adapter it keeps lives here, so page 1 creates it and
	 * later pages only notify it.
	 */
	private Handler handler = new Handler() {
		private HomeXingBiaoDianAdapter adapter;

		public void handleMessage(Message msg) {
			// The msg.what values match the codes passed with each request: RESPONSE_CODE27 for shop
			// pages and RESPONSE_CODE29 for categories.
			if (msg.what == Command.RESPONSE_CODE27) {
				// Ends the pull indicator whether or not the page is accepted below.
				lv_home_xingbiaodian.onRefreshComplete();
				JSONObject obj =(JSONObject) msg.obj;
				try {
					// Accepts the reply while the page count is unknown or dpage is within it. For
					// example, with page_total 3, a pull-up that sets dpage to 4 is answered only
					// with the no-more-data prompt, and the shown rows stay as they were.
					if (page_total == 0||dpage <= page_total) {
						JSONObject return_data = obj.getJSONObject("return_data");
						Log.v("TAG", "店铺列表:"+return_data);
						JSONObject page = return_data.getJSONObject("page");
						page.getString("record_total");
						// Updates the page limit from this reply; the next reply is checked
						// against it.
						page_total = Integer.parseInt(page.getString("page_total"));
						page.getString("per_num");
						JSONArray list_ = return_data.getJSONArray("list");
						// The list is emptied before parsing, so each reply replaces the shown
						// rows with that single page instead of adding to them.
						if (list != null) {
							list.clear();
						}
						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							BinForXingBiaoDian bin=new BinForXingBiaoDian();
							String id = object.getString("id");
							bin.setId(id);
							bin.setTitle(object.getString("name"));
							bin.setGrade(object.getString("shop_rate"));
							bin.setPrice(object.getString("send_start"));
							bin.setDistance(object.getString("distance"));
							bin.setImg(object.getString("logo"));
							list.add(bin);
						}
						// A first page creates and attaches a new adapter, since filter changes
						// and pull-down detach the old one. Other pages reuse the adapter made for
						// page 1.
						if (dpage==1) {
							adapter= new HomeXingBiaoDianAdapter(list);
							lv_home_xingbiaodian.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
					} else {
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == Command.RESPONSE_CODE29){
				JSONObject obj=(JSONObject) msg.obj;
				try {
					// Appends every category in reply order. The first one becomes the default
					// filter, and popup positions map straight to these indexes.
					JSONArray return_data = obj.getJSONArray("return_data");
					Log.v("TAG", "店铺列表222:"+return_data);
					for (int i = 0; i < return_data.length(); i++) {
						JSONObject object = return_data.getJSONObject(i);
						String id_all = object.getString("id");
						String name_all = object.getString("name");
						BinTable bin=new BinTable();
						bin.setName(name_all);
						bin.setId(id_all);
						categories.add(bin);
					}
					((ShangJiaTableAdapter1) ((ListView) popView_quanbu.findViewById(R.id.lv_quanbu)).getAdapter()).notifyDataSetChanged();
					// Loads the first shop page for the first category; this needs at least one
					// category in the reply.
					requestDatas("",categories.get(0).getId(), "1","");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Closes the popup if one is showing; otherwise wraps the child in a new focusable popup that
	 * fills the width and height and drops below the anchor at the given offsets.
	 */
	public void showDropView(View anchor,View child,int xo ,int yo){
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		} else {
			popwindow = new PopupWindow(child,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A background drawable is set so the popup can be dismissed by touches outside it and
			// by the back key.
			popwindow.setBackgroundDrawable(new ColorDrawable());
			popwindow.showAsDropDown(anchor, xo, yo);
		}
	}

	/**
	 * Reloads page 1 for the last opened header, replacing the rows now shown.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (list != null) {
			list.clear();
		}
		lv_home_xingbiaodian.setAdapter(null);
		dpage = 1;
		// The row is looked up before the tab defaults to "1". A missing row defaults to "0",
		// which means the first category, district or sort.
		String tab = selectedTab.get("tab");
		String position = selectedRows.get(tab);
		if (tab==null||tab.equals("")) {
			tab="1";
		}
		if (position==null||position.equals("")) {
			position="0";
		}
		// Tab 1 with no row picked in any popup uses the first category. If a row was picked in
		// another tab only, the "0" default gives the same result.
		if (tab.equals("1")&&selectedRows.size()==0) {
			requestDatas("", categories.get(0).getId(),"1","");
		}else if(tab.equals("1")&&selectedRows.size()!=0){
			requestDatas("", categories.get(Integer.parseInt(position)).getId(),"1","");
		}else if(tab.equals("2")){
			// Resends the chosen district name; if no district list was built, the county filter
			// is sent empty.
			requestDatas(list_d == null ? "" : list_d.get(Integer.parseInt(position)), "", "1","");
		}else if(tab.equals("3")){
			// the order parameter is the 1-based sort index, as sent by the sort list
			requestDatas("", "", "1",(Integer.parseInt(position)+1)+"");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// dpage is raised before the request so that requestDatas sends the next page. If handler
		// rejects that page, dpage still keeps the raised value.
		dpage++;
		String tab = selectedTab.get("tab");
		String position = selectedRows.get(tab);
		if (tab==null||tab.equals("")) {
			tab="1";
		}
		if (position==null||position.equals("")) {
			position="0";
		}
		if (tab.equals("1")&&selectedRows.size()==0) {
			// These branches pick the filter the same way as onPullDownToRefresh but send the
			// raised page number.
			requestDatas("", categories.get(0).getId(),dpage+"","");
		}else if(tab.equals("1")&&selectedRows.size()!=0){
			requestDatas("", categories.get(Integer.parseInt(position)).getId(),dpage+"","");
		}else if(tab.equals("2")){
			requestDatas(list_d == null ? "" : list_d.get(Integer.parseInt(position)), "", dpage+"","");
		}else if(tab.equals("3")){
			requestDatas("", "", dpage+"",(Integer.parseInt(position)+1)+"");
		}
	}
}
