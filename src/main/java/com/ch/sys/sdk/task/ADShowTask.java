/*
 * Requests pop-up advertisement data for a channel and game and turns the reply into an AdPopBean.
 * start adds cid and gameId to the parameter map and posts them to the given url. The HttpListener
 * maps each reply onto showListener: an ad with advStatus 1 goes to onSuccess, while a missing
 * data object, any other status or an HTTP failure goes to onFailure. A request exception goes to
 * onError. showListener is called without a null check, so it must be supplied.
 */
package com.ch.sys.sdk.task;

import com.ch.sys.sdk.bean.AdPopBean;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.ADShowListener;
import com.ch.sys.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADShowTask implements BaseTask {
    private String url;
    private String cid;
    private String gameId;
    private Map<String, String> mapParams;
    private ADShowListener showListener;

    public ADShowTask(String url, String cid, String gameId, ADShowListener showListener) {
        this.url = url;
        this.cid = cid;
        this.gameId = gameId;
        // Created once per task; repeated start calls overwrite the same two keys.
        mapParams = new HashMap<>();
        this.showListener = showListener;
    }

    @Override
    public void start() {
        mapParams.put("cid", cid);
        mapParams.put("gameId", gameId);
        HttpUtils.post(url, mapParams, new HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg) throws JSONException {
                super.onSuccess(jsonObject, msg);
                try {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // optInt yields 0 when advStatus is absent, so a reply without it takes
                        // the no-ad branch.
                        int advStatus = data.optInt("advStatus");            //1表示展示
                        if(advStatus == 1) {
                            int id = data.optInt("id");
                            String adLitImage = data.optString("adLitImage");
                            // advImage is only logged; the bean receives the id, title, url, small
                            // image and subtitle.
                            String advImage = data.optString("advImage");
                            String advUrl = data.optString("advUrl");
                            String adTitle = data.optString("adTitle");
                            String adSubTitle = data.optString("adSubTitle");
                            Logger.i("advImage：" + advImage + " advUrl:" + advUrl);
                            AdPopBean adPopBean = new AdPopBean();
                            // A missing id reads as 0 and becomes the string "0".
                            adPopBean.setId(id + "");
                            adPopBean.setTitle(adTitle);
                            adPopBean.setUrl(advUrl);
                            adPopBean.setTitleIcon(adLitImage);
                            adPopBean.setSubTitle(adSubTitle);
                            showListener.onSuccess(adPopBean);
                        }else{
                            Logger.d("------ 不屏示广告-------"+advStatus);
                            showListener.onFailure();
                        }
                    }else{
                        Logger.d("------ 没有广告数据-------");
                        showListener.onFailure();
                    }
                } catch (Exception e) {
                    // Exceptions thrown while building the bean or inside showListener end here
                    // and are only printed, so no further callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String statusCode, String errorResult) {
                super.onFailure(statusCode, errorResult);
                Logger.d("------ getADV()---onFailure----" + statusCode +"-----errorMsg"+errorResult);
                showListener.onFailure();
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                Logger.d("------ getADV()---onExcetion----" + error);
                showListener.onError();
            }
        });
    }

    @Override
    public void end() {

    }
}
