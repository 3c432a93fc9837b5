/*
 * Converts this SDK's placement and mediation types into the ad-network SDK's slot types, and
 * converts that SDK's load-info and eCPM results back. toAdSlot looks up the external placement id
 * in the ad config held by AdSdkModel's shared instance. It copies the remaining placement fields
 * into an AdSlot builder and hands mediation settings to toMediationAdSlot. The two list methods
 * convert element by element and keep the input order.
 */
package app.elnoto.adapter;

import android.os.Build;

import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.mediation.IMediationAdPlacement;
import cn.alletia.nga.mediation.MediationAdEcpmInfo;
import cn.alletia.nga.model.bean.response.NGAdPosDTO;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import log.NetLogger;
import model.AdSdkModel;

/**
 * Pangle Ad Slot
 * 广告位相关，目前是 {@link cn.alletia.nga.config.AdPlacement} -> {@link AdSlot}
 */
public final class AdSlotMapper {

  /**
   * Returns a slot whose code id is the external id matched from the config. If the config list is
   * null, is empty or has no entry whose ngAdPosId equals the placement's code id, the code id
   * stays the empty string and only a debug log is written. getCodeId() must return non-null,
   * since equals is called on it.
   */
  public static AdSlot toAdSlot(AdPlacement adPlacement) {

    // Fallback code id, passed to setCodeId unchanged when no config entry matches.
    String pangleAdPosId = "";

    String adPosId = adPlacement.getCodeId();
    Collection<NGAdPosDTO> dtoList = AdSdkModel.Holder.instance.adConfig.ngAdPosDTOList;
    if (dtoList == null || dtoList.isEmpty()) {
      NetLogger.d("NGAdSdkModel", " 获取不到对应的外部广告位id, adPosId:", adPosId);
    } else {
      boolean findAdPos = false;
      // Linear scan where the first match wins; a later entry with the same ngAdPosId is never
      // reached.
      for (NGAdPosDTO posDTO : dtoList) {
        if (adPosId.equals(posDTO.ngAdPosId)) {
          pangleAdPosId = posDTO.externalAdPosId;
          findAdPos = true;
          break;
        }
      }
      if (!findAdPos) {
        NetLogger.d("NGAdSdkModel", " 获取不到对应的外部广告位id, adPosId:", adPosId);
      }
    }
    // All other placement fields are copied one to one; only the code id is replaced by the
    // looked-up external id.
    AdSlot.Builder builder = new AdSlot.Builder()
        .setAdId(adPlacement.getAdId())
        .setAdCount(adPlacement.getAdCount())
        .setAdType(adPlacement.getAdType())
        .setAdloadSeq(adPlacement.getAdLoadSeq())
        .setCodeId(pangleAdPosId)
        .setCreativeId(adPlacement.getCreativeId())
        .setExt(adPlacement.getExt())
        .setExpressViewAcceptedSize(adPlacement.getExpressViewAcceptedWidth(),
            adPlacement.getExpressViewAcceptedHeight())
        .setExternalABVid(adPlacement.getExternalABVid())
        .setPrimeRit(adPlacement.getPrimeRit())
        .setIsAutoPlay(adPlacement.isAutoPlay())
        .setOrientation(adPlacement.getOrientation())
        .setImageAcceptedSize(adPlacement.getImgAcceptedWidth(),
            adPlacement.getImgAcceptedHeight())
        .setRewardAmount(adPlacement.getRewardAmount())
        .setRewardName(adPlacement.getRewardName())
        .setSupportDeepLink(adPlacement.isSupportDeepLink())
        .setUserData(adPlacement.getUserData())
        .setUserID(adPlacement.getUserID());
    // The load type is set only when the placement gives one, otherwise the builder keeps its own
    // default. Any enum value other than LOAD or PRELOAD maps to UNKNOWN.
    if (adPlacement.getAdLoadType() != null) {
      TTAdLoadType ttAdLoadType;
      switch (adPlacement.getAdLoadType()) {
        case LOAD:
          ttAdLoadType = TTAdLoadType.LOAD;
          break;
        case PRELOAD:
          ttAdLoadType = TTAdLoadType.PRELOAD;
          break;
        default:
          ttAdLoadType = TTAdLoadType.UNKNOWN;
          break;
      }
      builder.setAdLoadType(ttAdLoadType);
    }
    // Mediation settings are attached only when present; with none, the slot is built without a
    // mediation slot.
    if (adPlacement.getMediationAdPlacement() != null) {
      builder.setMediationAdSlot(toMediationAdSlot(adPlacement.getMediationAdPlacement()));
    }
    return builder.build();
  }

