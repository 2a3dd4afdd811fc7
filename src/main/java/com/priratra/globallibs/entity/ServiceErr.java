/*
 * Carries a numeric error code and an optional message; getErrCode maps either a ServiceErr or a
 * JSONObject with a code key through ResultCode.fromCode.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

import app.net.ResultCode;

import org.json.JSONObject;

public final class ServiceErr extends BaseEntity {
    /**
     * Shared instance with code -1 and a null msg.
     */
    public static ServiceErr COMMON = new ServiceErr(-1);
    public int code;
    public String msg;

    public ServiceErr(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ServiceErr(int code) {
        this.code = code;
    }

    public static ResultCode getErrCode(Object obj) {
        if(obj == null) {
            return null;
        }

        if (obj instanceof ServiceErr) {
            return ResultCode.fromCode(((ServiceErr) obj).code);
        }

        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            if (json.has("code")) {
                // optInt yields 0 when the code value is not a number.
                return ResultCode.fromCode(json.optInt("code"));
            }
        }

        // Null also for any other type or a JSONObject without code.
        return null;
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
