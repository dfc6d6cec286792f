/*
 * Holds two private strings without accessors; subclasses inherit them but cannot read them.
 */
package com.ch.sys.sdk.bean;

public class BaseBean {

	private String gameID;
	private String cid;
}
