/*
 * Process-wide holder of the SDK settings and two state flags, reached through getInstance, which
 * creates the one instance on its first call. The setters of appId, channelName and dcPlatform
 * return the instance, so calls chain, as in setAppId(id).setChannelName(name).
 */
package com.misarel.hei.android;

import java.util.HashMap;

/**
 * 功能: SDK的配置与运行状态（渠道、打点平台、应用id、透传参数）
 */
public class HeSDKBuilder {

    private static HeSDKBuilder instance;

    /**
     * These strings start empty rather than null, so their getters return "" until a setter is
     * called.
     */
    private String appId = "";
    private String channelName = "";
    private String dcPlatform = "";
    /**
     * getQuary returns this live map, so a caller's changes are seen by every later reader.
     * setQuary replaces the reference and, returning void, does not chain.
     */
    private HashMap<String, String> quary = new HashMap<>();
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean initDcSuccess;
    private boolean requestPermission2;

    private HeSDKBuilder() {
    }

    public static HeSDKBuilder getInstance() {
        if (instance == null) {
            instance = new HeSDKBuilder();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public HeSDKBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getChannelName() {
        return channelName;
    }

    public HeSDKBuilder setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public String getDcPlatform() {
        return dcPlatform;
    }

    public HeSDKBuilder setDcPlatform(String dcPlatform) {
        this.dcPlatform = dcPlatform;
        return this;
    }

    /**
     * 透传参数：启动链接的query，或点击的推送数据，供游戏读取
     */
    public HashMap<String, String> getQuary() {
        return quary;
    }

    public void setQuary(HashMap<String, String> quary) {
        this.quary = quary;
    }

    /**
     * 打点初始化完成后为true；此前的推送打点会缓存，由HeSDKPushHelper.dcPush2补发
     */
    public boolean isInitDcSuccess() {
        return initDcSuccess;
    }

    public void setInitDcSuccess(boolean initDcSuccess) {
        this.initDcSuccess = initDcSuccess;
    }

    /**
     * 为true时，HeSDKUtilsHelper.replenishCallback补发一次权限申请结果
     */
    public boolean isRequestPermission2() {
        return requestPermission2;
    }

    public void setRequestPermission2(boolean requestPermission2) {
        this.requestPermission2 = requestPermission2;
    }
}
