package com.priratra.globallibs.entity;

import np.dcc.protect.EntryPoint;

import org.json.JSONObject;

import android.text.TextUtils;

import base.BaseEntity;
import app.core.AppUtils;
import app.core.PrefStore;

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

	/**
	 * Keeps the title of the user's membership (null after logout); getVipName falls back to it.
	 */
	public static void j(String p0) {
		PrefStore.putString("user_sku_title", p0);
	}

	public static void persistId(String title) {
		j(title);
	}

	public String a() {
		return !TextUtils.isEmpty(nickname) ? nickname : b();
	}

	/** The phone with its middle digits hidden, e.g. 138****5678; "" when there is none. */
	public String b() {
		if (phone == null || phone.length() < 7) {
			return phone == null ? "" : phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public String c() {
		return skuInfo != null ? skuInfo.title : PrefStore.getString("user_sku_title");
	}

	/** A registered account: a phone or WeChat is bound to it. */
	public boolean d() {
		return hasPhone() || !TextUtils.isEmpty(wxUnionId);
	}

	public boolean e() {
		return visitor != 0;
	}

	/** VIP until the expiry time the server gave (unix seconds). */
	public boolean f() {
		return vipExpireTime > System.currentTimeMillis() / 1000;
	}

	/** A member now: VIP, or inside the membership period the server gave. */
	public boolean g() {
		return f() || memberInfo != null && memberInfo.endTime > System.currentTimeMillis() / 1000;
	}

	public boolean h() {
		return !TextUtils.isEmpty(phone);
	}

	public void i(String p0) {
		salt = p0;
	}

	public String getDisplayName() {
		return a();
	}

	public String getMaskedPhone() {
		return b();
	}

	public String getVipName() {
		return c();
	}

	public boolean isVisitor() {
		return e();
	}

	public boolean isVipUser() {
		return f();
	}

	public boolean isTrialUser() {
		return g();
	}

	/** Neither a phone nor WeChat bound: only the device's account. */
	public boolean isNormalUser() {
		return !d();
	}

	public boolean hasPhone() {
		return h();
	}

	public void setToken(String token) {
		i(token);
	}
}
