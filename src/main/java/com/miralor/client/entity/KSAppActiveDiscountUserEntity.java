/*
 * Holds one user's discount record as plain fields with getters and setters, extending
 * KSBaseEntity and serializable through java.io. Status values come from six shared Integer
 * constants, and pageNum and pageSize carry paging input; their getters replace null or
 * non-positive values with 1 and 10. No method checks fields or links them to each other. Every
 * setter stores its argument as given, and toString prints the raw fields, so it can show a page
 * setting that the getters would replace.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class KSAppActiveDiscountUserEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6171559073234641571L;
	// 活动当前状态 1:未开始；2:进行中 ；3：已过期；4:已使用； 5:已关闭 ；6：应用暂不支持使用
	public static final Integer STATUS_NOT_START = 1;
	/**
	 * Like STATUS_NOT_START above, each of these constants is a boxed Integer, so compare it to a
	 * status field with equals rather than ==, which tests reference identity.
	 */
	public static final Integer STATUS_RUNNING = 2;
	public static final Integer STATUS_OUT_OF_DATE = 3;
	public static final Integer STATUS_USED = 4;
	public static final Integer STATUS_CLOSED = 5;
	public static final Integer STATUS_APP_DISABLE = 6;

	private Integer id;

	private String uid;

	private Timestamp createTime;

	private Integer disStatus;

	/**
	 * enableAppIds and disableAppIds are single strings; this class neither parses nor checks any
	 * list format held inside them.
	 */
	private String enableAppIds;

	private Timestamp disStartTime;

	private Timestamp disEndTime;

	/**
	 * The rate is held as text rather than a number, so any arithmetic must parse it first; null
	 * or non-numeric text is accepted as is.
	 */
	private String discountRate;

	private String disableAppIds;

	private String channelNum;

	private String actTitle;

	private String actDetail;

	private String disDesc;

	private String note;

	private Integer actType;

	/**
	 * minMoney and maxMoney are boxed Longs that may be null, and nothing in this class keeps
	 * minMoney at or below maxMoney.
	 */
	private Long minMoney;

	private Long maxMoney;

	private Integer actDiscountId;

	private String orderId;

	private Integer validityPeriod;

	private Integer isDelete;

	private Integer isUsed;
	
	private Integer disCurStatus;
	
	private String extendId;
	
	private Timestamp updateTime;
	
	private String disTitle;
	
	private String disDetail;
	
	private String actKey;
	
	private String disKey;
	//分页必须成员变量
	private Integer pageNum = 1;

	/**
	 * The defaults apply only to a new instance; the paging getters also cover values later set to
	 * null, zero or a negative number.
	 */
	private Integer pageSize = 10;
	
	public String getActDetail() {
		return actDetail;
	}

	public Integer getActDiscountId() {
		return actDiscountId;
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

	/**
	 * Overrides the accessor inherited from KSBaseEntity, so callers holding a KSBaseEntity
	 * reference read this class's own channelNum field.
	 */
	@Override
	public String getChannelNum() {
		return channelNum;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Integer getDisCurStatus() {
		return disCurStatus;
	}

	public String getDisDesc() {
		return disDesc;
	}

	public String getDisDetail() {
		return disDetail;
	}

	public Timestamp getDisEndTime() {
		return disEndTime;
	}

	public String getDisKey() {
		return disKey;
	}

	public Timestamp getDisStartTime() {
		return disStartTime;
	}

	public Integer getDisStatus() {
		return disStatus;
	}

	public String getDisTitle() {
		return disTitle;
	}

	public String getDisableAppIds() {
		return disableAppIds;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getEnableAppIds() {
		return enableAppIds;
	}

	public String getExtendId() {
		return extendId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public Integer getIsUsed() {
		return isUsed;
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

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Clamps at read time: null, 0 or -3 yield 1, while 5 is returned as is; there is no upper
	 * bound, so a large value passes through.
	 */
	public Integer getPageNum() {
		return pageNum == null || pageNum <= 0 ? 1:pageNum;
	}

	/**
	 * Same rule with 10 as the fallback: after setPageSize(0) this returns 10, and after
	 * setPageSize(50) it returns 50.
	 */
	public Integer getPageSize() {
		return pageSize == null || pageSize <= 0 ? 10:pageSize;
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

	public void setActDiscountId(Integer actDiscountId) {
		this.actDiscountId = actDiscountId;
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

	@Override
	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setDisCurStatus(Integer disCurStatus) {
		this.disCurStatus = disCurStatus;
	}

	public void setDisDesc(String disDesc) {
		this.disDesc = disDesc;
	}

	public void setDisDetail(String disDetail) {
		this.disDetail = disDetail;
	}

	public void setDisEndTime(Timestamp disEndTime) {
		this.disEndTime = disEndTime;
	}

	public void setDisKey(String disKey) {
		this.disKey = disKey;
	}

	public void setDisStartTime(Timestamp disStartTime) {
		this.disStartTime = disStartTime;
	}

	public void setDisStatus(Integer disStatus) {
		this.disStatus = disStatus;
	}

	public void setDisTitle(String disTitle) {
		this.disTitle = disTitle;
	}

	public void setDisableAppIds(String disableAppIds) {
		this.disableAppIds = disableAppIds;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public void setEnableAppIds(String enableAppIds) {
		this.enableAppIds = enableAppIds;
	}

	public void setExtendId(String extendId) {
		this.extendId = extendId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsUsed(Integer isUsed) {
		this.isUsed = isUsed;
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

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Stores the argument without checking, so the field may hold null or a non-positive number;
	 * only the getter applies the fallback.
	 */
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
	 * Reads fields directly rather than through the getters, so after setPageNum(0) the text shows
	 * pageNum=0 although getPageNum returns 1.
	 */
	@Override
	public String toString() {
		return "KSAppActiveDiscountUserEntity [id=" + id + ", createTime=" + createTime + ", enableAppIds="
				+ enableAppIds + ", disStartTime=" + disStartTime + ", disEndTime=" + disEndTime + ", channelNum="
				+ channelNum + ", discountRate=" + discountRate + ", actTitle=" + actTitle + ", actDetail=" + actDetail
				+ ", disDesc=" + disDesc + ", actType=" + actType + ", minMoney=" + minMoney + ", maxMoney=" + maxMoney
				+ ", isUsed=" + isUsed + ", actKey=" + actKey + ", disableAppIds=" + disableAppIds + ", uid=" + uid
				+ ", actDiscountId=" + actDiscountId + ", orderId=" + orderId + ", disStatus=" + disStatus + ", note="
				+ note + ", updateTime=" + updateTime + ", extendId=" + extendId + ", validityPeriod=" + validityPeriod
				+ ", isDelete=" + isDelete + ", disTitle=" + disTitle + ", disDetail=" + disDetail + ", disKey="
				+ disKey + ", disCurStatus=" + disCurStatus + ", pageNum=" + pageNum + ", pageSize=" + pageSize + "]";
	}

}
