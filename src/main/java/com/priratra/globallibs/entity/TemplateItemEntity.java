/*
 * Builds template entries from JSON with opt reads, so missing numbers become 0 and missing
 * strings become empty, and getList converts a JSON list in order.
 */
package com.priratra.globallibs.entity;

import base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TemplateItemEntity extends BaseEntity {
    public int id;
    public String title;
    public String file_url;
    public String thumb_url;
    public int tpl_type;
    public int type;

    public TemplateItemEntity(JSONObject obj) {
        this.id = obj.optInt("id");
        this.title = obj.optString("title");
        this.file_url = obj.optString("file_url");
        this.thumb_url = obj.optString("thumb_url");
        this.tpl_type = obj.optInt("tpl_type");
        this.type = obj.optInt("type");
    }

    public static List<TemplateItemEntity> getList(List<JSONObject> jsonList) {
        // A null list gives an empty list; a null element would throw NullPointerException in the
        // constructor.
        if (jsonList == null) return new ArrayList<>(0);
        List<TemplateItemEntity> list = new ArrayList<>(jsonList.size());
        for (int i = 0; i < jsonList.size(); i++) {
            list.add(new TemplateItemEntity(jsonList.get(i)));
        }
        return list;
    }

}
