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

/**
 * Splash screen: pulses the logo, slides in the title and description, and shows try_splash.
 */
public class splash extends AppCompatActivity {
    ImageView imageView;
    RequestQueue requestQueue;
    Animation animation1;
    Animation animation4;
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
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slid_right);


        animation4 = AnimationUtils.loadAnimation(this, R.anim.splash);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        imageView = (ImageView) findViewById(R.id.appCompatImageView);
        // With an infinite RESTART repeat the logo keeps animating. Each cycle fires
        // onAnimationRepeat, and onAnimationEnd is not called while it repeats.
        animation4.setRepeatCount(Animation.INFINITE);
        animation4.setRepeatMode(Animation.RESTART);
        imageView.setAnimation(animation4);

        final Base_request base_request = new Base_request(this);


        // The hand-off listeners switch the logo between animation4 and animation1 whenever one of
        // them ends.
        animation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation1);
                animation1.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation4);
                animation4.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        appCompatTextView = (TextView) findViewById(R.id.appCompatTextView);
        appCompatTextView.setTypeface(face);
        // setAnimation starts the slide on the next draw, so the title and description enter from
        // opposite sides together.
        appCompatTextView.setAnimation(animation);
        TextView appCompatTextView3 = (TextView) findViewById(R.id.desc_title);
        appCompatTextView3.setTypeface(face);
        appCompatTextView3.setAnimation(animation2);


        try_splash = findViewById(R.id.try_splash);
        try_splash.setTypeface(face1);
        // Shown right away in the bold face.
        try_splash.setVisibility(View.VISIBLE);


    }
}
