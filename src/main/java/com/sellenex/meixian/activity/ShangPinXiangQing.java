/*
 * Shows one product's detail screen. onCreate builds the views and a quantity popup, requests the
 * product by the "id" intent extra, and starts a background loop that ticks the picture carousel.
 * Network replies and carousel ticks all arrive at one Handler, which switches on msg.what: the
 * product reply fills the text fields, the favorite state and the picture lists, then builds the
 * carousel, while other replies update the favorite icon or show the cart dot. onClick routes taps
 * to dialing, the popup, favorite add/remove, add-to-cart and buying; the last three first check
 * login. The quantity chosen in the popup feeds both the cart request and the buy screen.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.sellenex.meixian.adapter.SpxqPagerAdapter;
import com.sellenex.meixian.bean.BinForAddm;
import com.sellenex.meixian.bean.BinForJudge;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQing extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Set only from the product reply's "id" and then sent as shopping_id or product_id; the local
	 * id in initViews shadows it, so this field stays null until that reply is handled.
	 */
	private String id;
	private String id_sc;
	/**
	 * Holds "0" or "1" from the product reply and is read by the favorite tap; it is never updated
	 * after loading, so favor records the toggles made since then.
	 */
	private String is_favor;
	private ImageView iv_home_shangpin_xiangqing_back;
	private TextView buy_now;

	private ImageView iv_spzq_collection;
	private LinearLayout ll_spzq_collection;
	private ImageView sp_dian;
	private TextView xq_name;
	private TextView tv_home_shangpin_xiangqing_fee;
	private TextView xq_standart1;
	private TextView xq_standart2;
	private TextView xq_info;
	private TextView tv_send_info;
	private ViewPager vp_home_shangpin_xiangqing;
	private LinearLayout ll_container;
	private RelativeLayout zong;
	private ImageView tel;
	private TextView tv_chooce_model;
	private PopupWindow popwindow;
	private LoadNetImageView iv_model_img;
	private TextView tv_model_fee;
	private TextView tv_model_chicun;
	private TextView tv_model_jian;
	private TextView tv_model_shuzi;
	private TextView tv_model_jia;
	private TextView tv_model_qd;
	private TextView tv_model_one;
	private TextView tv_model_two;
	private TextView tv_model_long1;
	private TextView tv_model_long2;
	private TextView tv_model_long3;
	private TextView tv_model_long4;
	private RadioGroup radioGroup_mode;
	private RadioGroup radioGroup_long;
	private TextView tv_model_cun;
	private TextView tv_spxq_add_shopcar;
	private View popView;
	/**
	 * Index in ll_container of the dot that is currently highlighted, so onPageSelected can reset
	 * it before lighting the new one.
	 */
	private int prePosition = 0;
	/**
	 * One view per real picture; its size is the picture count that onPageSelected uses for
	 * wrapping and dot indexes.
	 */
	private ArrayList<View> list = new ArrayList<>();
	/**
	 * Pager pages in the order: copy of the last picture, every picture, copy of the first
	 * picture, so its size is the picture count plus two.
	 */
	private ArrayList<View> list_v = new ArrayList<>();
	private String url;
	private String standard1;
	private String standard2;
	/**
	 * Popup quantity; the minus button keeps it at 1 or more.
	 */
	private int count = 1;
	private String call_phone;
	private ProgressDialog dialog;
	private TextView sc;
	/**
	 * 0 while the favorite state matches is_favor and 1 after an odd number of toggles; each tap
	 * flips it between these two values.
	 */
	private int favor = 0;
	private ArrayList<BinForJudge> list2 = new ArrayList<>();
	private ArrayList<String> list3 = new ArrayList<>();
	private ArrayList<String> picture = new ArrayList<>();
	private ArrayList<BinForAddm> datas = new ArrayList<>();
	private ArrayList<String> strs = new ArrayList<>();
	private ArrayList<BinForAddm> datas2 = new ArrayList<>();
	private ArrayList<String> strs2 = new ArrayList<>();
	private Context context = this;
	/**
	 * Written on the main thread by onDestroy and read by the auto-loop thread; volatile makes
	 * that write visible so the loop ends.
	 */
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initViews, including dealpopWindow, assigns every field that
		// setListeners uses, and the popup's buttons would still be null without it.
		setContentView(R.layout.home_shangpin_xiangqing);
		initViews();
		setListeners();
		setAutoLoop();
	}

	private void setListeners() {
		iv_home_shangpin_xiangqing_back.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		ll_spzq_collection.setOnClickListener(this);
		tv_model_jia.setOnClickListener(this);
		tv_model_jian.setOnClickListener(this);
		tv_model_qd.setOnClickListener(this);
		tv_spxq_add_shopcar.setOnClickListener(this);
		tel.setOnClickListener(this);
	}

	private void initViews() {
		// The dialog stays up until a product reply with state "1" dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		dialog.show();
	findViewById(R.id.car_relativeLayout).setOnClickListener(this);

		iv_home_shangpin_xiangqing_back = (ImageView) findViewById(R.id.iv_home_shangpin_xiangqing_back);
		buy_now = (TextView) findViewById(R.id.buy_now);
		ll_spzq_collection = (LinearLayout) findViewById(R.id.ll_spzq_collection);
		tv_spxq_add_shopcar = (TextView) findViewById(R.id.tv_spxq_add_shopcar);
		iv_spzq_collection = (ImageView) findViewById(R.id.iv_spzq_collection);
		sp_dian = (ImageView) findViewById(R.id.sp_dian);
		sc = (TextView) findViewById(R.id.sc);
		xq_name = (TextView) findViewById(R.id.xq_name);
		tv_home_shangpin_xiangqing_fee = (TextView) findViewById(R.id.tv_home_shangpin_xiangqing_fee);
		xq_standart1 = (TextView) findViewById(R.id.xq_standart1);
		xq_standart2 = (TextView) findViewById(R.id.xq_standart2);
		xq_info = (TextView) findViewById(R.id.xq_info);
		xq_info.setOnClickListener(this);
		tv_send_info = (TextView) findViewById(R.id.send_info);
		vp_home_shangpin_xiangqing = (ViewPager) findViewById(R.id.vp_home_shangpin_xiangqing);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		zong = (RelativeLayout) findViewById(R.id.rl_zong);
		tel = (ImageView) findViewById(R.id.iv_spxq_tel);
		RelativeLayout rl_chooce_model = (RelativeLayout) findViewById(R.id.rl_spxq_chooce_model);
		tv_chooce_model = (TextView) findViewById(R.id.tv_chooce_model);
		rl_chooce_model.setOnClickListener(this);
		dealpopWindow();
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// finish() only schedules the close, so the request below is still sent when the "finish"
		// extra is present.
		if (intent.getStringExtra("finish") != null) {
			if (intent.getStringExtra("finish").equals("finish")) {
				finish();
			}
		}
		System.out.println("我上传的ID"+id);
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "product_info");
		map.put("product_id", id);
		// The reply comes back to handler as RESPONSE_CODE13.
		Futil.xutils(Command.feature, map, handler, Command.RESPONSE_CODE13, "1");
	}

	private void dealpopWindow() {
		popView = LayoutInflater.from(this).inflate(R.layout.popwindow_for_model, null);
		// Full-screen and focusable, so the popup takes input until tv_model_qd dismisses it.
		popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x99999999);
		popwindow.setBackgroundDrawable(dw);
		// Returning false lets touches reach the popup's child views.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		iv_model_img = (LoadNetImageView) popView.findViewById(R.id.iv_model_img);
		tv_model_fee = (TextView) popView.findViewById(R.id.tv_model_fee);
		tv_model_chicun = (TextView) popView.findViewById(R.id.tv_model_chicun);
		tv_model_jian = (TextView) popView.findViewById(R.id.tv_model_jian);
		tv_model_shuzi = (TextView) popView.findViewById(R.id.tv_model_shuzi);
		tv_model_jia = (TextView) popView.findViewById(R.id.tv_model_jia);
		tv_model_qd = (TextView) popView.findViewById(R.id.tv_model_qd);
	}

	/**
	 * Sends message 1 every 5000 ms on a thread that stops once this screen is destroyed. The
	 * handler moves one page forward, and onPageSelected takes care of the wrap past the last
	 * picture.
	 */
	private void setAutoLoop() {
		new Thread() {
			public void run() {
				while (!destroyed) {
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(1);
					// 就能一张一张自动轮播了
				}
			};
		}.start();

	}

	/**
	 * Precondition: picture is not empty, which the handler checks. Example with pictures A, B, C:
	 * list_v becomes [C, A, B, C, A], list becomes [A, B, C], three dots are added with the first
	 * one lit, and the pager starts at page 1 (A). The two edge copies are separate views without
	 * CENTER_CROP.
	 */
	private void dealwithViewPager() {
		LoadNetImageView iv0 = new LoadNetImageView(this);
		iv0.setImageUrl(this, picture.get(picture.size() - 1));
		list_v.add(iv0);

		for (int i = 0; i < picture.size(); i++) {
			if (i == 0) {
				LoadNetImageView iv = new LoadNetImageView(this);
				iv.setImageUrl(this, picture.get(i));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				list.add(iv);
				list_v.add(iv);
			} else {
				LoadNetImageView iv = new LoadNetImageView(this);
				iv.setImageUrl(this, picture.get(i));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				list.add(iv);
				list_v.add(iv);

			}
			// 往容器(linearlayout)添加点
			View view = new View(this);
			// Width and height given here are pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 5);
			params.leftMargin = 5;
			params.rightMargin = 20;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.icotu27_03);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.icotu28_pressed);
			}
			ll_container.addView(view);
		}
		LoadNetImageView iv4 = new LoadNetImageView(this);
		iv4.setImageUrl(this, picture.get(0));
		list_v.add(iv4);

		SpxqPagerAdapter adapter = new SpxqPagerAdapter(list_v);
		vp_home_shangpin_xiangqing.setAdapter(adapter);
		vp_home_shangpin_xiangqing.setCurrentItem(1);
		vp_home_shangpin_xiangqing.setOnPageChangeListener(this);
	}

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and every branch
	 * may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE13) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// On any other state the server text is shown as a message; parsing then goes
					// on, and if return_data is not an object the JSONException skips everything
					// below.
					if (obj.getString("state").equals("1") && dialog != null) {
						dialog.dismiss();
					} else {
						String return_data = obj.getString("return_data");
						Futil.showMessage(return_data);
					}
					JSONObject return_data = obj.getJSONObject("return_data");
					id = return_data.getString("id");
					System.out.println("给我返回的ID"+id);
					is_favor = return_data.getString("is_favor");
					if (is_favor.equals("0")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					} else if (is_favor.equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31_pressed);
						sc.setText("已收藏");
					}
					JSONArray array = return_data.getJSONArray("img");
					Log.v("TAG", "图片图片 图片  图片 图片" + array);
					// Only the "img" field of each entry is kept, in server order, which is also
					// the carousel order.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String img = object.getString("img");
						String img_original = object.getString("img_original");
						picture.add(img);
					}
					// With no pictures no pages or dots are built and the popup image stays unset.
					if (!picture.isEmpty()) {
						iv_model_img.setImageUrl(context, picture.get(0));
						dealwithViewPager();
					}
					// Kept for the detail page that the xq_info tap opens.
					url = return_data.getString("img_info");
					String name = return_data.getString("name");
					String price = return_data.getString("price");
					String range = return_data.getString("range");
					call_phone = return_data.getString("call_phone");
					standard1 = return_data.getString("standard1");
					standard2 = return_data.getString("standard2");
					String info = return_data.getString("info");
					String send_info = return_data.getString("send_info");
					String is_send = return_data.getString("is_send");
					if (is_send.equals("0")) {
						tv_send_info.setText("此商品不支持配送");
					} else if (is_send.equals("1")) {
						tv_send_info.setText("运费：" + send_info);
					}
					String send_time = return_data.getString("send_time");
					String send_range = return_data.getString("send_range");
					String send_start = return_data.getString("send_start");
					String send_fee = return_data.getString("send_fee");

					xq_name.setText(name);
					tv_home_shangpin_xiangqing_fee.setText("¥ " + price);
					tv_model_fee.setText("¥ " + price);
					xq_standart1.setText(standard1);
					xq_standart2.setText(standard2);
					xq_info.setText("商品详情介绍：" + info);
					// Shown only after every field is filled; an exception before this keeps the
					// content hidden.
					zong.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE31) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
					if (obj.getString("state").equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31_pressed);
						sc.setText("已收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE32) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
					if (obj.getString("state").equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE3) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
					if (state.equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE45) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						Futil.saveValue2(ShangPinXiangQing.this, "shop_car", "reserve", 2);
						sp_dian.setVisibility(View.VISIBLE);
					}
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				int currentItem = vp_home_shangpin_xiangqing.getCurrentItem();
				vp_home_shangpin_xiangqing.setCurrentItem(currentItem + 1);
			}
		}
	};

	
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Example with three pictures: selecting page 4 (copy of A) jumps to page 1, and page 0 (copy
	 * of C) jumps to page 3, both without animation. The dot index is (position - 1) % size, so
	 * page 3 lights dot 2 and page 1 lights dot 0.
	 */
	@Override
	public void onPageSelected(int position) {
		if (list.size() > 0) {
			if (position < 1) {
				position = list.size();
				vp_home_shangpin_xiangqing.setCurrentItem(position, false);
			} else if (position > list.size()) {
				position = 1;
				vp_home_shangpin_xiangqing.setCurrentItem(position, false);
			}
		}
		ll_container.getChildAt(prePosition).setBackgroundResource(R.drawable.icotu27_03);
		ll_container.getChildAt(((position - 1) % list.size())).setBackgroundResource(R.drawable.icotu28_pressed);
		prePosition = (position - 1) % list.size();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the auto-loop after at most one more sleep and tick.
		destroyed = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 95 is the request code used when opening the cart; the result code 96 from there closes
		// this screen as well.
		if(requestCode==95&&resultCode==96){
			
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_shangpin_xiangqing_back:
			finish();
			break;
		case R.id.iv_spxq_tel:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call_phone));
			intent_tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_tel);
			break;

		case R.id.rl_spxq_chooce_model:
			popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.xq_info:
			Intent intent2 = new Intent(this, XiangQingActivity.class);
			intent2.putExtra("url", url);
			startActivity(intent2);
			break;
		case R.id.ll_spzq_collection:
			// Example: with is_favor "0" the first tap sends "add" and sets favor to 1, and the
			// next tap sends "del_this" and sets it back to 0. With is_favor "1" the order is
			// reversed, with delete first.
			if (Futil.isLogin()) {
				if (is_favor.equals("0")) {
					if (favor == 0) {
						HashMap<String, String> map2 = new HashMap<>();
						map2.put("type", "add");
						map2.put("favor_type", "1");
						map2.put("shopping_id", id);
						Futil.AddHashMap(map2);
						Futil.xutils(Command.myfavor, map2, handler, Command.RESPONSE_CODE31, "1");
						favor++;
					} else if (favor == 1) {
						HashMap<String, String> map3 = new HashMap<>();
						map3.put("type", "del_this");
						map3.put("favor_type", "1");
						map3.put("shopping_id", id);
						Futil.AddHashMap(map3);
						Futil.xutils(Command.myfavor, map3, handler, Command.RESPONSE_CODE32, "1");
						favor--;
					}
				} else if (is_favor.equals("1")) {
					if (favor == 0) {
						HashMap<String, String> map3 = new HashMap<>();
						map3.put("type", "del_this");
						map3.put("favor_type", "1");
						map3.put("shopping_id", id);
						Futil.AddHashMap(map3);
						Futil.xutils(Command.myfavor, map3, handler, Command.RESPONSE_CODE32, "1");
						favor++;
					} else if (favor == 1) {
						HashMap<String, String> map2 = new HashMap<>();
						map2.put("type", "add");
						map2.put("favor_type", "1");
						map2.put("shopping_id", id);
						Futil.AddHashMap(map2);
						Futil.xutils(Command.myfavor, map2, handler, Command.RESPONSE_CODE31, "1");
						favor--;
					}

				}
			}else{
				Futil.showDialog(this);
			}
			break;
			//添加购物车的功能
		case R.id.tv_spxq_add_shopcar:
			 if (Futil.isLogin()) {
				sendAddCarRequest();
			}else{
				Futil.showDialog(this);
			} 
			 
			 break;
		case R.id.buy_now:
			if (Futil.isLogin()) {
				sendRequest();
			}else{
				Futil.showDialog(this);
			}
			break;
		case R.id.car_relativeLayout:
			Intent intent =new Intent(context,CqCar2Activity.class);
			startActivityForResult(intent, 95);
			// Opening the cart hides the dot that a successful add showed.
			sp_dian.setVisibility(View.GONE);
			break;
		case R.id.tv_model_jian:
			// Keeps the quantity at 1 or more; a tap at 1 does nothing.
			if (count > 1) {
				count--;
				tv_model_shuzi.setText(count + "");
			}
			break;
		case R.id.tv_model_jia:
			count++;
			tv_model_shuzi.setText(count + "");
			break;
		case R.id.tv_model_qd:
			popwindow.dismiss();
			// Copies the chosen quantity into the summary line on the main screen.
			tv_chooce_model.setText("数量：" + tv_model_shuzi.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加购物车
	 */
	private void sendAddCarRequest(){
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "cart_add");
		map.put("product_id", id);
		// The quantity is read from the popup text that count writes, so it matches what the user
		// sees.
		map.put("num", tv_model_shuzi.getText().toString());
		Futil.AddHashMap(map);
		Futil.xutils(Command.SHOPPING_CART, map, handler, Command.RESPONSE_CODE45, "1");
	}
	/*
	 * 商品购买功能
	 */
	private void sendRequest(){
		Intent intent = new Intent(this, ShangPinXiangQingConfirmBuy.class);
		StringBuilder sb = new StringBuilder();
		// The leading "|" is removed by the next line, so with one item the result is just id and
		// quantity: id 12 and quantity 2 give "12_2".
		sb.append("|" + id + "_" + tv_model_shuzi.getText().toString());
		sb.deleteCharAt(0);
		intent.putExtra("product", sb.toString());
		startActivity(intent);
	}
}
