package com.alnovio.cooperation.container.exception;

/**
 * Raised when the plugin container can not be prepared.
 */
public class SDKException extends RuntimeException {

    /**
     * Unchecked, so it leaves PluginManager.prepare without a throws clause.
     */
    public SDKException(String message) {
        super(message);
    }

    public SDKException(Throwable cause) {
        super(cause);
    }
}
