/*
 * Registers a share listener as each instance is built; the listener toasts a wait message on
 * start and reports success only when the result code is 200, failure otherwise.
 */
package com.sellenex.meixian.wxapi;

import com.sellenex.meixian.constant.Futil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	SocializeListeners.SnsPostListener mSnsPostListener  =  new  SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Futil.showMessage("请稍后。。。");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
							   SocializeEntity entity) {
			if(eCode == 200){
				Futil.showMessage("分享成功");
			}else{
				Futil.showMessage("分享失败");
			}
		}
	};
	{ setSnsPostListener(mSnsPostListener); }

}
