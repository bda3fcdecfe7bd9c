/*
 * Lists activities in a pull-to-refresh list that loads page by page. initViews and a pull down
 * send a list request, and a pull up asks for page_no plus one while it is below page_total. Every
 * reply reaches the handler, which stores the page counters, appends one BinForZhanShi per item to
 * the shared list and sets a fresh adapter over the whole list. Tapping a row opens its detail
 * screen with the item id.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.R;
import com.sellenex.meixian.adapter.HomeHuoDongZhanShiMoreAdapter;
import com.sellenex.meixian.bean.BinForZhanShi;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHuoDongZhanShiMore extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private ImageView iv_home_huodong_zhanshi_back;
	
	private PullToRefreshListView lv_home_huodong_zhanshi;//列表线
	/**
	 * Shared by the handler, which appends, onPullDownToRefresh, which clears, and onItemClick,
	 * which reads; it only grows between pull downs.
	 */
	private List<BinForZhanShi> list=new ArrayList<BinForZhanShi>();
	private String page_total;
	private String page_no;
	/**
	 * page_total and page_no stay null until the first reply. Until then onPullUpToRefresh finds
	 * no more pages.
	 */
	private int page;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_huodong_zhanshi_more);
		
		initViews();
		
		setListeners();
		
	}

	private void setListeners() {
		iv_home_huodong_zhanshi_back.setOnClickListener(this);
		
		lv_home_huodong_zhanshi.setOnItemClickListener(this);
		
	}

	private void initViews() {
		iv_home_huodong_zhanshi_back = (ImageView) findViewById(R.id.iv_home_huodong_zhanshi_back);
		lv_home_huodong_zhanshi = (PullToRefreshListView) findViewById(R.id.lv_home_huodong_zhanshi);
		// BOTH enables pulling down and pulling up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_home_huodong_zhanshi.setMode(PullToRefreshBase.Mode.BOTH);
		lv_home_huodong_zhanshi.setOnRefreshListener(this);
		
		HashMap<String, String>params=new HashMap<String, String>();
		params.put("type", "list");
		
		// The first load asks for the list with no page parameter; its reply fills page_total and
		// page_no.
		Futil.xutils(Command.activity,params,handler,Command.RESPONSE_CODE25, "0");
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this, HomeHuoDongZhanShiMoreXiangQing.class);
		
		// Row positions run one ahead of list indexes, so position 1 is list entry 0.
		intent.putExtra("id", list.get(position-1).getId());
		startActivity(intent);
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Clearing before the request makes the reply replace the list instead of appending to it.
		// The list view drops the adapter over it until the reply sets a new one.
		list.clear();
		lv_home_huodong_zhanshi.setAdapter(null);
		HashMap<String, String>params=new HashMap<String, String>();
		params.put("type", "list");
		
		Futil.xutils(Command.activity,params,handler,Command.RESPONSE_CODE25, "0");
		// Ends the refresh animation and shows the success message after 1000 ms, whether or not
		// the reply has come; the handler also ends it when the reply arrives.
		lv_home_huodong_zhanshi.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lv_home_huodong_zhanshi.onRefreshComplete();
				Futil.showMessage("刷新成功");
			}
		}, 1000);
	}
	
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: page_total "3" and page_no "1" pass the check and request page 2. Once a reply
		// reports page_no "3" the check fails and only the no-more-data message is shown. Both
		// strings must parse as integers.
		if(page_total!=null&&Integer.parseInt(page_total)>Integer.parseInt(page_no)){
			
			HashMap<String, String>params=new HashMap<String, String>();
			params.put("type", "list");
			// The next page comes from the last reply's page_no, not from a local counter, so
			// repeated pulls before a reply ask for the same page.
			page=Integer.parseInt(page_no);
			page++;
			params.put("page", page+"");
			
			Futil.xutils(Command.activity,params,handler,Command.RESPONSE_CODE25, "0");
			
			lv_home_huodong_zhanshi.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					lv_home_huodong_zhanshi.onRefreshComplete();
					Futil.showMessage("刷新成功");
				}
			}, 1000);
		}else {
			lv_home_huodong_zhanshi.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					lv_home_huodong_zhanshi.onRefreshComplete();
					Futil.showMessage("无更多数据");
				}
			}, 1000);
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==Command.RESPONSE_CODE25){
				// Stops the refresh indicator as soon as any reply arrives, before parsing.
				lv_home_huodong_zhanshi.onRefreshComplete();//停止刷新
				JSONObject obj=(JSONObject) msg.obj;
				try {
					JSONObject return_data=obj.getJSONObject("return_data");
					
					// The page counters are updated before the items are parsed, so they change
					// even if reading the list array then fails.
					JSONObject page=return_data.getJSONObject("page");
					String record_total=page.getString("record_total");//记录总数
					page_total = page.getString("page_total");//总页数
					page_no = page.getString("page_no");//当前页
					String per_num = page.getString("per_num");
					
					JSONArray array=return_data.getJSONArray("list");
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						String id=object.getString("id");
						String title=object.getString("title");
						// The place field is stored as the bean's name.
						String name=object.getString("place");
						String time=object.getString("time");
						String img=object.getString("img");
						System.out.println("img-------------------"+img);
						BinForZhanShi bin=new BinForZhanShi();
						bin.setId(id);
						bin.setTitle(title);
						bin.setImg(img);
						bin.setName(name);
						bin.setTime(time);
						list.add(bin);
					}
					// A new adapter over the same list is set on every reply, so the rows shown
					// are all pages loaded since the last pull down.
					HomeHuoDongZhanShiMoreAdapter adapter=new HomeHuoDongZhanShiMoreAdapter(list);
					lv_home_huodong_zhanshi.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
}
