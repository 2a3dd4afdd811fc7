/*
 * Storage settings read from JSON; the JSON constructor throws JSONException on any missing string
 * key, and maxSize is not read from JSON, so it stays 0 unless assigned.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OSSCfgEntity extends BaseEntity {
    public String bucket;
    public String endpoint;
    public String domain;
    public String assetDomain;
    public String keyPrefix;
    public int maxSize;

    public OSSCfgEntity() {
    }

    public OSSCfgEntity(JSONObject json) throws JSONException {
        bucket = json.getString("bucket");
        endpoint = json.getString("endpoint");
        domain = json.getString("domain");
        assetDomain = json.getString("asset_domain");
        keyPrefix = json.getString("key_prefix");
    }
}
