/*
 * Carries one launch-activity record for an app as plain fields with getters and setters,
 * extending KSBaseEntity and serializable through java.io. Nothing validates or links the fields,
 * and the class holds no paging state.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class KSAppActiveLaunchEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8144419862986293955L;

	private Integer id;

	private String appId;

	/**
	 * startTime and endTime are stored independently; no code here requires the start to come
	 * first or either value to be non-null.
	 */
	private Timestamp startTime;

	private Timestamp endTime;

	private Timestamp createTime;
	
	private String actTitle;
	
	private String actDetail;
	
	private Integer actStatus;
	
	private String channelNum;
	
	private String note;

	private String actUrl;

	private String position;

	/**
	 * Starts at 1 for a newly built instance; setIsImageNotice can later replace it with any
	 * value, including null.
	 */
	private Integer isImageNotice = 1;


	public String getActDetail() {
		return actDetail;
	}

	public Integer getActStatus() {
		return actStatus;
	}

	public String getActTitle() {
		return actTitle;
	}

	public String getActUrl() {
		return actUrl;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Overrides the inherited KSBaseEntity accessor, so reads through a base-class reference see
	 * this class's channelNum field.
	 */
	@Override
	public String getChannelNum() {
		return channelNum;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsImageNotice() {
		return isImageNotice;
	}

	public String getNote() {
		return note;
	}

	public String getPosition() {
		return position;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setActDetail(String actDetail) {
		this.actDetail = actDetail;
	}

	public void setActStatus(Integer actStatus) {
		this.actStatus = actStatus;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsImageNotice(Integer isImageNotice) {
		this.isImageNotice = isImageNotice;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	/**
	 * Lists the fields from id through position in declaration order; isImageNotice does not
	 * appear in the text.
	 */
	@Override
	public String toString() {
		return "KSAppActiveLaunchEntity [id=" + id + ", appId=" + appId + ", startTime=" + startTime + ", endTime="
				+ endTime + ", createTime=" + createTime + ", actTitle=" + actTitle + ", actDetail=" + actDetail
				+ ", actStatus=" + actStatus + ", channelNum=" + channelNum + ", note=" + note + ", actUrl=" + actUrl
				+ ", position=" + position + "]";
	}


}
