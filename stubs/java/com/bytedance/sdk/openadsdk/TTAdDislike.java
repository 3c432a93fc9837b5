package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's TTAdDislike: the dislike (close reason) callback. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String btnName, boolean isClosed);

        void onCancel();
    }
}
