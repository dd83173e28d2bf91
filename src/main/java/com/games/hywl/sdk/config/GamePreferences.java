package com.games.hywl.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences.
 */
public class GamePreferences {

    /**
     * Stored values live under this name; changing it starts from an empty preferences file.
     */
    public static final String PREFERENCES_NAME = "hgame_sdk";

    /**
     * Loads the preferences file early, so the first read later does not wait for the disk.
     */
    public static void initialize(Context context) {
        get(context);
    }

    public static SharedPreferences get(Context context) {
        // The application context keeps an activity from being held; MODE_PRIVATE limits the file
        // to this app.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
