/*
 * Collects a sign-up for one activity. It shows the fee and the stored name and phone, lets the
 * user pick a province, city and county in a picker screen, and reads a detailed address.
 * Submitting sends a join request for the activity id from the intent. The handler then opens the
 * payment screen with the returned order id and the fee, or shows the server's message.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrwujay.cascade.activity.MainActivity;
import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHuoDongBaoMing extends Activity implements View.OnClickListener{
	private TextView bm_name, bm_phone,home_huodongbaoming_address1, tv_home_huodongbaoming_tijiao;
	private RelativeLayout text_city;
	private ImageView iv_my_huodongbaoming_back;
	private EditText et_address_xx;//详细地址
	/**
	 * Filled only by onActivityResult after the picker returns; they stay null until then.
	 */
	private String province, city, county;
	/**
	 * Both come from the starting intent in initViews; entryfee also gates submission and is
	 * passed on to the payment screen.
	 */
	private String entryfee,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_huodongbaoming);

		initViews();

		setListeners();

	}

	private void setListeners() {
		text_city.setOnClickListener(this);
		iv_my_huodongbaoming_back.setOnClickListener(this);
		tv_home_huodongbaoming_tijiao.setOnClickListener(this);
	}

	private void initViews() {
		home_huodongbaoming_address1 = (TextView) findViewById(R.id.home_huodongbaoming_address1);
		text_city = (RelativeLayout) findViewById(R.id.text_city);
		iv_my_huodongbaoming_back = (ImageView) findViewById(R.id.iv_my_huodongbaoming_back);
		tv_home_huodongbaoming_tijiao = (TextView) findViewById(R.id.tv_home_huodongbaoming_tijiao);
		bm_name= (TextView) findViewById(R.id.bm_name);
		bm_phone= (TextView) findViewById(R.id.bm_phone);
		TextView tv_enroll_fee = (TextView) findViewById(R.id.tv_enroll_fee);
		et_address_xx = (EditText) findViewById(R.id.et_address_xx);
		Intent intent = getIntent();
		entryfee = intent.getStringExtra("entryfee");
		id=intent.getStringExtra("id");
		tv_enroll_fee.setText("¥ "+entryfee);
		bm_name.setText(Futil.getValue(this, "name", 2).toString());
		bm_phone.setText(Futil.getValue(this, "phone", 2).toString());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 123, sent from the text_city click, that carries result code 321
		// is taken; other results leave the region fields unchanged.
		if (321 == resultCode && 123 == requestCode) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			county = data.getStringExtra("county");
			home_huodongbaoming_address1.setText("省、市、区："+ "\t\t" + province + "-" + city + "-" + county);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_huodongbaoming_back:
			finish();
			break;
		case R.id.text_city:
			Intent intent = new Intent(HomeHuoDongBaoMing.this, MainActivity.class);
			startActivityForResult(intent, 123);
			break;
		case R.id.tv_home_huodongbaoming_tijiao://提交
			// An absent or empty fee makes the submit tap do nothing, with no request and no
			// message.
			if (entryfee == null||entryfee.equals("")) {
			} else {
					HashMap<String , String>params=new HashMap<String, String>();
					params.put("type", "join");
					params.put("id",id);//活动id
					params.put("address",province + "-" + city + "-" + county);//省市区地址
					params.put("dtlAddr",et_address_xx.getText().toString());//详细地址
					Futil.AddHashMap(params);
					// The reply comes back to handler on the main thread, tagged RESPONSE_CODE58,
					// the only code the handler acts on.
					Futil.xutils(Command.activity,params,handler,Command.RESPONSE_CODE58,id);
			}
			break;
		default:
			break;
		}
	}
	
	
	
	
	@SuppressLint("HandlerLeak")
   private Handler handler=new Handler(){
	   
	   public void handleMessage(Message msg) {
		if(msg.what==Command.RESPONSE_CODE58){
			JSONObject obj=(JSONObject) msg.obj;
			try {
				// State "1" means return_data holds the order id; any other state means
				// return_data holds text to show. A reply without state or return_data throws
				// JSONException, which is only printed.
				if(obj.getString("state").equals("1")){
					String order_id = obj.getString("return_data");
					Intent intent = new Intent(AppcationHome.getContext(), HomeHuoDongZhiFuBaoMing.class);
					intent.putExtra("order_id", order_id);//跳转到订单
					intent.putExtra("entryfee", entryfee);//金额
					startActivity(intent);
				}else{
					Futil.showMessage(obj.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	   };
   };
}
