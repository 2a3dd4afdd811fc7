/*
 * Wraps the app config JSON, keeping the raw object and reading the production flag (any value
 * above 0), new-version info and OssConfigEntity settings; a missing key stops parsing and leaves
 * the later fields unset.
 */
package com.priratra.globallibs.entity;

import org.json.JSONObject;

import base.BaseEntity;
import app.core.AppUtils;

public final class AppConfigEntity extends BaseEntity {

	public JSONObject json;
	public boolean production;
	public VersionInfoEntity newVersion;
	public OssConfigEntity ossConfig;

	public AppConfigEntity(JSONObject config) {
		this.json = config;
		try {
			this.production = config.getInt("production") > 0;
			this.newVersion = new VersionInfoEntity(config.getJSONObject("new_version"));
			this.ossConfig = new OssConfigEntity(config.getJSONObject("osscfg"));
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}
	}
}
