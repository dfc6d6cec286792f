/*
 * Loads key-value configuration from the app's assets through the inherited getFromAsset helpers
 * and keeps the latest loaded map in the static _reYunMap. Because that field is static, every
 * instance shares one value. Constructing an instance resets it to an empty map, each init
 * overload replaces it, and destroy clears it to null, so readers see whatever the last of these
 * calls left. The YHID and YHKEY getters both go through getAssetsConfigByGDT, which reads a fixed
 * asset, logs its entries via show and then reads it again for the value it returns.
 */
package com.rendavia.hn.sdk.facilitators;

import android.app.Activity;
import android.content.Context;

import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 主SDk实现类
 */
public class CHObSDKHelper extends PhoneInfoUtil  {

    /**
     * Public and static, so one map is shared across all instances; it is null after destroy until
     * an init call or a constructor sets it again.
     */
    public static Map<String, String> _reYunMap = null;


    public CHObSDKHelper() {
        _reYunMap = new HashMap<String, String>();
    }

    /**
     * 从assets目录中同fileName获取连续Key-Value配置文件
     *
     * @param fileName (文件位置 例：xxxxx/XxXxXx.ini)
     * @return 返回map类型
     */
    public Map<String, String> getAssetsConfig(String fileName) {
        return getFromAsset(fileName);
    }

    /**
     * 从assets目录中同fileName获取连续Key-Value配置文件
     *
     * @param context  (指定上下文)
     * @param fileName (文件位置 例：xxxxx/XxXxXx.ini)
     * @return 返回map类型
     */
    public Map<String, String> getAssetsConfigContext(Context context, String fileName) {
        return getFromAsset(context, fileName);
    }

    /**
     * 直接获取渠道信息配置文件
     *
     * @param context (指定上下文)
     * @return 返回map类型
     */
    public Map<String, String> getAssetsConfigByGDT(Context context) {
        // This read is used only for logging through show; the map returned below comes from a
        // second, separate read of the same asset.
        Map<String, String> strMap = getFromAsset(context, "284f0b50fa410704");
        show(strMap);
        return getFromAsset(context, "284f0b50fa410704");
    }

    /**
     * 直接获取YHID
     *
     * @param context (指定上下文)
     * @return YHID
     */
    public String getAssetsConfigByID(Context context) {
        String yhId = "";
        Map<String, String> strMap = getAssetsConfigByGDT(context);
        // The map needs at least two entries: a map holding only YHID has size 1 and still yields
        // "". In a larger map without the key, get returns null rather than "".
        if (strMap.size() > 1) {
            yhId = strMap.get("YHID");
        }
        return yhId;
    }

    /**
     * 直接获取YHKEY
     *
     * @param context (指定上下文)
     * @return YHKEY
     */
    public String getAssetsConfigByKey(Context context) {
        String yhKey = "";
        Map<String, String> strMap = getAssetsConfigByGDT(context);
        // Same size rule as getAssetsConfigByID: a single-entry map yields "" even if that entry
        // is YHKEY.
        if (strMap.size() > 1) {
            yhKey = strMap.get("YHKEY");
        }
        return yhKey;
    }

    /**
     * Logs each key and value at info level in the map's iteration order; a null map logs one
     * error line instead and throws nothing.
     */
    public static void show(Map<String, String> strMap) {
        if (strMap != null) {
            Iterator<String> keyIterator = strMap.keySet().iterator();
            String key, value;
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                value = strMap.get(key);
                LogUtils.getInstance().i("show XxXxXx.ini: key is ->" + key + " - value is -> " + value);
            }
        } else {
            LogUtils.getInstance().e("not found XxXxXx.ini ");
        }
    }

    /**
     * 配置文件初始化 获取 assets 根目录 YReYunConfig.ini
     */
    public void init() {
        _reYunMap = getAssetsConfig("YReYunConfig.ini");
    }


    /**
     * 配置文件初始化 获取 assets 指定目录下文件 例：xxxxx/YReYunConfig.ini
     */
    public Map<String, String> init(Context context, String fileName) {
        _reYunMap = getAssetsConfigContext(context, fileName);
        return _reYunMap;
    }

    /**
     * 配置文件初始化 获取 assets 指定目录下文件 例：xxxxx/YReYunConfig.ini
     */
    public Map<String, String> init(String fileName) {
        _reYunMap = getAssetsConfig(fileName);
        return _reYunMap;
    }

    /**
     * 配置文件初始化 获取 assets 指定目录下文件 例：xxxxx/YReYunConfig.ini
     */
    public Map<String, String> init(Activity context, String fileName) {
        // Does the same as the Context overload; which of the two runs is chosen at compile time
        // from the argument's declared type.
        _reYunMap = getAssetsConfigContext(context, fileName);
        return _reYunMap;
    }

    /**
     * Later readers of _reYunMap get null until init or a new instance assigns it again.
     */
    public void destroy() {
        _reYunMap = null;
    }

}
