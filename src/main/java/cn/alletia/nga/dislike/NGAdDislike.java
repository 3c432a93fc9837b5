/*
 * Declares dislike callbacks: shown, an option selected by position and value, or cancelled.
 */
package cn.alletia.nga.dislike;

/**
 * 不喜欢（关闭原因）回调
 */
public interface NGAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
