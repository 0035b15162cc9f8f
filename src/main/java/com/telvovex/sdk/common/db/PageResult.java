/*
 * Holds one page of list results: the server's total record count, the page number, the page size
 * and that page's items.
 */
package com.telvovex.sdk.common.db;

import com.miralor.client.entity.KSBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：表示数据中分页的结果
 */
public class PageResult<T extends KSBaseEntity> extends KSBaseEntity {
	/** 服务端的记录总数 **/
	private int total;
	/** 当前是第几页 **/
	private int page;
	/** 每页多少条 **/
	private int pageSize;

	/**
	 * Starts empty, so getItems is not null before setItems is called; setItems stores the
	 * caller's list itself, not a copy.
	 */
	private List<T> items = new ArrayList<T>();

	public final int getTotal() {
		return this.total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setItems(List<T> items) {
		this.items = items;
	}

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final List<T> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return null;
	}

}
