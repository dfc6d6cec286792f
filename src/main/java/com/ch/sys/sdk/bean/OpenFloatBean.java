/*
 * Mutable holder for one menu entry: nine private fields, each with a getter and setter that store
 * and return the value unchanged. No constructor is declared, so the int fields start at 0 and the
 * strings at null until set.
 */
package com.ch.sys.sdk.bean;

public class OpenFloatBean {
	private String desc;
	private String endRemindTime;
	private String extend;
	/**
	 * fatherMenuID and menuID are ints, so an unset value reads as 0 and cannot be told apart from
	 * an explicit 0.
	 */
	private int fatherMenuID;
	private String image;
	private int isRed;
	private int menuID;
	private String menuName;
	private String menuUrl;
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getEndRemindTime() {
		return endRemindTime;
	}
	public void setEndRemindTime(String endRemindTime) {
		this.endRemindTime = endRemindTime;
	}
	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public int getFatherMenuID() {
		return fatherMenuID;
	}
	public void setFatherMenuID(int fatherMenuID) {
		this.fatherMenuID = fatherMenuID;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getIsRed() {
		return isRed;
	}
	public void setIsRed(int isRed) {
		this.isRed = isRed;
	}
	public int getMenuID() {
		return menuID;
	}
	public void setMenuID(int menuID) {
		this.menuID = menuID;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuUrl() {
		return menuUrl;
	}
	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}
	
}
