/*
 * Carries the nine order fields of a payment as strings and converts between them and
 * ampersand-joined key=value text. The NE getters return the key names that toString writes, which
 * are also the keys of the map report builds from such text. Fields start as empty strings rather
 * than null, so toString on a fresh bean gives every key with an empty value.
 */
package com.ch.sys.sdk.bean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PayInfoBean {
    private String cpOrderID = "";
    private String money = "";
    private String roleID = "";
    private String roleName = "";
    private String serverID = "";
    private String serverName = "";
    private String productName = "";
    private String productDesc = "";
    private String extension = "";

    /**
     * Each NE method returns a fixed key name matching the key toString emits for that field;
     * getRoleNE and getServerNE pair with roleName and serverName.
     */
    public String getCpOrderIDNE() {
        return "cpOrderID";
    }

    public String getMoneyNE() {
        return "money";
    }

    public String getRoleIDNE() {
        return "roleID";
    }

    public String getRoleNE() {
        return "roleName";
    }

    public String getServerIDNE() {
        return "serverID";
    }

    public String getServerNE() {
        return "serverName";
    }

    public String getProductNE() {
        return "productName";
    }

    public String getProductDescNE() {
        return "productDesc";
    }

    public String getExtensionNE() {
        return "extension";
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getMoney() {
        return money;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Values are inserted as given, without encoding; a field set to null prints as the text null,
     * for example money=null.
     */
    @Override
    public String toString() {
        return MessageFormat
                .format("cpOrderID={0}&money={1}&roleID={2}&roleName={3}&serverID={4}&serverName={5}&productName={6}&productDesc={7}&extension={8}",
                        getCpOrderID(), getMoney(), getRoleID(), getRoleName(), getServerID(), getServerName(),
                        getProductName(), getProductDesc(), getExtension());
    }

    /**
     * Parses only its argument and ignores this bean's fields. Splits on & and then on =; a pair
     * with exactly two parts maps key to value, and any other pair maps its first part to an empty
     * string. For example "money=6&roleID=&a=b=c" gives money to 6, roleID to "" and a to "". A
     * repeated key keeps its last value, since HashMap.put replaces the earlier one.
     */
    public Map<String, String> report(String sdkInfo) {
        Map<String, String> sdkInfos = new HashMap<String, String>();
        String[] sdkInfo_ = sdkInfo.split("&");
        for (int i = 0; i < sdkInfo_.length; i++) {
            String[] kv = sdkInfo_[i].split("=");
            if (kv.length == 2) {
                sdkInfos.put(kv[0], kv[1]);
            } else {
                sdkInfos.put(kv[0], "");
            }

        }
        return sdkInfos;
    }

}
