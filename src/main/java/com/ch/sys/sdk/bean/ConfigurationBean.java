/*
 * Plain holder for a title, a list of settings entries and a list of third-party entries, kept in
 * public fields that stay null until assigned.
 */
package com.ch.sys.sdk.bean;

import java.util.ArrayList;

public class ConfigurationBean {
    public Title title;
    public ArrayList<Setting> setting;
    public ArrayList<ThridPartInfo> thirdPartyLogins;

    /**
     * These inner classes are non-static, so each instance needs an enclosing ConfigurationBean,
     * as in config.new Title().
     */
    public class Title {
        public String img;
        public String text;
    }
    public class Setting {
        public String name;
        public String url;
        public String iconUrl;
        public String pos;
        public String id;

    }
    public class ThridPartInfo {
        public String name;
        public String logo;
        public String url;
    }
}
