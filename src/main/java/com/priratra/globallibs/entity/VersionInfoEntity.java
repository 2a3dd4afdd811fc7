/*
 * Reads the "android" array as [code, name, url]; for example [120, "1.2.0", url] gives
 * versionCode 120. On failure the stack trace is printed and the fields read so far are kept.
 */
package com.priratra.globallibs.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import base.BaseEntity;

public final class VersionInfoEntity extends BaseEntity {

	public int versionCode;
	public String versionName;
	public String downloadUrl;

	public VersionInfoEntity(JSONObject inf) {
		try {
			JSONArray ver = inf.getJSONArray("android");
			versionCode = ver.getInt(0);
			versionName = ver.getString(1);
			downloadUrl = ver.getString(2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
