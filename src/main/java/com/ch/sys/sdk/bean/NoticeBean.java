/*
 * Holds three public strings, each null until assigned.
 */
package com.ch.sys.sdk.bean;

public class NoticeBean {

	public String id;
	
	public String navId;
	
	public String time;

}
