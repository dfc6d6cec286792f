/*
 * Carries one payment's fields as a plain mutable bean with a getter and setter per field. Every
 * field is a String or an int, so Java serialization can write the whole object and read it back.
 */
package com.rendavia.hn.sdk.bean;

import java.io.Serializable;

/**
 * A payment's params, filled by the game; the order number, extension and product id come from
 * the server. Serializable so the last order can be kept in SharedPreferences.
 */
public class CHPayParamsBean implements Serializable {
    /**
     * Fixed version id: stored objects still read back after compatible field changes, while
     * changing this value makes earlier stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * orderID, extension and productId stay null until set.
     */
    private String orderID;
    private String extension;
    /**
     * An unset price reads as 0, an int's default.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraBean keeps roleLevel as a String, so values moved between them
     * need converting.
     */
    private int roleLevel;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
