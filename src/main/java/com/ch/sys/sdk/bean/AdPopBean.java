/*
 * Holds the fields of one ad popup. id, url, title and titleIcon are public and can be set
 * directly, while subTitle is reachable only through its accessors; id has a setter but no getter.
 */
package com.ch.sys.sdk.bean;

/**
 * One ad popup: id, page url, title, banner image (titleIcon) and subtitle.
 */
public class AdPopBean {
    public String id;
    public String url;
    public String title;
    public String titleIcon;
    private String subTitle;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
