// Stand-in for the ad SDK's express (banner) ad: render gives a plain placeholder view
// (no ad service is reached here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * Ignored in this stub; the SDK uses it as the carousel interval for rotating banners.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering here is synchronous and never fails, while the SDK renders later and may call
     * onRenderFail.
     */
    public void render() {
        TextView banner = new TextView(context);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x25, 0x63, 0xEB));
        banner.setGravity(Gravity.CENTER);
        view = banner;
        if (listener != null) {
            listener.onRenderSuccess(view, slot.expressWidth, slot.imageHeight);
        }
    }

    public void destroy() {
        view = null;
    }
}
