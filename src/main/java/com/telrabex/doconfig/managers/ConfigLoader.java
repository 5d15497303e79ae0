/*
 * Fetches the update-prompt configuration from the remote config service and keeps the current one
 * both in memory and in preferences. The constructor builds the encoded request header once and
 * loads any saved configuration. fetchConfig posts the request through HttpRequester; the success
 * callback decodes the body into responseData and then calls applyConfig. applyConfig parses that
 * body and either clears all saved state or replaces the configuration when the strategy ID
 * differs. getCurrentConfig hands the in-memory result to the manager.
 */
package com.telrabex.doconfig.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrabex.doconfig.utils.ConfigPrefs;
import com.telrabex.doconfig.utils.HttpClient;
import com.telrabex.doconfig.data.ConfigBase;
import com.telrabex.doconfig.data.ConfigBean;
import com.telrabex.doconfig.net.HttpRequester;
import com.pdragon.common.UserApp;
import com.pdragon.common.UserAppEnv;
import com.pdragon.common.utils.Bc;
import com.pdragon.common.utils.Gz;
import com.pdragon.common.utils.HRp;
import com.pdragon.common.utils.dIm;
import com.pdragon.common.utils.hk;
import com.pdragon.common.utils.vmcWZ;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    private final Context appContext;
    private final HttpRequester httpRequester;
    private final Map<String, String> requestHeaders;
    /**
     * Starts as whatever ConfigPrefs had saved, so it may be non-null before any fetch finishes.
     */
    private ConfigBase currentConfig;//当前本地保存的配置信息
    /**
     * Written by the success callback just before applyConfig reads it; it carries the decoded
     * body between the two.
     */
    private String responseData;


    public ConfigLoader(Context c) {
        appContext = c;
        httpRequester = new HttpClient();
        // Must run after appContext is assigned because the parameter builder reads it; the header
        // is built once here and reused by every fetchConfig call.
        requestHeaders = buildRequestParams();
        currentConfig = ConfigPrefs.getSavedConfig(c);
    }

    //拼装请求参数
    private  HashMap<String, String> buildRequestParams() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String,String> header = new HashMap<>();
        try {

            String dbtId = HRp.lrwl().fHcs();
            String currentVersion = hk.syVd().Os(appContext);
            String appPkgName = UserApp.getAppPkgName(appContext);
            String appChnl = Gz.DaE().faW();
            // 拼装服务器需要的参数
            jsonObject.put("dbtId", dbtId);
            jsonObject.put("pkg", appPkgName);
            jsonObject.put("currentVersion", currentVersion);
            jsonObject.put("apiVersion", 1.0);
            jsonObject.put("chnl", appChnl);
            jsonObject.put("firstPlayTime", dIm.dIm(appContext));
            jsonObject.put("isTestMode", Bc.Bc() ? 1 : 0);
            jsonObject.put("platform", "1");
            // The whole parameter object is serialized and encoded into a single header value
            // rather than sent as separate fields.
            return buildEncodedHeader(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure an empty map is returned, so the request still goes out but
            // without the ENCODE_DATA header.
            return header;
        }
    }

    //组装请求参数，用于http请求的请求头
    private HashMap<String,String> buildEncodedHeader(String params) {
        HashMap<String,String> encodeDataHeader = new HashMap<>();
        // The JSON string passes through jniCall with selector "3" and then vmcWZ.lrwl; that final
        // string is the only header entry.
        String param = UserAppEnv.getAppEnv().jniCall("3", params);
        String contentEncode = vmcWZ.lrwl(param);
        logMessage("getHttpHeardToJson: " + contentEncode);
        encodeDataHeader.put("ENCODE_DATA", contentEncode);
        return encodeDataHeader;
    }

    //解析服务器返回的数据信息，保存本地配置，清除旧配置
    private void applyConfig() {
        try {
            ConfigBean configBean = parseConfigBean(responseData);
            // A response saying there is no update wipes the in-memory config and every stored
            // key, including display counters and the saved name.
            if (!configBean.isUpdate() && appContext != null) {
                logMessage("没有新版本");
                currentConfig = null;
                ConfigPrefs.clearConfig(appContext);//当前服务器返回无更新则清除SP保存的配置信息
                return;
            }else if (currentConfig == null || !currentConfig.getStrategyID().equals(configBean.getStrategyID())) { //策略有变
                currentConfig = configBean;
                ConfigPrefs.saveConfigBean(appContext.getApplicationContext(), currentConfig); //保存配置
                // Records the current value so checkConfigChanged on a later init can tell that
                // the app has changed since this save.
                ConfigPrefs.saveConfigName(appContext.getApplicationContext()); //保存上次配置名字
                // Counters are reset only for constrained strategies; unconstrained ones never
                // read them.
                if (configBean.isConstraint() != 0) { //策略有更新，则重置弹窗记录为0
                    logMessage("策略有变，重置本地记录次数");
                    ConfigPrefs.resetDialogRecord(appContext.getApplicationContext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logMessage(String.format("解析配置消息出错[%s]", e.getMessage()));
        }

    }

    //解析json，获取本地配置信息
    private ConfigBean parseConfigBean(String jsonResult){
        ConfigBean configBean = new ConfigBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj != null) {
                    configBean = new Gson().fromJson(dataObj.toString(), ConfigBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bc.dIm("DoConfig", "parseJson....Error>" + e.getMessage());
        }
        return configBean;
    }

    public ConfigBase getCurrentConfig() {
        return currentConfig;
    }

    /**
     * The base URL comes from a lookup keyed "remotecfg" and gets a fixed strategy path appended.
     */
    public void fetchConfig() {
        logMessage("开始检查配置~");
        String commonUrl = com.pdragon.common.net.syVd_2.dPFh().dIm("remotecfg");
        final String url = commonUrl + "/DbtRemoteConfig/appUpgrade/getStrategyInfo";
        logMessage("url....>"+url);
        httpRequester.request(url, requestHeaders, new HttpRequester.ResponseCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                if (jsonStr != null) {
                    // A null body or an empty decode result is ignored, leaving currentConfig as
                    // it was.
                    String decode = com.pdragon.common.utils.syVd_2.Gz(jsonStr, ENCODE_KEY, null);
                    if (!TextUtils.isEmpty(decode)) {
                        responseData = decode;
                        logMessage("response..>" + responseData);
                        applyConfig();
                    }
                }
            }

            @Override
            public void onFailure(String hint) {
                logMessage(hint);
            }
        });
    }

    private void logMessage(String message) {
        Bc.Gz("DoConfig-ConfigManager", message);
    }

    // 获取json数据的key
    private static final String ENCODE_KEY = "REPLACE_WITH_KEY";
}
