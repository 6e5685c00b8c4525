/*
 * A test screen whose six buttons each post one notification or open the tracking settings screen.
 * Each notification method first builds the same base Notification: logo icon, ticker text,
 * current time, and the channel id returned by Myobjet.channel. It then replaces the visible body
 * with a RemoteViews layout whose title view gets a Persian message. Flags, sound and vibration
 * are added where needed, and the result is posted through NotificationManager under a fixed id.
 * Posting again under the same id replaces what is shown, so each button refreshes its own slot.
 * set_int converts the digits of a time range for the tracking-request text.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

public class TestNotification extends AppCompatActivity {


    /**
     * bt_1 to bt_5 each post one notification; bt_6 opens settingtracking.
     */
    Button bt_1, bt_2, bt_3, bt_4, bt_5, bt_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below; otherwise findViewById returns null and
        // the setOnClickListener calls throw.
        setContentView(R.layout.activity_test_notification);
        bt_1 = findViewById(R.id.bt_1);
        bt_2 = findViewById(R.id.bt_2);
        bt_3 = findViewById(R.id.bt_3);
        bt_4 = findViewById(R.id.bt_4);
        bt_5 = findViewById(R.id.bt_5);
        bt_6 = findViewById(R.id.bt_6);

        bt_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestNotification.this, settingtracking.class);
                // Sends a time-of-day string under the exact key "Date", so the receiving activity
                // must read that same key.
                intent.putExtra("Date", "16:30:00");
                startActivity(intent);

            }
        });
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location_request_notification();

            }
        });
        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tracking_request_notification();


            }
        });
        bt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracking_notification();

            }
        });
        bt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracking_end_notification();
            }
        });
        bt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warning_notification();
            }
        });


    }

    /**
     * Posts a location-request notification under id 100991 with sound, default lights and
     * vibration. FLAG_NO_CLEAR keeps it through a clear-all, so it stays until that id is
     * cancelled or reposted.
     */
    void location_request_notification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        // The builder supplies only the icon, ticker and timestamp. The body the user sees comes
        // from the RemoteViews assigned to contentView below, which takes the place of the
        // builder's own layout.
        Notification notification = new Notification.Builder(TestNotification.this, Myobjet.channel(TestNotification.this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
        // custom_layout_notification must contain a view with id title, since the text is set on
        // that id next.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);

        contentView.setTextViewText(R.id.title, "درخواست موقعیت مکانی");
        notification.contentView = contentView;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.sound = defaultSoundUri;
        // Android reads the array as alternating wait and vibrate durations, starting with a wait.
        // These nine 500 ms entries give four 500 ms pulses separated by 500 ms pauses, about 4.5
        // s in all.
        long[] vibrate = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
        notification.vibrate = vibrate;
        // Each notification kind keeps its own fixed id, so pressing a button again replaces its
        // entry instead of adding a second one.
        int requestValue = 100991;
        mNotificationManager.notify(requestValue, notification);

    }

    /**
     * Like location_request_notification, but without FLAG_NO_CLEAR or default lights, so the user
     * can swipe it away. Id 100992 keeps it separate from location_request_notification.
     */
    void tracking_request_notification() {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        Notification notification = new Notification.Builder(TestNotification.this, Myobjet.channel(TestNotification.this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);

        contentView.setTextViewText(R.id.title, "درخواست ردیابی از ساعت  " + set_int("19:45 - 20") + "ثبت شده است");
        notification.contentView = contentView;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notification.sound = defaultSoundUri;
        long[] vibrate = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
        notification.vibrate = vibrate;
        int requestValue = 100992;
        mNotificationManager.notify(requestValue, notification);


    }

    /**
     * Posts a "tracking in progress" notice with FLAG_NO_CLEAR and default lights. No sound or
     * vibration is set here.
     */
    void tracking_notification() {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        Notification notification = new Notification.Builder(TestNotification.this, Myobjet.channel(TestNotification.this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
        contentView.setTextViewText(R.id.title, "در حال رهگیری");
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // tracking_end_notification posts under this same id, so whichever of tracking_notification
        // and tracking_end_notification runs last replaces the other in one slot.
        int requestValue = 1009993;
        mNotificationManager.notify(requestValue, notification);

    }

    /**
     * Posts a "tracking finished" notice with the same layout and flags as tracking_notification,
     * differing only in its title text.
     */
    void tracking_end_notification() {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        Notification notification = new Notification.Builder(TestNotification.this, Myobjet.channel(TestNotification.this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
        contentView.setTextViewText(R.id.title, "رهگیری شما به اتمام رسید");
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        int requestValue = 1009993;
        mNotificationManager.notify(requestValue, notification);

    }

    /**
     * Posts a location-error warning under id 50099. It has a collapsed and an expanded layout,
     * plus sound, lights and vibration.
     */
    public void warning_notification( ) {


        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Any warning already shown under 50099 is removed first, so the one posted below starts
        // fresh rather than updating the old entry.
        mNotificationManager.cancel(50099);
        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        Notification notification = new Notification.Builder(TestNotification.this, Myobjet.channel(TestNotification.this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification4);
        // custom_layout_notification5 is shown through bigContentView when the user expands the
        // notification; contentView remains the collapsed view.
        RemoteViews expandedView = new RemoteViews(getPackageName(),R.layout.custom_layout_notification5);
        contentView.setTextViewText(R.id.title, "خطا در دریافت لوکیشن");
        // The newlines split the text into a heading line and two possible causes, so the title
        // view in layout 5 needs room for several lines.
        expandedView.setTextViewText(R.id.title,"اختلالی در دریافت لوکیشن وجود دارد\n" +
                "- گوشی در مکانی قرار دارد که امکان دریافت لوکیشن با دقت بالا نیست.\n" +
                "- موقعیت یاب یا اینترنت قطع است");
        notification.contentView = contentView;


        notification.bigContentView = expandedView;


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        notification.defaults |= Notification.DEFAULT_LIGHTS;

        notification.defaults |= Notification.DEFAULT_SOUND;

        notification.sound = defaultSoundUri;
        long[] vibrate = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
        notification.vibrate = vibrate;

        notification.defaults |= Notification.DEFAULT_LIGHTS;

        int requestValue = 50099;
        mNotificationManager.notify(requestValue, notification);
    }

    // converts Latin digits to Persian digits
    public String set_int(String st){

        st = st.replace("0","\u06f0");
        st = st.replace("1","\u06f1");
        st = st.replace("2","\u06f2");
        st = st.replace("3","\u06f3");
        st = st.replace("4","\u06f4");
        st = st.replace("5","\u06f5");
        st = st.replace("6","\u06f6");
        st = st.replace("7","\u06f7");
        st = st.replace("8","\u06f8");
        st = st.replace("9","\u06f9");
        return st;
    }

}
