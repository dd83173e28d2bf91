package com.alnovio.cooperation.container;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback that may carry a chain of extra handlers registered through setCallback.
 */
public abstract class SdkCallback<T> {

    private List<SdkCallback<T>> callbacks = new ArrayList<>();

    public void setCallback(SdkCallback<T> sdkCallback) {
        callbacks.add(sdkCallback);
    }

    /**
     * Runs the registered handlers newest first; the first one returning true stops the chain, and
     * this callback's own onResult runs only if none did.
     */
    public final void onCallback(int code, T t) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            SdkCallback<T> callback = callbacks.get(i);
            if (callback.onResult(code, t)) {
                return;
            }
        }
        onResult(code, t);
    }

    /**
     *
     * @param code 0 is success and other is failure.
     * @param t the result
     * @return true to stop calling the remaining callbacks
     */
    protected abstract boolean onResult(int code, T t);

}
