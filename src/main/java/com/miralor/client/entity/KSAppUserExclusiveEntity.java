/*
 * Holds one user's exclusive-price record for an app, extending KSBaseEntity and serializable
 * through java.io. Fields are set and read one at a time with no validation, and pageNum and
 * pageSize carry paging input. The paging getters differ from those in
 * KSAppActiveDiscountUserEntity and KSMyOrderEntity: they return the stored value unchanged, so
 * callers get back null or non-positive values exactly as they were set.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 专属价表bean
 */
public class KSAppUserExclusiveEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2000750143720588723L;

	private Integer id;

	private Timestamp createTime;

	private String appId;

	/**
	 * exStartTime and exEndTime are independent; nothing here requires the start to come first or
	 * either value to be set.
	 */
	private Timestamp exStartTime;

	private Timestamp exEndTime;

	private String channelNum;

	/**
	 * A boxed Long that may be null; unboxing it into long arithmetic while it is unset throws
	 * NullPointerException.
	 */
	private Long exCoin;

	private String actTitle;

	private String actDetail;

	private String actKey;

	private String exDesc;

	private Integer actType;

	/**
	 * minMoney and maxMoney are stored as given; no check keeps minMoney at or below maxMoney.
	 */
	private Long minMoney;

	private Long maxMoney;

	private String uid;

	/**
	 * Holds a single order id as a string; setting it again overwrites the previous value.
	 */
	private String lastOrderId;

	private Integer exStatus;

	private String note;

	private Timestamp updateTime;

	private Integer validityPeriod;

	private Integer isDelete;
	
	private String exTitle;
	
	private String exDetail;
	
	private String appName;
	
	private String exKey;
	
	/**
	 * The defaults of 1 and 10 hold only until a setter runs; setPageNum(null) or setPageNum(0)
	 * replaces them outright.
	 */
	private Integer pageNum = 1;

	private Integer pageSize = 10;

	public String getActDetail() {
		return actDetail;
	}

	public String getActKey() {
		return actKey;
	}

	public String getActTitle() {
		return actTitle;
	}

	public Integer getActType() {
		return actType;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Overrides the inherited KSBaseEntity accessor, so base-class callers read this class's
	 * channelNum field.
	 */
	@Override
	public String getChannelNum() {
		return channelNum;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Long getExCoin() {
		return exCoin;
	}

	public String getExDesc() {
		return exDesc;
	}

	public String getExDetail() {
		return exDetail;
	}

	public Timestamp getExEndTime() {
		return exEndTime;
	}

	public String getExKey() {
		return exKey;
	}

	public Timestamp getExStartTime() {
		return exStartTime;
	}

	public Integer getExStatus() {
		return exStatus;
	}

	public String getExTitle() {
		return exTitle;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public String getLastOrderId() {
		return lastOrderId;
	}

	public Long getMaxMoney() {
		return maxMoney;
	}

	public Long getMinMoney() {
		return minMoney;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Returns the field as stored: after setPageNum(0) this gives 0, and after setPageNum(null) it
	 * gives null, which throws NullPointerException if unboxed into an int.
	 */
	public Integer getPageNum() {
		return pageNum;
	}

	/**
	 * Same as getPageNum: after setPageSize(-1) this returns -1 rather than a default.
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	public String getUid() {
		return uid;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public Integer getValidityPeriod() {
		return validityPeriod;
	}

	public void setActDetail(String actDetail) {
		this.actDetail = actDetail;
	}

	public void setActKey(String actKey) {
		this.actKey = actKey;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public void setActType(Integer actType) {
		this.actType = actType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Override
	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setExCoin(Long exCoin) {
		this.exCoin = exCoin;
	}

	public void setExDesc(String exDesc) {
		this.exDesc = exDesc;
	}

	public void setExDetail(String exDetail) {
		this.exDetail = exDetail;
	}

	public void setExEndTime(Timestamp exEndTime) {
		this.exEndTime = exEndTime;
	}

	public void setExKey(String exKey) {
		this.exKey = exKey;
	}

	public void setExStartTime(Timestamp exStartTime) {
		this.exStartTime = exStartTime;
	}

	public void setExStatus(Integer exStatus) {
		this.exStatus = exStatus;
	}

	public void setExTitle(String exTitle) {
		this.exTitle = exTitle;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public void setLastOrderId(String lastOrderId) {
		this.lastOrderId = lastOrderId;
	}

	public void setMaxMoney(Long maxMoney) {
		this.maxMoney = maxMoney;
	}

	public void setMinMoney(Long minMoney) {
		this.minMoney = minMoney;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public void setValidityPeriod(Integer validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
	 * Prints every field, paging included, straight from the fields, so the text always matches
	 * what the getters return.
	 */
	@Override
	public String toString() {
		return "KSAppUserExclusiveEntity [id=" + id + ", createTime=" + createTime + ", appId=" + appId
				+ ", exStartTime=" + exStartTime + ", exEndTime=" + exEndTime + ", channelNum=" + channelNum
				+ ", exCoin=" + exCoin + ", actTitle=" + actTitle + ", actDetail=" + actDetail + ", actKey=" + actKey
				+ ", exDesc=" + exDesc + ", actType=" + actType + ", minMoney=" + minMoney + ", maxMoney=" + maxMoney
				+ ", uid=" + uid + ", lastOrderId=" + lastOrderId + ", exStatus=" + exStatus + ", note=" + note
				+ ", updateTime=" + updateTime + ", validityPeriod=" + validityPeriod + ", isDelete=" + isDelete
				+ ", exTitle=" + exTitle + ", exDetail=" + exDetail + ", appName=" + appName + ", exKey=" + exKey
				+ ", pageNum=" + pageNum + ", pageSize=" + pageSize + "]";
	}

	
}
