/*
 * Holds the request parameters for one ad slot, filled only through the nested Builder. Six fields
 * can be set: code id, orientation, accepted image width and height, load type and mediation
 * parameters. Any of these left unset reads back as null or zero. Every other getter returns a
 * fixed value: one ad per request, deep link support on, autoplay off, and null or zero for the
 * rest.
 */
package cn.alletia.nga.config;

import cn.alletia.nga.mediation.IMediationAdPlacement;

/**
 * 广告位请求参数。未提供设置方法的字段返回默认值。
 */
public class AdPlacement {
    private String codeId;
    private int orientation;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    /**
     * Stays null unless setAdLoadType is called; AdLoadType.UNKNOWN is not filled in as a default.
     */
    private AdLoadType adLoadType;
    private IMediationAdPlacement mediationAdPlacement;

    public enum AdLoadType {
        UNKNOWN, LOAD, PRELOAD
    }

    public String getCodeId() {
        return codeId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public AdLoadType getAdLoadType() {
        return adLoadType;
    }

    public IMediationAdPlacement getMediationAdPlacement() {
        return mediationAdPlacement;
    }

    public String getAdId() {
        return null;
    }

    /**
     * Fixed at one ad per request; no Builder method changes it.
     */
    public int getAdCount() {
        return 1;
    }

    public int getAdType() {
        return 0;
    }

    public int getAdLoadSeq() {
        return 0;
    }

    public String getCreativeId() {
        return null;
    }

    public String getExt() {
        return null;
    }

    public float getExpressViewAcceptedWidth() {
        return 0;
    }

    public float getExpressViewAcceptedHeight() {
        return 0;
    }

    public int[] getExternalABVid() {
        return null;
    }

    public String getPrimeRit() {
        return null;
    }

    public boolean isAutoPlay() {
        return false;
    }

    public int getRewardAmount() {
        return 0;
    }

    public String getRewardName() {
        return null;
    }

    /**
     * Reported as true for every placement, since nothing can set it.
     */
    public boolean isSupportDeepLink() {
        return true;
    }

    public String getUserData() {
        return null;
    }

    public String getUserID() {
        return null;
    }

    public static class Builder {
        /**
         * Setters write straight into this one instance, and build() returns that same object.
         * Setters called after build() still change the returned placement, and repeated build()
         * calls return the same instance.
         */
        private final AdPlacement placement = new AdPlacement();

        public Builder setCodeId(String codeId) {
            placement.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            placement.orientation = orientation;
            return this;
        }

        /**
         * Both accepted image dimensions are set in one call and stored exactly as given.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            placement.imgAcceptedWidth = width;
            placement.imgAcceptedHeight = height;
            return this;
        }

        public Builder setAdLoadType(AdLoadType adLoadType) {
            placement.adLoadType = adLoadType;
            return this;
        }

        public Builder setMediationAdPlacement(IMediationAdPlacement mediationAdPlacement) {
            placement.mediationAdPlacement = mediationAdPlacement;
            return this;
        }

        public AdPlacement build() {
            return placement;
        }
    }
}
