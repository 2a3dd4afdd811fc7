/*
 * Holds storage settings read with getString from five required keys, so any missing key throws
 * JSONException to the caller. The no-argument constructor leaves every field null, and reserved
 * is never read and stays 0.
 */
package com.priratra.globallibs.entity;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseEntity;

public final class OssConfigEntity extends BaseEntity {

	public String bucket;
	public String endpoint;
	public String keyPrefix;
	public String assetDomain;
	public String domain;
	public int reserved;

	public OssConfigEntity(JSONObject inf) throws JSONException {
        this.bucket = inf.getString("bucket");
		this.endpoint = inf.getString("endpoint");
		this.domain = inf.getString("domain");
		this.assetDomain = inf.getString("asset_domain");
		this.keyPrefix = inf.getString("key_prefix");
	}

	public OssConfigEntity() {
	}
}
