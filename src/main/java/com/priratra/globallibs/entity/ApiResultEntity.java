/*
 * Holds a result code and message, and maps either such an entity or a JSON object with a "code"
 * key to a ResultCode. Anything else, including JSON without the key, yields null.
 */
package com.priratra.globallibs.entity;

import org.json.JSONObject;

import base.BaseEntity;
import app.net.ResultCode;

public final class ApiResultEntity extends BaseEntity {

	public static ApiResultEntity NONE = new ApiResultEntity(-1);

	public int code;
	public String msg;

	public ApiResultEntity(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public ApiResultEntity(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "code=" + code + ", msg=" + msg;
	}

	public static ResultCode resolveError(Object obj) {
		if (obj == null) {
			return null;
		}
		int errCode = 0;
		if (obj instanceof ApiResultEntity) {
			ApiResultEntity res = (ApiResultEntity)obj;
			errCode = res.code;
		} else if (obj instanceof JSONObject) {
			JSONObject resJson = (JSONObject)obj;
			if (!resJson.has("code")) {
				return null;
			}
			// optInt gives 0 for a non-numeric value, so {"code":"x"} maps through fromCode(0).
			errCode = resJson.optInt("code");
		} else {
			return null;
		}
		return ResultCode.fromCode(errCode);
	}
}
