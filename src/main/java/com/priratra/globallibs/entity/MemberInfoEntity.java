/*
 * Reads starttime and endtime as integers from a JSON object; a null object leaves both 0, and a
 * read error is logged and leaves the fields not yet read at 0.
 */
package com.priratra.globallibs.entity;

import app.core.AppUtils;

import base.BaseEntity;

import org.json.JSONObject;

public final class MemberInfoEntity extends BaseEntity {

    public int starttime;
    public int endtime;

    public MemberInfoEntity(JSONObject obj) {
        if(obj != null) {
            try {
                this.starttime = obj.getInt("starttime");
                this.endtime = obj.getInt("endtime");
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        }
    }
}
