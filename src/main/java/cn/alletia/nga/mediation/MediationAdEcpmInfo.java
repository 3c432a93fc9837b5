/*
 * Field-for-field holder for the eCPM details of a shown ad. These cover network and custom
 * network names, slot, level tag, eCPM as a string, bidding type, error message, request id and
 * ritType. They also cover segment, channel and sub-channel, A/B test id, scenario id and custom
 * data. All fifteen fields are final and are set once by the constructor. The customData map is
 * stored as passed, not copied, so later changes the caller makes to it show through.
 */
package cn.alletia.nga.mediation;

import java.util.Map;

/**
 * 展示广告的 eCPM 信息
 */
public class MediationAdEcpmInfo {
    public final String sdkName;
    public final String customSdkName;
    public final String slotId;
    public final String levelTag;
    public final String ecpm;
    public final int reqBiddingType;
    public final String errorMsg;
    public final String requestId;
    public final String ritType;
    public final String segmentId;
    public final String channel;
    public final String subChannel;
    public final String abTestId;
    public final String scenarioId;
    public final Map<String, String> customData;

    public MediationAdEcpmInfo(String sdkName, String customSdkName, String slotId, String levelTag,
                               String ecpm, int reqBiddingType, String errorMsg, String requestId,
                               String ritType, String segmentId, String channel, String subChannel,
                               String abTestId, String scenarioId, Map<String, String> customData) {
        this.sdkName = sdkName;
        this.customSdkName = customSdkName;
        this.slotId = slotId;
        this.levelTag = levelTag;
        this.ecpm = ecpm;
        this.reqBiddingType = reqBiddingType;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.ritType = ritType;
        this.segmentId = segmentId;
        this.channel = channel;
        this.subChannel = subChannel;
        this.abTestId = abTestId;
        this.scenarioId = scenarioId;
        this.customData = customData;
    }
}
