/*
 * Loads one activity's details by the "id" extra when created and fills the labels from the reply,
 * which the handler receives on the main thread. Tapping sign-up hands the id and the fee to
 * HomeHuoDongBaoMing. The entryfee field links the two: the handler sets it and onClick forwards
 * it.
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
 * One activity's detail: title, place, time and entry fee, with the button that signs up for it.
 */
public class HomeHuoDongZhanShiMoreXiangQing extends Activity implements View.OnClickListener {
	private TextView tv_huodong_title, tv_huodong_place, tv_huodong_time, tv_huodong_fee;
	/**
	 * entryfee stays null until a successful reply, so tapping sign-up before then forwards a null
	 * "entryfee" extra.
	 */
	private String id, entryfee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_huodong_xiangqing);
		tv_huodong_title = (TextView) findViewById(R.id.tv_huodong_title);
		tv_huodong_place = (TextView) findViewById(R.id.tv_huodong_place);
		tv_huodong_time = (TextView) findViewById(R.id.tv_huodong_time);
		tv_huodong_fee = (TextView) findViewById(R.id.tv_huodong_fee);
		findViewById(R.id.iv_huodong_back).setOnClickListener(this);
		findViewById(R.id.tv_huodong_baoming).setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "info");
		params.put("id", id);
		// The handler below acts only on messages whose what equals RESPONSE_CODE26, the code
		// passed with this request.
		Futil.xutils(Command.activity, params, handler, Command.RESPONSE_CODE26, id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_huodong_back:
			finish();
			break;
		case R.id.tv_huodong_baoming:
			Intent intent = new Intent(this, HomeHuoDongBaoMing.class);
			intent.putExtra("id", id);
			intent.putExtra("entryfee", entryfee);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE26) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// State "1" marks success; otherwise return_data holds a text to show the user
					// instead of an object.
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						// This is set before the labels, so a JSONException on a later key still
						// leaves the fee saved while the labels stay unchanged.
						entryfee = return_data.getString("entryfee");
						tv_huodong_title.setText(return_data.getString("title"));
						tv_huodong_place.setText("地点：" + return_data.getString("place"));
						tv_huodong_time.setText("时间：" + return_data.getString("time"));
						tv_huodong_fee.setText("报名费：¥ " + entryfee);
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
