package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the Umeng share SDK's WeChat callback activity (not served). WeChat starts it with
 * its reply; this reads the reply's result code from the intent's "code" extra (200 = shared) and
 * reports it to the listener that the subclass set, then closes.
 */
public class WXCallbackActivity extends Activity {
	private SocializeListeners.SnsPostListener listener;

	protected void setSnsPostListener(SocializeListeners.SnsPostListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener != null) {
			listener.onStart();
			listener.onComplete(SHARE_MEDIA.WEIXIN, getIntent().getIntExtra("code", 0), new SocializeEntity());
		}
		finish();
	}
}
