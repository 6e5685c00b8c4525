/*
 * Holds app-wide state in static fields that screens read and write directly without locking, plus
 * one shared HTTP client and a helper that registers the notification channel.
 */
package com.ZALBERIO.punchcard_release;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.ZALBERIO.punchcard_release.data.Rq.Rq_formsaz;
import com.ZALBERIO.punchcard_release.data.Rq.Rq_save_result;
import com.ZALBERIO.punchcard_release.data.Rq.Rqmorekhasi;
import com.ZALBERIO.punchcard_release.data.Rs.ResponseTask;
import com.ZALBERIO.punchcard_release.data.Rs.get_massages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Myobjet {
    public static get_massages list_massages;
    public static ArrayList<Rq_formsaz> rq_formsazs = new ArrayList<>();
    public static String display_name = "";
    public static boolean create_formsaz;
    public static String email = "";
    public static String img = "";
    public static boolean is_mahal = false;
    public static boolean is_mahal_sdm = false;
    /**
     * Written from each server reply and sent back in the next request body; it is 0.0 until the
     * first reply.
     */
    public static double LastResponseTimeTick;
    /**
     * Stays 0.0 until some code stores a location, and requests send that value as it is.
     */
    public static double lat = 0.0;
    public static double lon = 0.0;

    public static int splash_hour = 0;
    public static Rqmorekhasi rqmorekhasi = new Rqmorekhasi();
    public static boolean got_date_morekhasi = false;
    public static boolean morekhasi_s3_open = false;
    public static boolean morekhasi_s2_date_open = false;
    public static boolean morekhasi_s2_time_open = false;

    public static boolean allow_rate = false;
    /**
     * Each single-element array is a mutable cell that code can update through a final reference,
     * for example from inner classes or lambdas.
     */
    public static boolean[] fromselected = {false};
    public static boolean[] toselected = {false};
    public static boolean[] dateselected = {false};
    public static ResponseTask responseTask;

    public static int[] mounth_first = new int[1];
    public static int[] mounth_second = new int[1];
    public static int[] day_first = new int[1];
    public static int[] day_second = new int[1];
    public static int[] hour_first = new int[1];
    public static int[] hour_second = new int[1];
    public static int[] minute_first = new int[1];
    public static int[] minute_second = new int[1];
    public static Rq_save_result rq_save_result = new Rq_save_result();
    /**
     * One client with 90-second read and connect timeouts, shared by every Retrofit instance that
     * passes it to client().
     */
    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(90, TimeUnit.SECONDS)
            .connectTimeout(90, TimeUnit.SECONDS).build();
    /**
     * Captured once when the class loads, so it holds that moment until code changes it.
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * The channel every notification of the app is posted on (Android 8 and later drop one
     * without a channel), created on first use.
     */
    public static String channel(Context context) {
        // Importance is high. The id is returned so callers can hand it to a notification builder.
        NotificationChannel channel = new NotificationChannel("punchcard", "پانچ کارت", NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return channel.getId();
    }
}
