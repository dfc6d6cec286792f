/*
 * Holds seven fields named for an update check, inheriting gameID and cid from BaseBean without
 * access to them. It is filled either through the seven-argument constructor or through setters.
 * toString renders all seven fields as one ampersand-joined key=value string.
 */
package com.ch.sys.sdk.bean;

import java.text.MessageFormat;

public class VersionBean extends BaseBean {

    /**
     * Leaves the ints at 0 and the strings null, so a bean built this way is filled through the
     * setters.
     */
    public VersionBean() {
    }

    public VersionBean(int isUpdate, String downloadUrl, String sdkVersion,
                       String gameVersion, int fileSize, int isForce, String updateLog) {
        this.isUpdate = isUpdate;
        this.downloadUrl = downloadUrl;
        this.sdkVersion = sdkVersion;
        this.gameVersion = gameVersion;
        this.fileSize = fileSize;
        this.isForce = isForce;
        this.updateLog = updateLog;
    }

    private int isUpdate;
    private String downloadUrl;
    private String sdkVersion;
    private String gameVersion;
    private int fileSize;// 文件大小
    private int isForce;
    private String updateLog;

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * Key order differs from the constructor: isForce comes before fileSize. MessageFormat formats
     * the ints with the default locale's number format, so a fileSize of 1234567 prints as
     * 1,234,567 in an English locale, and null strings print as null.
     */
    @Override
    public String toString() {
        return MessageFormat
                .format("isUpdate={0}&downloadUrl={1}&sdkVersion={2}&gameVersion={3}&isForce={4}&fileSize={5}&updateLog={6}",
                        isUpdate, downloadUrl, sdkVersion, gameVersion,
                        isForce, fileSize, updateLog);
    }

}
