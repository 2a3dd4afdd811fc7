/*
 * Keeps the login uid and token in memory and mirrors them in PrefStore: the constructor loads the
 * stored pair, save writes both places, and clear removes the keys and resets the fields to 0 and
 * null.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;
import app.core.PrefStore;

/**
 * 存储在本地的登录凭证
 */
public final class CredentialEntity extends BaseEntity {

	/**
	 * 用户ID
	 */
	public int uid = 0;
	/**
	 * 登录token
	 */
	public String token;

	/**
	 * 清除
	 */
	public void clear() {
		PrefStore.remove("mmkv_credential_uid");
		PrefStore.remove("mmkv_credential_token");
		uid = 0;
		token = null;
	}

	public void save(int uid, String token) {
		this.uid = uid;
		this.token = token;
		PrefStore.putInt("mmkv_credential_uid", uid);
		PrefStore.putString("mmkv_credential_token", token);
	}

	public CredentialEntity() {
		uid = PrefStore.getInt("mmkv_credential_uid");
		token = PrefStore.getString("mmkv_credential_token");
	}
}
