/*
 * Holds the runtime data of one SDK instance: the Context and config it was created with, the app
 * data and the init response. setInitResponse also copies the ad position list, unit id and
 * channel id into the AdSdkModel and AdSdkConfig singletons.
 */
package cn.alletia.nga.inner;

import android.content.Context;

import cn.alletia.nga.config.NGAdConfig;
import cn.alletia.nga.model.bean.response.NGAdInitResponse;

import config.AdSdkConfig;
import model.AdSdkModel;

/**
 * SDK 运行时的核心数据：应用数据和初始化返回
 */
public class SdkCore {
    public final Context context;
    public final NGAdConfig config;
    private volatile String appData;
    private volatile NGAdInitResponse initResponse;

    public SdkCore(Context context, NGAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * 保存初始化返回：广告位列表、单元和渠道 id
     */
    public void setInitResponse(NGAdInitResponse response) {
        initResponse = response;
        AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList = response.ngAdPosDTOList;
        AdSdkConfig.Holder.INSTANCE.unitId = response.unitId;
        AdSdkConfig.Holder.INSTANCE.channelId = response.channelId;
    }

    public int getRemoteValue() {
        // Reads from the stored init response, so this getter and getStartValue throw
        // NullPointerException until setInitResponse has run.
        return initResponse.remoteValue;
    }

    public int getStartValue() {
        return initResponse.startValue;
    }
}
