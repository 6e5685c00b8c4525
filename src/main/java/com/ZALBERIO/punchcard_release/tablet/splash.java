/*
 * Shows the launch screen. It loads a regular and a bold font from assets and animates the logo,
 * title and description. It also makes the retry text visible in bold. Two listeners are set so
 * that each logo animation starts the other when it ends. onCreate does nothing more: it makes no
 * request and does not move to another screen.
 */
package com.ZALBERIO.punchcard_release.tablet;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.R;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.android.volley.RequestQueue;

public class splash extends AppCompatActivity {
    ImageView imageView;
    RequestQueue requestQueue;
    Animation animation_splash2;
    Animation animation_splash;
    TextView try_splash;
    private LocationProvider locationProvider;
    double lat = 0, lon = 0;
    private SharedPreferences sp;
    TextView appCompatTextView;
    Typeface face;
    Typeface face1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slid_left);
        Animation animation_slid_right = AnimationUtils.loadAnimation(this, R.anim.slid_right);


        animation_splash = AnimationUtils.loadAnimation(this, R.anim.splash);
        animation_splash2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        imageView = findViewById(R.id.appCompatImageView);
        // With an infinite repeat count and RESTART mode, the animation jumps back to its first
        // frame after each cycle. While it repeats, the listener gets onAnimationRepeat rather
        // than onAnimationEnd.
        animation_splash.setRepeatCount(Animation.INFINITE);
        animation_splash.setRepeatMode(Animation.RESTART);
        // setAnimation schedules the animation to begin on the view's next draw rather than
        // starting it at once.
        imageView.setAnimation(animation_splash);

        final Base_request base_request = new Base_request(this);


        // The hand-off listeners switch the logo between animation_splash and animation_splash2
        // whenever one of them ends.
        animation_splash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation_splash2);
                animation_splash2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        animation_splash2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation_splash);
                animation_splash.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        appCompatTextView = findViewById(R.id.appCompatTextView);
        appCompatTextView.setTypeface(face);
        // The title and description get their slide animations the same way, so both begin when
        // the layout is first drawn.
        appCompatTextView.setAnimation(animation);
        TextView desc_title = findViewById(R.id.desc_title);
        desc_title.setTypeface(face);
        desc_title.setAnimation(animation_slid_right);


        try_splash = findViewById(R.id.try_splash);
        try_splash.setTypeface(face1);
        // The retry text is shown in the bold face from the moment the screen appears.
        try_splash.setVisibility(View.VISIBLE);


    }
}
