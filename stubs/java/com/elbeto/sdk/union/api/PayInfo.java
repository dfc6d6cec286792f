/*
 * Stand-in for the channel SDK's order data (com.elbeto.sdk.union.api): the members the adapter
 * and PayHelper call. The price is set in whole yuan and read back as money.
 */
package com.elbeto.sdk.union.api;

import java.math.BigDecimal;

public class PayInfo {
    private int price;
    private String orderId;
    private String productName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String ext;
    private String roleLevelExt;
    private String serverPayData;
    private String serverOrderId;
    private String serverExt;
    private String flagMsg;

    public void setPrice(int price) {
        this.price = price;
    }

    public BigDecimal getMoney() {
        return new BigDecimal(price);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setRoleLevelExt(String roleLevelExt) {
        this.roleLevelExt = roleLevelExt;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public void setServerExt(String serverExt) {
        this.serverExt = serverExt;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    @Override
    public String toString() {
        return "PayInfo{price=" + price + ", orderId=" + orderId + ", productName=" + productName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", ext=" + ext + "}";
    }
}
