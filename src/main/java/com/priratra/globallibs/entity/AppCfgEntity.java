/*
 * Turns a configuration JSON object into typed fields and keeps the object for later key lookups.
 * The constructor reads the production flag, the new version block, the OSS settings and the
 * office limits, and any failure in these steps surfaces as a RuntimeException. updateOfficeCfg
 * writes into static fields of OfficeLimits, so each instance built replaces those global limits.
 * The get methods read other keys from the kept object, logging a missing or mistyped key and
 * returning null, 0 or false.
 */
package com.priratra.globallibs.entity;

import app.core.AppUtils;

import base.BaseEntity;

import office.OfficeLimits;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppCfgEntity extends BaseEntity {
    public OSSCfgEntity osscfg;
    public boolean isProduction;
    public VersionInfoEntity version;

    public JSONObject jsonobj;

    public AppCfgEntity(JSONObject jsonObject) {
        jsonobj = jsonObject;
        try {
            // Any positive integer counts as production; 0 or a negative value does not.
            isProduction = jsonObject.getInt("production") > 0;
            version = new VersionInfoEntity(jsonObject.getJSONObject("new_version"));
            osscfg = new OSSCfgEntity(jsonObject.getJSONObject("osscfg"));
            updateOfficeCfg(jsonObject.getJSONArray("officecfg"));
        } catch (Exception e) {
            // A missing key, a wrong type or a short officecfg array all end here, rethrown
            // without the original cause.
            throw new RuntimeException("cfg加载失败");
        }
    }

    /**
     * Entries 0, 1 and 2 fill the One, Two and Three limits; a missing normal or max gives 0, and
     * fewer than three entries makes optJSONObject return null so the next optInt throws.
     */
    private void updateOfficeCfg(JSONArray jsonArray) {
        JSONObject json = jsonArray.optJSONObject(0);
        OfficeLimits.normalOne = json.optInt("normal");
        OfficeLimits.maxOne = json.optInt("max");

        json = jsonArray.optJSONObject(1);
        OfficeLimits.normalTwo = json.optInt("normal");
        OfficeLimits.maxTwo = json.optInt("max");

        json = jsonArray.optJSONObject(2);
        OfficeLimits.normalThree = json.optInt("normal");
        OfficeLimits.maxThree = json.optInt("max");
    }

    public String getValue(String name) {
        try {
            return jsonobj.getString(name);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        return null;
    }

    public int getInt(String name) {
        try {
            return jsonobj.getInt(name);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        return 0;
    }

    public Boolean getBoolean(String name) {
        try {
            return jsonobj.getBoolean(name);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        return false;
    }

    public JSONObject getData(String name) {
        try {
            return jsonobj.getJSONObject(name);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        return null;
    }

    public String getRawStr() {
        return jsonobj.toString();
    }

}
