/*
 * Parses one row of a job list from JSON, where a row is either a job or a tag header. A present
 * "status" key marks a job, whose type, times, status, optional tag and task list are read, and
 * isTag is cleared. Otherwise the row stays a tag header, taking its time from "createtime" and
 * its task count from "tagcnt". equals and hashCode compare every field, including nested tasks
 * and childs.
 */
package com.priratra.globallibs.entity;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import base.BaseEntity;
import app.core.AppUtils;

public final class JobItemEntity extends BaseEntity {
	/**
	 * 任务ID
	 */
	public int id;
	/**
	 * 标签
	 */
	public String tag;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 任务类型
	 */
	public int jobtype;
	/**
	 * 是否执行完成
	 */
	public int status;
	/**
	 * 创建时间
	 */
	public int ctime;
	/**
	 * 执行完成时间
	 */
	public int ftime;
	/**
	 * 是否为标签栏
	 */
	public boolean isTag = true;
	/**
	 * 一个标签下的任务数量
	 */
	public int tagCnt = 0;

	public List<JobtaskItemEntity> tasks;

	/**
	 * The constructor never sets this, so it is null right after parsing.
	 */
	public List<JobItemEntity> childs;

	public JobItemEntity(JSONObject json) {
		try {
			this.id = json.optInt("id");
			this.title = json.optString("title");
			// The key's presence decides, not its value: {"status":0} is still parsed as a job.
			if (json.has("status")) {
				this.jobtype = json.optInt("jobtype");
				this.status = json.optInt("status");
				this.ctime = json.optInt("ctime");
				this.ftime = json.optInt("ftime");
				this.tasks = JobtaskItemEntity.parseList(json.optJSONArray("tasks"));
				isTag = false;
				if (json.has("tag")) {
					this.tag = json.optString("tag");
				}
			} else {
				ctime = json.optInt("createtime");
				tagCnt = json.optInt("tagcnt");
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		JobItemEntity that = (JobItemEntity) o;
		return id == that.id && status == that.status && jobtype == that.jobtype && ctime == that.ctime
				&& ftime == that.ftime && isTag == that.isTag && tagCnt == that.tagCnt && Objects.equals(tag, that.tag)
				&& Objects.equals(title, that.title) && Objects.equals(tasks, that.tasks)
				&& Objects.equals(childs, that.childs);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, status, jobtype, ctime, ftime, tag, title, isTag, tagCnt, tasks, childs);
	}

    @Override
    public String toString() {
        return id +",istag=" + isTag + "," + title;
    }
}