  /**
   * Wraps each SDK load info in a view that reads from the original object on every call rather
   * than copying values at wrap time. The list must be non-null.
   */
  public static List<cn.alletia.nga.mediation.MediationAdLoadInfo> toLoadInfoList(
      List<MediationAdLoadInfo> list) {
    List<cn.alletia.nga.mediation.MediationAdLoadInfo> infoList = new ArrayList<>(list.size());
    for (MediationAdLoadInfo info : list) {
      infoList.add(new cn.alletia.nga.mediation.MediationAdLoadInfo() {
        @Override
        public String getAdnName() {
          return info.getAdnName();
        }

        @Override
        public String getMediationRit() {
          return info.getMediationRit();
        }

        @Override
        public String getAdType() {
          return info.getAdType();
        }

        @Override
        public int getErrCode() {
          return info.getErrCode();
        }

        @Override
        public String getErrMsg() {
          return info.getErrMsg();
        }
      });
    }
    return infoList;
  }

  /**
   * Copies the mediation flags, sizes and reward settings into a MediationAdSlot builder, then
   * adds extra objects and splash request info when they are present.
   */
  public static IMediationAdSlot toMediationAdSlot(
      final IMediationAdPlacement adSlot) {
    MediationAdSlot.Builder builder = new MediationAdSlot.Builder()
        .setSplashShakeButton(adSlot.isSplashShakeButton())
        .setSplashPreLoad(adSlot.isSplashPreLoad())
        .setMuted(adSlot.isMuted())
        .setVolume(adSlot.getVolume())
        .setUseSurfaceView(adSlot.isUseSurfaceView())
        .setBidNotify(adSlot.isBidNotify())
        .setScenarioId(adSlot.getScenarioId())
        .setAllowShowCloseBtn(adSlot.isAllowShowCloseBtn())
        .setShakeViewSize(adSlot.getShakeViewWidth(), adSlot.getShakeViewHeight())
        .setWxAppId(adSlot.getWxAppId())
        .setRewardName(adSlot.getRewardName())
        .setRewardAmount(adSlot.getRewardAmount());
    Map<String, Object> objectMap = adSlot.getExtraObject();
    if (objectMap != null) {
      // Map.forEach needs API level 24 (N); older devices walk the entry set instead, with the
      // same result.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        objectMap.forEach(builder::setExtraObject);
      } else {
        for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
          builder.setExtraObject(entry.getKey(), entry.getValue());
        }
      }
    }
    // getMediationSplashRequestInfo() is called once per field. Its network name, slot id, app id
    // and app key are copied into a new anonymous MediationSplashRequestInfo with no overrides.
    if (adSlot.getMediationSplashRequestInfo() != null) {
      builder.setMediationSplashRequestInfo(new MediationSplashRequestInfo(
          adSlot.getMediationSplashRequestInfo().getAdnName(),
          adSlot.getMediationSplashRequestInfo().getAdnSlotId(),
          adSlot.getMediationSplashRequestInfo().getAppId(),
          adSlot.getMediationSplashRequestInfo().getAppKey()) {
      });
    }
    return builder.build();
  }

  /**
   * Copies the fifteen eCPM fields into this SDK's MediationAdEcpmInfo in constructor order; info
   * must be non-null.
   */
  public static MediationAdEcpmInfo toEcpmInfo(
      com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo info) {
    return new MediationAdEcpmInfo(info.getSdkName(), info.getCustomSdkName(), info.getSlotId(),
        info.getLevelTag(), info.getEcpm(), info.getReqBiddingType(), info.getErrorMsg(),
        info.getRequestId(), info.getRitType(), info.getSegmentId(), info.getChannel(),
        info.getSubChannel(), info.getAbTestId(), info.getScenarioId(), info.getCustomData());
  }

  /**
   * Builds a new list presized to the input, with one toEcpmInfo copy per element in the same
   * order.
   */
  public static List<MediationAdEcpmInfo> toEcpmInfoList(
      List<com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo> list) {
    List<MediationAdEcpmInfo> ecpmInfoList = new ArrayList<>(list.size());
    for (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo info : list) {
      ecpmInfoList.add(toEcpmInfo(info));
    }
    return ecpmInfoList;
  }
}
