/*
 * Serializable record of one change to a user's exclusive coins (amount, time, deal type and its
 * name, key), also carrying the page number and page size for paged queries. The page fields have
 * defaults, so a fresh instance already asks for page 1 of size 10.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One change of a user's exclusive coins, also used as a paged query.
 */
public class KSAppUserExclusiveLogEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -5801271682273804824L;

	private Long changeExCoin;

	/**
	 * java.sql.Timestamp is Serializable, so the time travels with the rest of the entity.
	 */
	private Timestamp createTime;

	private Integer dealType;

	private String dealTypeName;

	private String exKey;

	/**
	 * Starts at 1, so a query with no setPageNum call asks for page 1; passing null to the setter
	 * removes the default.
	 */
	private Integer pageNum = 1;

	/**
	 * Ten rows per page unless setPageSize changes it.
	 */
	private Integer pageSize = 10;

	public Long getChangeExCoin() {
		return changeExCoin;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Integer getDealType() {
		return dealType;
	}

	public String getDealTypeName() {
		return dealTypeName;
	}

	public String getExKey() {
		return exKey;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public void setExKey(String exKey) {
		this.exKey = exKey;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		// Prints the paging fields too, so a logged query shows which page it asked for.
		return "KSAppUserExclusiveLogEntity [changeExCoin=" + changeExCoin + ", createTime=" + createTime
				+ ", dealType=" + dealType + ", dealTypeName=" + dealTypeName + ", exKey=" + exKey
				+ ", pageNum=" + pageNum + ", pageSize=" + pageSize + "]";
	}

}
