package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Stand-in for the Pangle ad SDK's MediationAdSlot: mediation settings, set through its Builder.
 * They only matter to the real ad networks, so they are taken and not kept.
 */
public class MediationAdSlot implements IMediationAdSlot {

    public static class Builder {
        public Builder setSplashShakeButton(boolean splashShakeButton) {
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            return this;
        }

        public Builder setShakeViewSize(float width, float height) {
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            return this;
        }

        /**
         * This drops the name and amount, unlike the SDK's builder, which keeps them on the slot.
         * The reward that TTRewardVideoAd reports reads them from AdSlot instead.
         */
        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
