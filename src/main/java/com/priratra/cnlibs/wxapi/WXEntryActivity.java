/*
 * Handles intents the WeChat SDK sends, both at creation and on a new intent, by passing them to
 * WxApiHolder.api, which calls back onReq or onResp. Only SendAuth responses are used: the pending
 * WxApiHolder.authCallback receives the auth code, or an error text when errCode is nonzero.
 */
package com.priratra.cnlibs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.callback.ResultCallback2;
import wechat.WxApiHolder;

import app.core.AppUtils;

import np._u30e;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle bundle) {
		if (!_u30e._̍(this)) {
				System.exit(0);
				this.finish();
				return;

		}
		super.onCreate(bundle);
		if (WxApiHolder.api == null) {
			return;
		}
		try {
			Intent intent = getIntent();
			WxApiHolder.api.handleIntent(intent, this);
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (WxApiHolder.api == null) {
			return;
		}
		// Stores the new intent so later getIntent calls return it rather than the one from
		// creation.
		setIntent(intent);
		WxApiHolder.api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			return;
		}
		ResultCallback2<String> cb = WxApiHolder.authCallback;
		if (cb == null) {
			return;
		}
		// Clearing the field before calling means one request is completed at most once: a later
		// response finds null and returns.
		WxApiHolder.authCallback = null;
		int errCode = resp.errCode;
		finish();
		if (errCode != 0) {
			cb.onError("errcode=" + resp.errCode + " " + resp.errStr);
			return;
		}
		cb.onSuccess(((SendAuth.Resp) resp).code);
	}
}
