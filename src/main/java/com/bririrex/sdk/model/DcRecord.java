/*
 * Plain holder for one dcbean row: the row id, the timestamp text and the payload; the
 * two-argument constructor leaves id at 0.
 */
package com.bririrex.sdk.model;

/**
 * dc上报数据存储记录
 */
public final class DcRecord {
	/**
	 * 数据库主键
	 */
	public int id;
	/**
	 * 数据上报时间戳
	 */
	public String timestamp;
	/**
	 * dc 上报数据内容
	 */
	public String info;

	public DcRecord() {
	}

	public DcRecord(String ts, String info) {
		this.info = info;
		this.timestamp = ts;
	}


}
