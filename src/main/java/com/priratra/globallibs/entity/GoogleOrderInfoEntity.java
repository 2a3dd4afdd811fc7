/*
 * Holds one purchase record and converts it to a JSONObject whose keys match the field names;
 * getJsonList maps a list of records to a JSONArray in the same order.
 */
package com.priratra.globallibs.entity;

import app.core.AppUtils;

import base.BaseEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoogleOrderInfoEntity extends BaseEntity {
    public int    state;
    public boolean    isAcknowledged;
    public long   purchaseTime;
    public String orderid;
    public String token;
    public List<String> skus;

    /**
     * The list must not be null; each element goes through getJsonObj, so a failed conversion
     * still adds a possibly partial object.
     */
    public static JSONArray getJsonList(List<GoogleOrderInfoEntity> list) {
        JSONArray sr = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            sr.put(list.get(i).getJsonObj());
        }
        return sr;
    }

    public JSONObject getJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            // The skus array is built before any put, so if this or a later step throws, the
            // returned object holds only the keys already added.
            JSONArray arr = new JSONArray(this.skus);
            obj.put("state", this.state);
            obj.put("isAcknowledged", this.isAcknowledged);
            obj.put("purchaseTime", this.purchaseTime);
            obj.put("orderid", this.orderid);
            obj.put("token", this.token);
            obj.put("skus", arr);
            return obj;
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        return obj;
    }

    @Override
    public String toString() {
        return "GoogleOrderInfoEntity{" + "state=" + state + ", isAcknowledged=" + isAcknowledged + ", " +
                "purchaseTime=" + purchaseTime + ", orderid='" + orderid + '\'' + ", token='" + token + '\'' +
                ", skus=" + skus + '}';
    }
}
