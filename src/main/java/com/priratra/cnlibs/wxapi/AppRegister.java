/*
 * Reacts to every broadcast it receives, whatever the intent holds, by calling
 * WxApiHolder.registerApp.
 */
package com.priratra.cnlibs.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wechat.WxApiHolder;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WxApiHolder.registerApp();
	}
}
