/*
 * Holds an order answer: the order number, extension and product id are fixed at construction,
 * while the other fields can be set later and default to 0 or null.
 */
package com.rendavia.hn.sdk.bean;

/**
 * The server's answer to an order request.
 */
public class CHSysOrderBean {
    private String order;
    private String extension;
    private String productId;
    /**
     * Stays 0 until setIDStatus is called.
     */
    private int IDStatus;
    private String bindUrl;
    private String flag;
    private String checkY;
    private String others;

    /**
     * Any of the three may be null; nothing here checks them.
     */
    public CHSysOrderBean(String order, String extension, String productId) {
        this.order = order;
        this.extension = extension;
        this.productId = productId;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }

    public String getProductId() {
        return productId;
    }

    public int getIDStatus() {
        return IDStatus;
    }

    public void setIDStatus(int IDStatus) {
        this.IDStatus = IDStatus;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCheckY() {
        return checkY;
    }

    public void setCheckY(String checkY) {
        this.checkY = checkY;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
