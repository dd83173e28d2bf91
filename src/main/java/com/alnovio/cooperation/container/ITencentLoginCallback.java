/*
 * Declares three methods that take no arguments and return nothing.
 */
package com.alnovio.cooperation.container;

public interface ITencentLoginCallback {

    void LoginByWechat();
    void LoginByQQ();
    void Logincancel();
}
