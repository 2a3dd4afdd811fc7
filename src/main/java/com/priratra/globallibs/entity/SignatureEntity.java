/*
 * Reads the "signature" string; when it is absent, the stack trace is printed and signature stays
 * null.
 */
package com.priratra.globallibs.entity;

import org.json.JSONObject;

import base.BaseEntity;

public final class SignatureEntity extends BaseEntity {
	public String signature;

	public SignatureEntity(JSONObject inf) {
		try {
			this.signature = inf.getString("signature");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
