package com.priratra.globallibs.entity;

import np.dcc.protect.EntryPoint;

import org.json.JSONObject;

import base.BaseEntity;
import app.core.AppUtils;

public final class UserInfoEntity extends BaseEntity {

	public JSONObject json;

	String salt;

	public int id;
	public String nickname;
	public String headUrl;
	public String phone = "";
	public String wxUnionId = "";
	public int visitor = 0;
	public int oldUser = 0;
	public int rateUs = 0;
	public int isRich = 0;
	public int vipExpireTime;
	public String editor;
	public int createTime;
	public int region;
	public VipPeriodEntity memberInfo;
	public int visitorBindTip = 0;
	public Boolean payLeaveAttention = false;
	public SkuInfoEntity skuInfo;

	static {
		EntryPoint.stub(16);
	}

	/**
	 * The raw JSON is kept. Optional keys fall back to opt defaults rather than throwing.
	 */
	public UserInfoEntity(JSONObject json) {
		this.json = json;
		try {
			id = json.optInt("id");
			nickname = json.optString("nickname");
			headUrl = json.optString("headurl");
			phone = json.optString("phone");
			wxUnionId = json.optString("wxunionid");
			visitor = json.optInt("visitor");
			oldUser = json.optInt("olduser");
			isRich = json.optInt("isrich");
			rateUs = json.optInt("rateus");
			vipExpireTime = json.optInt("vipexpiretime");
			createTime = json.optInt("createtime");
			region = json.optInt("region");
			// Member period and SKU are built only when "memberinfo" is present. "skuinfo" is read
			// from inside it, not from the top level.
			JSONObject memberInfo = json.optJSONObject("memberinfo");
			if (memberInfo != null) {
				this.memberInfo = new VipPeriodEntity(memberInfo);
				if (memberInfo.optJSONObject("skuinfo") != null) {
					this.skuInfo = new SkuInfoEntity(memberInfo.optJSONObject("skuinfo"));
				}
			}
			if (json.has("visitor_bind_tip")) {
				visitorBindTip = json.optInt("visitor_bind_tip");
			}
			// Read only when present, so a missing "editor" stays null instead of becoming empty
			// text.
			if (json.has("editor")) {
				editor = json.optString("editor");
			}
			if (json.has("payleaveattention")) {
				payLeaveAttention = json.optBoolean("payleaveattention");
			}
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}
	}

	public native static void j(String p0);

	public native String a();

	public native String b();

	public native String c();

	public native boolean d();

	public native boolean e();

	public native boolean f();

	public native boolean g();

	public native boolean h();

	public native void i(String p0);
}
