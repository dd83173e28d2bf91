package com.alnovio.cooperation.internal;

import com.alnovio.cooperation.container.util.log.Logger;

/**
 * Logs every uncaught exception through Logger, then hands it on to the handler that was there
 * before.
 */
public class SDKExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public SDKExceptionHandler() {
        // The previous handler must be read before this one is installed, or this handler would
        // forward to itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e(e);
        // With no previous handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
