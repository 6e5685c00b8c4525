package com.pushpole.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PushPole push service's listener, which can't be had here. A push reaches the
 * app as the real service would hand it over: this service is started with the payload JSON in
 * the extra "payload" (and optional extras JSON in "extras"), and passes it to onMessageReceived.
 */
public abstract class PushPoleListenerService extends Service {
    public abstract void onMessageReceived(JSONObject payload, JSONObject extras);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("payload") != null) {
            try {
                String extras = intent.getStringExtra("extras");
                onMessageReceived(new JSONObject(intent.getStringExtra("payload")),
                        new JSONObject(extras == null ? "{}" : extras));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
