/*
 * Holds a membership period's start and end times; a null object or a missing key leaves the
 * unread times at 0.
 */
package com.priratra.globallibs.entity;

import org.json.JSONObject;

import base.BaseEntity;
import app.core.AppUtils;

public final class VipPeriodEntity extends BaseEntity {

	public int startTime;
	public int endTime;

	public VipPeriodEntity(JSONObject obj) {
		if (obj == null) {
			return;
		}
		try {
			this.startTime = obj.getInt("starttime");
			this.endTime = obj.getInt("endtime");
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}
	}
}
