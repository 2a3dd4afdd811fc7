/*
 * Parses one job task from JSON, and parseList turns a JSON array into a list of them, giving an
 * empty list for a null array. query_data arrives as a string holding JSON and is parsed into an
 * object. equals and hashCode cover all six fields.
 */
package com.priratra.globallibs.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import base.BaseEntity;
import app.core.AppUtils;

public final class JobtaskItemEntity extends BaseEntity {

	public static List parseList(JSONArray list) {
		if (list == null) {
			return new ArrayList(0);
		}
		int c = list.length();
		List<JobtaskItemEntity> res = new ArrayList(c);
		for (int i = 0; i < c; i++) {
			// An element that is not an object gives null, so the constructor's first optInt
			// throws NullPointerException; it is caught and logged, and a task with default fields
			// is still added.
			res.add(new JobtaskItemEntity(list.optJSONObject(i)));
		}
		return res;
	}

	public int id;
	public int status;
	public int ftime;
	public int tasktype;
	public JSONObject query_data;
	public String result_url;

	public JobtaskItemEntity(JSONObject task) {
		try {
			this.id = task.optInt("id");
			this.status = task.optInt("status");
			this.tasktype = task.optInt("task_type");
			this.ftime = task.optInt("ftime");
			this.result_url = task.optString("result_url");
			// This runs last, so when the key is missing or its text is not a JSON object, it
			// throws after the other fields are set and query_data stays null.
			this.query_data = new JSONObject(task.optString("query_data"));
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		JobtaskItemEntity that = (JobtaskItemEntity) o;
		return id == that.id && status == that.status && ftime == that.ftime && tasktype == that.tasktype
				&& Objects.equals(query_data, that.query_data) && Objects.equals(result_url, that.result_url);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, status, ftime, tasktype, query_data, result_url);
	}

	@Override
	public String toString() {
		return "JobtaskItemEntity{" + "id=" + id + ", status=" + status + ", ftime=" + ftime + ", tasktype=" + tasktype
				+ ", query_data=" + query_data + ", result_url='" + result_url + '\'' + '}';
	}
}
