/*
 * Declares three methods: two take one name string, and one takes two strings.
 */
package com.alnovio.cooperation.container;

public interface InvokeLazyPluginApi {

    void lazyLoad(String name);

    void unLoad(String name);

    void execute(String component, String data);
}
