/*
 * On open, fetches the order summary for the "product" extra. The user can change payment and
 * delivery through ShangPinXiangQingPayAndSong, and submitting sends the order with those choices.
 * Both requests share one handler: it checks the state first, then branches on RESPONSE_CODE33 for
 * the summary or RESPONSE_CODE34 for the created order. The summary supplies merchant_id for the
 * choice screen, and that screen's answer fills change1 and change2 for the submit.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: the products' total and the delivery address; the pay and delivery choice comes from
 * ShangPinXiangQingPayAndSong, and submitting creates the order.
 */
public class ShangPinXiangQingConfirmBuy extends Activity implements View.OnClickListener {
	/**
	 * It is static, so it holds the latest created instance until another replaces it.
	 */
	private static Activity act;
	private TextView tv_confirm_total, tv_confirm_name, tv_confirm_phone, tv_confirm_addr, tv_confirm_pay_song;
	/**
	 * merchant_id and send_fee stay null until the summary reply and the choice screen set them.
	 */
	private String product, merchant_id, send_fee;
	/**
	 * 1 stands for online payment and merchant delivery, as the label in onActivityResult shows;
	 * any other value means cash on delivery or self pickup.
	 */
	private int change1 = 1, change2 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.spxq_confirm_buy);
		tv_confirm_total = (TextView) findViewById(R.id.tv_confirm_total);
		tv_confirm_name = (TextView) findViewById(R.id.tv_confirm_name);
		tv_confirm_phone = (TextView) findViewById(R.id.tv_confirm_phone);
		tv_confirm_addr = (TextView) findViewById(R.id.tv_confirm_addr);
		tv_confirm_pay_song = (TextView) findViewById(R.id.tv_confirm_pay_song);
		findViewById(R.id.iv_confirm_back).setOnClickListener(this);
		findViewById(R.id.rl_confirm_pay_song).setOnClickListener(this);
		findViewById(R.id.tv_confirm_submit).setOnClickListener(this);
		product = getIntent().getStringExtra("product");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "confirm");
		map.put("product", product);
		Futil.xutils(Command.ORDER, map, handler, Command.RESPONSE_CODE33, product);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_confirm_back:
			finish();
			break;
		case R.id.rl_confirm_pay_song:
			// Before the summary reply arrives, merchant_id is still null, and that null is sent
			// as the "id" extra.
			startActivityForResult(new Intent(this, ShangPinXiangQingPayAndSong.class).putExtra("id", merchant_id), 1);
			break;
		case R.id.tv_confirm_submit:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "add");
			map.put("product", product);
			// Sends the current choices, which are both 1 unless the choice screen has answered.
			map.put("change1", change1 + "");
			map.put("change2", change2 + "");
			Futil.xutils(Command.ORDER, map, handler, Command.RESPONSE_CODE34, product);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 321 is handled and requestCode is not checked; missing extras fall back
		// to 1.
		if (resultCode == 321) {
			change1 = data.getIntExtra("change1", 1);
			change2 = data.getIntExtra("change2", 1);
			send_fee = data.getStringExtra("send_fee");
			// With change1 2, change2 1 and send_fee "5", the label reads "货到付款，商家配送 运费：¥5".
			tv_confirm_pay_song.setText((change1 == 1 ? "在线支付" : "货到付款") + "，"
					+ (change2 == 1 ? "商家配送 运费：¥" + send_fee : "上门自提"));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			try {
				// The state is checked before msg.what, so a failure from either request shows the
				// server's return_data text.
				if (!obj.getString("state").equals("1")) {
					Futil.showMessage(obj.getString("return_data"));
				} else if (msg.what == Command.RESPONSE_CODE33) {
					JSONObject return_data = obj.getJSONObject("return_data");
					merchant_id = return_data.getString("merchant_id");
					tv_confirm_total.setText("合计：¥ " + return_data.getString("product_total"));
					tv_confirm_name.setText(return_data.getString(Command.ADDR_NAME));
					tv_confirm_phone.setText(return_data.getString(Command.ADDR_PHONE));
					tv_confirm_addr.setText(return_data.getString(Command.ADDR_ADDR));
					// The default address is also kept through Futil.saveValue4 under the
					// Command.ADDR_* keys.
					Futil.saveValue4(ShangPinXiangQingConfirmBuy.this, Command.ADDR_ID, return_data.getString(Command.ADDR_ID), 2);
					Futil.saveValue4(ShangPinXiangQingConfirmBuy.this, Command.ADDR_NAME, return_data.getString(Command.ADDR_NAME), 2);
					Futil.saveValue4(ShangPinXiangQingConfirmBuy.this, Command.ADDR_PHONE, return_data.getString(Command.ADDR_PHONE), 2);
					Futil.saveValue4(ShangPinXiangQingConfirmBuy.this, Command.ADDR_ADDR, return_data.getString(Command.ADDR_ADDR), 2);
				} else if (msg.what == Command.RESPONSE_CODE34) {
					JSONObject return_data = obj.getJSONObject("return_data");
					// This screen is not finished here; it stays on the back stack behind the
					// success screen.
					Intent intent = new Intent(ShangPinXiangQingConfirmBuy.this, ShangPinXiangQingNewTiJiaoSuccess.class);
					intent.putExtra("order_id", return_data.getString("order_id"));
					intent.putExtra("order_no", return_data.getString("order_no"));
					intent.putExtra("order_time", return_data.getString("order_time"));
					intent.putExtra("order_total", return_data.getString("order_total"));
					intent.putExtra("send_fee", return_data.getString("send_fee"));
					// "price" carries the same order_total value as "order_total".
					intent.putExtra("price", return_data.getString("order_total"));
					intent.putExtra("change1", change1);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the most recently created instance so other screens can close it.
	 */
	public static Activity getActivity() {
		return act;
	}
}
