/*
 * Reads the signature string from JSON; a missing key or a null object is logged and leaves
 * signature null.
 */
package com.priratra.globallibs.entity;

import app.core.AppUtils;

import base.BaseEntity;

import org.json.JSONObject;

/**
 * 签名实体
 */
public final class OSSSignEntity extends BaseEntity {
    public String signature;

    public OSSSignEntity(JSONObject json) {
        try {
            signature = json.getString("signature");
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }
}
