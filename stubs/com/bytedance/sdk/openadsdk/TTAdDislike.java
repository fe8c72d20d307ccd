// Stand-in for the ByteDance ad SDK (openadsdk): loads nothing and reports no fill to the listener.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
