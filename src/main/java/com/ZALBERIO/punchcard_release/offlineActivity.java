/*
 * Runs a dialog-sized screen that records a punch without a network connection by handing a
 * prepared text message to the device's SMS app. onCreate reads office and workplace data saved
 * earlier in a private JSON file, then builds the type, office and workplace spinners and an emoji
 * rating list. The spinner listeners keep type1, UserRelId and workplace current, and the fused
 * location callback keeps mlocation current; send_sms reads all four when the user confirms. After
 * each send, a three-minute countdown keeps the pending flag set, which diverts further taps to a
 * wait message.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rs.OfflineModeResponse;
import com.ZALBERIO.punchcard_release.emogi_recycleview.HorizontalRecyclerViewAdapter;
import com.ZALBERIO.punchcard_release.emogi_recycleview.ImageModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.marcoscg.materialtoast.MaterialToast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class offlineActivity extends ActivityManagePermission{
    TextView emogi_title;
    /**
     * Position chosen in the type spinner: 0 for the first option, 1 for the second.
     */
    int type = 0;
    /**
     * String form of type ("0" or "1") that fills the {type} placeholder; stays null until the
     * type spinner reports a selection.
     */
    String type1;
    int office_num = 0;
    String Lat = "0";
    @Override
    protected void onResume() {
        super.onResume();

        // Asks for a fresh location whenever the screen returns to the foreground, including when
        // the user comes back from the SMS app.
        getLastLocation();
    }

    String Long = "0";
    /**
     * Seconds left in the post-send countdown, starting at 180; each tick lowers it by one and
     * onFinish restores it.
     */
    int counter  = 3*60;
    /**
     * True while the countdown runs; the confirm button then shows the wait toast instead of
     * sending again.
     */
    boolean pending = false;

    /**
     * Name of the file read through openFileInput, so it lives in this app's private storage.
     */
    private static final String FILE_NAME_offlinemode = "offlinemode.txt";
    /**
     * Placeholder instance that loadData replaces; it becomes null when nothing was stored.
     */
    OfflineModeResponse offlineModeResponse = new OfflineModeResponse();
    String UserRelId;
    String workplace ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_dialog);

        face = Typeface.createFromAsset(getAssets(), "font/bhome.ttf");
        emogi_title = findViewById(R.id.emogi_title);

        yes_dialogg = findViewById(R.id.yes_dialogg);
        no_dialogg = findViewById(R.id.no_dialogg);
        chek_sick = findViewById(R.id.chek_sick);
        // Starts checked; the send path only continues while this box is checked.
        chek_sick.setChecked(true);

        // Starts a location request early, so a fix may already be stored by the time the user
        // taps confirm.
        getLastLocation();

        // Runs its checks in order: an emoji picked (the adapter reports "-1" otherwise), a
        // location provider on, a stored fix present, and the checkbox ticked. Only when all four
        // pass does it call checkPermission2; each failed check shows its own warning toast.
        final View.OnClickListener sabt_request = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("-1".equals(horizontalAdapter.getrate())){
                    MaterialToast.makeText(offlineActivity.this,
                            "یک ایموجی انتخاب نمایید",
                            R.drawable.warn,
                            Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                }

                else if (isLocationEnabled()){
                    // The new fix arrives later through mLocationCallback, so the null check below
                    // sees whatever fix was stored before this tap.
                    getLastLocation();
                    if (mlocation== null){
                        MaterialToast.makeText(offlineActivity.this,
                                "در دریافت لوکیشن مشکلی به وجود آمده است دوباره تلاش نمایید",
                                R.drawable.warn,
                                Toast.LENGTH_LONG)
                                .setBackgroundColor(Color.WHITE)
                                .show();
                    }
                    else if (chek_sick.isChecked()){

                        checkPermission2();
                    }
                    else{
                        MaterialToast.makeText(offlineActivity.this,
                                "اجازه دسترسی به ارسال پیامک به پانچ کارت را بدهید",
                                R.drawable.warn,
                                Toast.LENGTH_LONG)
                                .setBackgroundColor(Color.WHITE)
                                .show();
                    }
                }
                else{
                    MaterialToast.makeText(offlineActivity.this,
                            "لوکیشن خود را فعال نمایید",
                            R.drawable.warn,
                            Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                }
            }
        };

        final View.OnClickListener waiting = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialToast.makeText(offlineActivity.this,
                        "تا اتمام سه دقیقه صبر نمایید",
                        R.drawable.warn,
                        Toast.LENGTH_LONG)
                        .setBackgroundColor(Color.WHITE)
                        .show();
            }
        };

        // Sends to the wait handler while a countdown is active, otherwise to the full send
        // checks.
        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pending){
                    waiting.onClick(v);
                }
                else {
                    sabt_request.onClick(v);
                }
            }
        });

        no_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must come before the spinner setup, because setupdaftar and setupworkplace read
        // offlineModeResponse.Data.
        loadData();
        // nothing kept from a login (the file is missing or empty): the same warning as the splash
        if (offlineModeResponse == null) {
            MaterialToast.makeText(this, "برای تردد آفلاین باید از قبل وارد حساب کاابری تان شده باشید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            finish();
            // Returning here keeps the spinner setup from running against null data after
            // finish().
            return;
        }
        setuptype();
        setupdaftar();
        setupemojilist();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window from the screen size using integer maths, e.g. 1080x1920 pixels gives
        // 1080*65/70 = 1002 wide and 1920*33/40 = 1584 high.
        getWindow().setLayout(width*65/70, height*33/40);
        // Keeps the dialog-like window centered; the x and y values below are offsets from that
        // gravity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = -20;

        getWindow().setAttributes(params);
    }

    /**
     * Fills the two-item type spinner; each selection updates type, type1 and the emoji title text
     * together.
     */
    void setuptype(){
        Spinner spinner = findViewById(R.id.type_spinner);
        List<String> list2 = new ArrayList<String>();
        list2.add("ورود");
        list2.add("خروج");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position;
                if (type == 0){
                    emogi_title.setText("امروز رو چطور شروع کردی؟\n حال و هوات چطوره؟");
                    type1 = "0";
                }
                else
                {
                    emogi_title.setText("خسته نباشی \u060c امروز چطور بود؟");
                    type1 = "1";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds one spinner item per OfficeCommands entry, in list order, so a spinner position doubles
     * as an index into OfficeCommands.
     */
    void setupdaftar(){
        final Spinner spinner = findViewById(R.id.daftar_spinner);
        List<String> list2 = new ArrayList<String>();
        for (int i=0;i<offlineModeResponse.Data.OfficeCommands.size();i++){
            list2.add(offlineModeResponse.Data.OfficeCommands.get(i).Name);
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Rebuilds the workplace spinner for the newly chosen office and stores that
                // office's Code for the {UserRelId} placeholder.
                setupworkplace(position);
                UserRelId = offlineModeResponse.Data.OfficeCommands.get(position).Code;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner.setSelection(0);
        // Fills the workplace spinner for the first office right away, instead of waiting for the
        // selection callback.
        setupworkplace(0);
    }

    /**
     * Replaces the workplace spinner's adapter and listener on each call; the captured position
     * ties the listener to one office's Workplaces list.
     */
    void setupworkplace(final int position){
        final Spinner spinner = findViewById(R.id.workplace_spinner);
        List<String> list2 = new ArrayList<String>();
        for (int i=0;i<offlineModeResponse.Data.OfficeCommands.get(position).Workplaces.size();i++){

            list2.add(offlineModeResponse.Data.OfficeCommands.get(position).Workplaces.get(i).Name);
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Stores the workplace Code, not its displayed Name, for the {workplace}
                // placeholder.
                workplace = offlineModeResponse.Data.OfficeCommands.get(position).Workplaces.get(i).Code;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner.setSelection(0);
    }

    //Add Emojis(Recycler View ImageList)
        private RecyclerView mHorizontalRecyclerView;
        private HorizontalRecyclerViewAdapter horizontalAdapter;
        private LinearLayoutManager horizontalLayoutManager;
        /**
         * Builds the horizontal emoji list from fillWithData, then sets the title text to match
         * the current type, which is 0 when first called from onCreate.
         */
        void setupemojilist(){
            mHorizontalRecyclerView = findViewById(R.id.horizontalRecyclerView);
            horizontalAdapter = new HorizontalRecyclerViewAdapter(fillWithData(), getApplication(),null);
            horizontalLayoutManager = new LinearLayoutManager(offlineActivity.this, LinearLayoutManager.HORIZONTAL, false);
            mHorizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
            mHorizontalRecyclerView.setAdapter(horizontalAdapter);
            if (type==0){
                emogi_title.setText("امروز رو چطور شروع کردی؟\n حال و هوات چطوره؟");
            }
            else
            {
                emogi_title.setText("خسته نباشی \u060c امروز چطور بود؟");
            }
        }
        /**
         * Returns six models in a fixed order, from drawable six down to drawable one. Each id
         * comes from the current time in milliseconds, so models made within the same millisecond
         * get the same id.
         */
        public ArrayList<ImageModel> fillWithData() {
            ArrayList<ImageModel> imageModels = new ArrayList<>();

            ImageModel imageModel0 = new ImageModel();
            imageModel0.setId(System.currentTimeMillis());
            imageModel0.setImageName("عالی");
            imageModel0.setImagePath(R.drawable.six);
            imageModels.add(imageModel0);

            ImageModel imageModel1 = new ImageModel();
            imageModel1.setId(System.currentTimeMillis());
            imageModel1.setImageName("خوب");
            imageModel1.setImagePath(R.drawable.five);
            imageModels.add(imageModel1);



            ImageModel imageModel2 = new ImageModel();
            imageModel2.setId(System.currentTimeMillis());
            imageModel2.setImageName("معمولی");
            imageModel2.setImagePath(R.drawable.four);
            imageModels.add(imageModel2);




            ImageModel imageModel3 = new ImageModel();
            imageModel3.setId(System.currentTimeMillis());
            imageModel3.setImageName("کسل کننده");
            imageModel3.setImagePath(R.drawable.three);
            imageModels.add(imageModel3);




            ImageModel imageModel4 = new ImageModel();
            imageModel4.setId(System.currentTimeMillis());
            imageModel4.setImageName("بد");
            imageModel4.setImagePath(R.drawable.two);
            imageModels.add(imageModel4);




            ImageModel imageModel5 = new ImageModel();
            imageModel5.setId(System.currentTimeMillis());
            imageModel5.setImageName("افتضاح");
            imageModel5.setImagePath(R.drawable.one);
            imageModels.add(imageModel5);



            return imageModels;
        }

    /**
     * Reads the file line by line and adds "\n" after each line, so the lines "a" and "b" give
     * "a\nb\n". Returns "" when the file is missing or a read fails; the finally block closes the
     * stream on every path.
     */
    public String load(Context context) {
        FileInputStream fis = null;

        try {
            fis = context.openFileInput(FILE_NAME_offlinemode);

            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            StringBuilder sb = new StringBuilder();
            String text;

            while ((text = br.readLine()) != null) {
                sb.append(text).append("\n");

            }

            // The finally block below still closes the stream before this value is returned.
            return sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Parsing and re-serializing normalizes the stored text before Gson maps it. The result
     * replaces the empty OfflineModeResponse created at field initialization, and is null when
     * the file is missing or empty.
     */
    void loadData() {
        String jsoninfo = (new JsonParser().parse(load(offlineActivity.this)).toString());
        offlineModeResponse = new Gson().fromJson(jsoninfo, OfflineModeResponse.class);
    }

        FusedLocationProviderClient mFusedLocationClient;
        String Rate ;
        Location mlocation ;

        // Fills the message template and opens the SMS app with the Base64-encoded text
        void send_sms(){
            // Expects mlocation to be non-null and UserRelId, workplace and type1 to be set,
            // because a null replacement value makes String.replace throw.
            String temp = offlineModeResponse.Data.MessageFormat;
            String rate = horizontalAdapter.getrate();
            String lat = "" + mlocation.getLatitude();
            String longi = "" + mlocation.getLongitude();


            // Each replace swaps every occurrence of its placeholder, e.g. a format
            // "{type}-{Rate}" with type1 "1" and rate "3" becomes "1-3".
            String text = temp.replace("{UserRelId}",UserRelId).replace("{workplace}",workplace).replace("{Lat}",lat).replace("{Long}",longi).replace("{type}",type1).replace("{Rate}",rate);

            // UTF-8 is a charset every Java platform must support, so the catch branch does not
            // run in practice and data keeps the encoded bytes.
            byte[] data = new byte[0];
            try {
                data = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Base64.DEFAULT breaks lines every 76 output characters and ends with a newline, and
            // these characters go into the message body.
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            // ACTION_VIEW with an sms: URI opens a messaging app with the recipient and "sms_body"
            // already filled in; the user still sends the message from there.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:" + offlineModeResponse.Data.MessageNumer));
            smsIntent.putExtra("sms_body", base64);
            startActivity(smsIntent);
        }

        boolean isGranted;
        /**
         * Opens the SMS composer and then starts the 180-second countdown that blocks another
         * send.
         */
        void checkPermission2(){
            send_sms();

            //CountDownTimer
            CountDownTimer countDownTimer = new CountDownTimer(1000*60*3, 1000) {
                public void onTick(long millisUntilFinished) {
                    pending = true;
                    counter--;
                    // Splits the remaining seconds for display, e.g. counter 179 gives min 2 and
                    // sec 59, and counter 65 gives 1 and 5, padded below to "05".
                    int min = counter / 60;
                    int sec = counter % 60;

                    String temp = "";
                    if (sec < 10) {
                        temp = "0";
                    }
                    temp += sec;
                    // Converts both parts to Persian digits before showing the time on the confirm
                    // button.
                    String fa = set_int("" + min) + ":" + set_int(temp);
                    yes_dialogg.setText(fa);
                }

                public void onFinish() {
                    yes_dialogg.setText("ثبت تردد");
                    pending = false;
                    // Restores the full 180 seconds so the next send counts down from the start
                    // again.
                    counter = 3 * 60;
                }
            };

            countDownTimer.start();
            //CountDownTimer
        }

        Button yes_dialogg ;
        Button no_dialogg;
        CheckBox chek_sick;
        Typeface face;

        /**
         * Maps the ASCII digits 0 to 9 to Persian digits and replaces the upper- and lower-case
         * AM/PM markers with Persian forms; mixed case such as "Pm" is left as it is.
         */
        public String set_int ( String input ){
            input = input.replace("0", "۰");
            input = input.replace("1", "۱");
            input = input.replace("2", "۲");
            input = input.replace("3", "۳");
            input = input.replace("4", "۴");
            input = input.replace("5", "۵");
            input = input.replace("6", "۶");
            input = input.replace("7", "۷");
            input = input.replace("8", "۸");
            input = input.replace("9", "۹");
            input = input.replace("PM", "ب.ظ");
            input = input.replace("pm", "ب.ظ");
            input = input.replace("AM", "ق.ظ");
            input = input.replace("am", "ق.ظ");

            return input;
        }

    /**
     * When the SMS inbox content changes, reads the first row the provider returns and logs its
     * address, date and body if it is a sent message with no protocol value.
     */
    public class SentSMSObserver extends ContentObserver {

        public  final Uri CONTENT_SMS_URI  = Uri.parse(CONTENT_SMS);
        private final static String CONTENT_SMS = "content://sms/inbox";
        private Context context;
        public SentSMSObserver( Handler handler , Context context ){
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor cursor = context.getContentResolver().query(
                    CONTENT_SMS_URI , null , null , null , null
            );
            try {
                // An empty result returns early; the finally block still closes the cursor.
                if (!cursor.moveToNext()) {
                    return;
                }
                String protocol = cursor.getString(cursor.getColumnIndex("protocol"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // A sent-type row with a null protocol is the only case that gets logged.
                if(protocol == null && type == Telephony.Sms.MESSAGE_TYPE_SENT) {
                    String sendTo = cursor.getString(cursor.getColumnIndex("address"));

                    Date date=new Date(cursor.getLong(cursor.getColumnIndex("date")));

                    String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                    Log.e("sentmessage", sendTo + " - " + date + " - " + smsBody);
                }
            } finally {
                cursor.close();
            }
        }
    }


    /**
     * Stores the latest fix delivered by requestNewLocationData; the send path reads this field.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            mlocation=locationResult.getLastLocation();
        }
    };


    /**
     * Creates the fused client again on each call. When GPS or network location is on, it asks for
     * the last known location and, once that task completes with any result, asks for one fresh
     * update; the last-known value itself is not stored. When both are off, it only logs.
     */
    private void getLastLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (isLocationEnabled()){
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(
                            new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(@NonNull Task<Location> task) {
                                    requestNewLocationData();
                                }
                            }
                    );
        }
        else
        {
            Log.e("provider","provider_is_disabled");
        }

    }

    /**
     * Asks for exactly one high-accuracy update with no interval delay, delivered to
     * mLocationCallback on the calling thread's looper.
     */
    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

}
