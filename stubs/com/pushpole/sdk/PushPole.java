package com.pushpole.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the PushPole push service's client, which can't be had here. The push service is
 * not rebuilt: initialize gives this device its push id once and keeps it, and a push is handed
 * over by starting the app's PushPoleListenerService with the payload (see that class).
 */
public class PushPole {
    private static final String PREFS = "pushpole";

    public static void initialize(Context context, boolean showDialog) {
        getId(context);
    }

    public static String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
