/*
 * Exposes the PID and index that describe a streaming URL entry.
 */
package com.briberia.monako.data.bean.streaming;

public interface StreamingUrlInfoBean {
	
	public int getPid();
	
	public int getIndex();

}
