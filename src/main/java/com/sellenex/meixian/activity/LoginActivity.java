/*
 * Checks both fields and posts them with Futil.xutils, tagged RESPONSE_CODE1. The handler then
 * stores the returned member data and closes the screen. A refusal keeps the screen open and shows
 * the server's message.
 */
package com.sellenex.meixian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone and password go to login.php; a success keeps the member's m_id, session_key, name
 * and phone, which Futil.isLogin and AddHashMap read.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_login_phone, et_login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	/**
	 * Only the login button is registered, so every click here is a login attempt.
	 */
	@Override
	public void onClick(View v) {
		String phone = et_login_phone.getText().toString();
		String password = et_login_password.getText().toString();
		// Only fully empty fields are refused; a phone or password made of spaces is still sent.
		if (phone.equals("") || password.equals("")) {
			Futil.showMessage("请输入手机号和密码");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		Futil.xutils(Command.denglu, map, handler, Command.RESPONSE_CODE1, phone);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE1) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// State "1" means success; any other state carries a message text in
					// return_data.
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						// Values are saved one by one, so a JSONException on a later key such as
						// "name" leaves m_id and session_key stored but skips finish().
						Futil.saveValue(LoginActivity.this, Command.MEMBER_ID, return_data.getString("m_id"), 2);
						Futil.saveValue(LoginActivity.this, Command.SESSION_KEY, return_data.getString("session_key"), 2);
						Futil.saveValue(LoginActivity.this, Command.NAME, return_data.getString("name"), 2);
						Futil.saveValue(LoginActivity.this, Command.PHONE, return_data.getString("phone"), 2);
						// The screen closes only after all four values are saved.
						finish();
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
