/*
 * Declares init with a Context and doWork, whose result arrives as a list of PluginConfig through
 * the nested Callback's done method.
 */
package com.alnovio.cooperation.container;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;

import java.util.List;

public interface LazyPluginApi {

    void init(Context context);

    void doWork(Callback callback);


    interface Callback {
        void done(List<PluginConfig> configList);
    }
}
