/*
 * Builds the home screen. On first creation it inflates the layout, sends the home request and
 * shows a loading dialog. The reply reaches the handler and fills a looping banner, a merchant
 * list and a product grid. The banner puts a copy of the last image in front of the real images
 * and a copy of the first at the end, and onPageSelected jumps from a copy to the matching real
 * page so paging seems endless. A background thread posts a tick every five seconds, which the
 * same handler turns into a one-page advance, and one shared Intent is retargeted by each click
 * before it starts its screen.
 */
package com.sellenex.meixian.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.sellenex.meixian.R;
import com.sellenex.meixian.activity.HomeDianJia;
import com.sellenex.meixian.activity.HomeHuoDongZhanShiMore;
import com.sellenex.meixian.activity.HomeSearch;
import com.sellenex.meixian.activity.HomeShuCaiQu;
import com.sellenex.meixian.activity.HomeShuiGuoQu;
import com.sellenex.meixian.activity.HomeXingBiaoDian;
import com.sellenex.meixian.activity.ShangPinXiangQing;
import com.sellenex.meixian.activity.SouSou;
import com.sellenex.meixian.adapter.AdapterD;
import com.sellenex.meixian.adapter.AdapterSPs;
import com.sellenex.meixian.adapter.HomeViewPagerAdapter;
import com.sellenex.meixian.bean.BinForHome;
import com.sellenex.meixian.bean.BinForSD;
import com.sellenex.meixian.bean.BinForScrollImg;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;
import com.sellenex.meixian.view.SetViewHeight;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private View view;
	private RelativeLayout rl_home_huodong_zhanshi_more, rl_home_dian_more;
	private ViewPager vp_home;
	private LinearLayout home_zong, ll_container_home, ll_quanbu;
	private ImageView iv_home_yuyouhui, iv_home_xinfaxian, iv_home_xingbiaodian, iv_home_sousou, iv_home_saosao;
	private TextView tv_home_huodong_zhanshi_more, tv_home_dian_more, tv_home_where, tv_notice;
	private ScrollView scrollview;
	/**
	 * Banner entries parsed from the scrollAD array. The handler only appends to this list and
	 * never clears it, and both dealwithViewPager and onPageSelected index into it.
	 */
	private ArrayList<BinForScrollImg> imgs = new ArrayList<BinForScrollImg>();
	/**
	 * Pages given to the pager: imgs.size() + 2 views, with the real images at items 1 to
	 * imgs.size() and a wrap copy at each end.
	 */
	private ArrayList<LoadNetImageView> bannerPages = new ArrayList<LoadNetImageView>();
	private GridView gv_cp;
	/**
	 * Index in the dot row of the dot now highlighted. It starts at 0 to match the first dot,
	 * which is highlighted when the row is built.
	 */
	private int prePosition = 0;
	/**
	 * Shared by onClick and the merchant and product item listeners. Each one sets the target
	 * class just before calling startActivity.
	 */
	private Intent intent = new Intent();
	private ListView lv_d;
	private ArrayList<BinForHome> products = new ArrayList<BinForHome>();
	private ArrayList<BinForSD> list_d = new ArrayList<BinForSD>();
	/**
	 * Reassigned in onCreateView, and the banner's image loads read this value.
	 */
	private Context context = getActivity();
	private ProgressDialog dialog;
	private String notice;
	/**
	 * Kept so onResume can reapply the scan icon's visibility. It stays null until the home reply
	 * has been parsed.
	 */
	private String qrcode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating, sending the request, showing the dialog and starting the tick thread happen
		// only for a new view. Later calls return the cached view.
		if (view == null) {
			context = getActivity();
			view = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
			initViews();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("加载中");
			dialog.show();
			setListeners();
			setAutoLoop();
		}
		// A reused view may still be attached to its old parent. Adding it to the new container
		// would throw unless it is detached here first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Runs only when imgs holds at least one image. For images A, B, C the pages become C, A, B,
	 * C, A, and one dot is added per image with the first dot highlighted. Only the real pages get
	 * a click listener that opens the product detail.
	 */
	private void dealwithViewPager() {
		Log.v("TAG", "list.size()2" + imgs.size() + "----------");
		LoadNetImageView iv0 = new LoadNetImageView(getActivity());
		iv0.setImageUrl(getActivity(), imgs.get(imgs.size() - 1).getImg());
		bannerPages.add(iv0);
		for (int i = 0; i < imgs.size(); i++) {
			// A final copy of i, so each click listener opens the id of its own image.
			final int index = i;
			LoadNetImageView iv = new LoadNetImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageUrl(context, imgs.get(i).getImg());
			bannerPages.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ShangPinXiangQing.class);
					intent.putExtra("id", imgs.get(index).getId());
					startActivity(intent);
				}
			});
			View view = new View(getActivity());
			// The dot size and left margin are given in pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.leftMargin = 5;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.yuan);
			ll_container_home.addView(view);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.yuanh);
			}

		}

		LoadNetImageView iv4 = new LoadNetImageView(getActivity());
		iv4.setImageUrl(context, imgs.get(0).getImg());
		bannerPages.add(iv4);
		HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(bannerPages);
		vp_home.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Item 1 is the first real image, and item 0 is the wrap copy of the last image.
		vp_home.setCurrentItem(1);
		vp_home.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Wrapping applies only with two or more images. With A, B, C, landing on item 0 (the copy
		// of C) jumps to item 3, the real C. Landing on item 4 (the copy of A) jumps to item 1.
		if (imgs.size() > 1) {
			if (position < 1) {
				position = imgs.size();
				vp_home.setCurrentItem(position, false);
			} else if (position > imgs.size()) {
				vp_home.setCurrentItem(1, false);
			}
		}
		ll_container_home.getChildAt(prePosition).setBackgroundResource(R.drawable.yuan); // 上一个位置的改变
		// Maps a page to its dot: item 3 gives dot 2. After the jump from item 4, position is
		// still 4, so (4 - 1) % 3 gives dot 0.
		ll_container_home.getChildAt((position - 1) % imgs.size()).setBackgroundResource(R.drawable.yuanh); // 这一个位置的改变
		prePosition = (position - 1) % imgs.size(); // 把本次位置记录下
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A tick from the auto-loop thread advances one page with animation. onPageSelected
			// then wraps when the advance lands on the end copy.
			if (msg.what == 1) {
				int currentItem = vp_home.getCurrentItem();
				vp_home.setCurrentItem(currentItem + 1);
			} else if (msg.what == Command.RESPONSE_CODE15 && getActivity() != null) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The loading dialog is dismissed for any state, and the content shown only
					// when state is "1". Parsing still goes on for any other state.
					if (obj.getString("state").equals("1")) {
						ll_quanbu.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();
					// getJSONObject and getString throw when a key is missing. That lands in the
					// catch and skips every step after the failing read.
					JSONObject version = obj.getJSONObject("version");
					notice = obj.getString("notice");
					tv_notice.setText(notice);
					qrcode = obj.getString("qrcode");
					// Any value other than "0" or "1" leaves the scan icon as it is.
					if (qrcode != null && qrcode.equals("0")) {
						iv_home_saosao.setVisibility(View.GONE);
					} else if (qrcode != null && qrcode.equals("1")) {
						iv_home_saosao.setVisibility(View.VISIBLE);
					}
					version.getString("android");
					version.getString("android_url");
					JSONObject return_data = obj.getJSONObject("return_data");
					Log.v("TAG", "return_data:" + return_data);
					JSONArray img = return_data.getJSONArray("scrollAD");
					Log.v("TAG", "img:" + img);
					for (int i = 0; i < img.length(); i++) {
						JSONObject object = img.getJSONObject(i);
						String scroll_im = object.getString("img");
						String scroll_id = object.getString("id");
						Log.v("TAG", "img:" + scroll_im + "------id" + scroll_id);
						BinForScrollImg bin = new BinForScrollImg();
						bin.setImg(scroll_im);
						bin.setId(scroll_id);
						imgs.add(bin);
					}
					// The banner is built before the merchant and product sections are read, so a
					// later parse error still leaves it filled. With no images it stays empty.
					if (!imgs.isEmpty()) {
						dealwithViewPager();
					}

					// Merchants fill list_d, which the list's click listener indexes by row
					// position.
					JSONArray array_d = return_data.getJSONArray("merchant");
					for (int j = 0; j < array_d.length(); j++) {
						JSONObject object_d = array_d.getJSONObject(j);
						String id = object_d.getString("id");
						String name = object_d.getString("name");
						String info = object_d.getString("info");
						String logo = object_d.getString("logo");
						BinForSD bin = new BinForSD();
						bin.setId(id);
						bin.setInfo(info);
						bin.setLogo(logo);
						bin.setName(name);
						list_d.add(bin);
					}

					AdapterD adapter = new AdapterD(list_d);
					lv_d.setAdapter(adapter);
					lv_d.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// Reuses the shared intent. The row position is the merchant's index
							// in list_d.
							intent.setClass(getActivity(), HomeDianJia.class);
							intent.putExtra("id", list_d.get(position).getId());
							startActivity(intent);
						}
					});

					// Products fill the grid the same way, and each tap opens the detail screen
					// with that product's id.
					JSONArray array = return_data.getJSONArray("product");
					Log.v("TAG", "ddddddddddddddddd--------" + array);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String id = object.getString("id");
						System.out.println("首页的产品ID" + id);
						String name = object.getString("name");
						String price_all = object.getString("price_all");
						String image = object.getString("img");
						String tag = object.getString("tag");
						BinForHome bin = new BinForHome();
						bin.setId(id);
						bin.setName(name);
						bin.setPrice_all(price_all);
						bin.setImg(image);
						bin.setTag(tag);
						products.add(bin);
					}
					AdapterSPs adapter2 = new AdapterSPs(products);
					gv_cp.setAdapter(adapter2);
					gv_cp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							intent.setClass(getActivity(), ShangPinXiangQing.class);
							intent.putExtra("id", products.get(position).getId());
							startActivity(intent);
						}
					});
					SetViewHeight.setGridViewHeightBasedOnChildren(gv_cp, 2);
					adapter2.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Posts a tick every 5 seconds until the fragment is destroyed and loses its activity. It runs
	 * once per fragment instance because onCreateView only calls this on first creation.
	 */
	private void setAutoLoop() {
		new Thread() {
			public void run() {
				while (getActivity() != null) {
					// Sleeps before posting, so the first advance comes five seconds after the
					// thread starts.
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(1);
				}
			}

		}.start();
	}

	/**
	 * Registers this fragment for the tappable views that onClick switches on. The search icon is
	 * registered in initViews instead.
	 */
	private void setListeners() {
		iv_home_yuyouhui.setOnClickListener(this);
		iv_home_xinfaxian.setOnClickListener(this);
		iv_home_xingbiaodian.setOnClickListener(this);
		tv_home_huodong_zhanshi_more.setOnClickListener(this);
		tv_home_dian_more.setOnClickListener(this);
		tv_home_where.setOnClickListener(this);
		rl_home_huodong_zhanshi_more.setOnClickListener(this);
		rl_home_dian_more.setOnClickListener(this);
		iv_home_saosao.setOnClickListener(this);
	}

	/**
	 * Must run after view is inflated, because every lookup reads from it. It ends by sending the
	 * home request with an empty parameter map.
	 */
	private void initViews() {
		vp_home = (ViewPager) view.findViewById(R.id.vp_home);
		home_zong = (LinearLayout) view.findViewById(R.id.home_zong);
		ll_container_home = (LinearLayout) view.findViewById(R.id.ll_container_home);
		ll_quanbu = (LinearLayout) view.findViewById(R.id.ll_quanbu);
		iv_home_yuyouhui = (ImageView) view.findViewById(R.id.iv_home_yuyouhui);
		iv_home_xinfaxian = (ImageView) view.findViewById(R.id.iv_home_xinfaxian);
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		iv_home_xingbiaodian = (ImageView) view.findViewById(R.id.iv_home_xingbiaodian);
		iv_home_sousou = (ImageView) view.findViewById(R.id.iv_home_sousou);
		iv_home_sousou.setOnClickListener(this);
		tv_home_huodong_zhanshi_more = (TextView) view.findViewById(R.id.tv_home_huodong_zhanshi_more);
		tv_home_dian_more = (TextView) view.findViewById(R.id.tv_home_dian_more);
		lv_d = (ListView) view.findViewById(R.id.haodian);
		gv_cp = (GridView) view.findViewById(R.id.gv_cp);
		tv_home_where = (TextView) view.findViewById(R.id.tv_home_where);
		rl_home_huodong_zhanshi_more = (RelativeLayout) view.findViewById(R.id.rl_home_huodong_zhanshi_more);
		rl_home_dian_more = (RelativeLayout) view.findViewById(R.id.rl_home_dian_more);
		iv_home_saosao = (ImageView) view.findViewById(R.id.iv_home_saosao);
		tv_notice = (TextView) view.findViewById(R.id.notice);
		HashMap<String, String> map = new HashMap<String, String>();
		// The request is sent while views are still being looked up. Its reply arrives on handler
		// with code RESPONSE_CODE15.
		Futil.xutils(Command.home, map, handler, Command.RESPONSE_CODE15, "0");
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty stored address keeps the label's current text.
		String address = (String) Futil.getValue3(getActivity(), "address", 2);
		if (!address.equals("")) {
			tv_home_where.setText(address);
		}
		// Reapplies the scan icon setting from the last home reply. Before that reply arrives
		// qrcode is null and nothing changes.
		if (qrcode != null && qrcode.equals("0")) {
			iv_home_saosao.setVisibility(View.GONE);
		} else if (qrcode != null && qrcode.equals("1")) {
			iv_home_saosao.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The label and the row for the same destination open the same screen. Ids not listed fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_home_where: // 定位
			intent.setClass(getActivity(), HomeSearch.class);
			startActivity(intent);
			break;
		case R.id.iv_home_sousou: // 搜索
			intent.setClass(getActivity(), SouSou.class);
			startActivity(intent);
			break;
		case R.id.iv_home_saosao: // 扫码
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			startActivity(intent);
			break;
		case R.id.rl_home_huodong_zhanshi_more: // 点击所有活动
			intent.setClass(getActivity(), HomeHuoDongZhanShiMore.class);
			startActivity(intent);
			break;
		case R.id.tv_home_huodong_zhanshi_more: // 点击所有活动
			intent.setClass(getActivity(), HomeHuoDongZhanShiMore.class);
			startActivity(intent);
			break;
		case R.id.iv_home_yuyouhui: // 去时令蔬菜区
			intent.setClass(getActivity(), HomeShuCaiQu.class);
			startActivity(intent);
			break;
		case R.id.iv_home_xinfaxian: // 去时令水果区
			intent.setClass(getActivity(), HomeShuiGuoQu.class);
			startActivity(intent);
			break;
		case R.id.iv_home_xingbiaodian: // 去星标店
			intent.setClass(getActivity(), HomeXingBiaoDian.class);
			startActivity(intent);
			break;
		case R.id.rl_home_dian_more: // 所有店更多
			intent.setClass(getActivity(), HomeXingBiaoDian.class);
			startActivity(intent);
			break;
		case R.id.tv_home_dian_more: // 所有店更多
			intent.setClass(getActivity(), HomeXingBiaoDian.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
