/*
 * Binds each office from a server-supplied list into a folding card row and connects that row's
 * buttons to actions for that office. The constructor parses the offices JSON once into
 * dafater_info, and getView, send_getattendance, send_payam, gotoChangeActivity and the fragment
 * handlers index that parsed list by row position. The attendance and message lookups show a
 * looping loading dialog and POST a JSON body of device and session fields through Retrofit. On
 * success they start the next activity and finish the current one; ForceReLogin clears the stored
 * token and opens login instead. Mock-location, retry-count and warning dialogs are shared helpers
 * that both lookups use.
 */
package com.ZALBERIO.punchcard_release;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.ZALBERIO.punchcard_release.change_traffictime.ChangeTrafficActivity;
import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.GetAttendance;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.get_massages;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.marcoscg.dialogsheet.DialogSheet;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Items are office entries. ArrayAdapter keeps the list passed to super for its count, while row
 * content is read from the separately parsed dafater_info, so both must list the same offices in
 * the same order.
 */
public class FoldingCellListAdapter extends ArrayAdapter<dafater_info.DataInner.InnerOffices> {
    public static boolean is_dialog_open = false;
    Typeface face;
    /**
     * Positions marked unfolded by registerUnfold and cleared by registerFold. Because it is a
     * HashSet, registering the same position twice keeps a single entry.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;
    private SharedPreferences sp;
    /**
     * Rebuilt by each send_getattendance call and shown again by check_mock, so check_mock needs
     * send_getattendance to have run first.
     */
    private AlertDialog.Builder mockdlog;
    /**
     * The card of every inflated row is appended on each getView call, so this list grows with
     * inflations, not with the number of offices.
     */
    ArrayList<CardView> cell_lays = new ArrayList<CardView>();
    /**
     * Replaced by each parsed attendance response; the empty starting instance is only seen before
     * the first one arrives.
     */
    private GetAttendance getAttendance = new GetAttendance();
    /**
     * Raw body of the latest attendance response, forwarded as a string extra to Main4Activity.
     */
    String getattendance_json;
    /**
     * Install id read from the init preferences, appended to both request URLs and sent as
     * InitAppId. send_payam reloads it before each request, while send_getattendance uses the
     * value read in the constructor.
     */
    String init;
    private boolean hlock = true;
    private dafater_info dafater_info;
    private Activity mactivity;
    /**
     * Failure count shared by both network calls. Failures one and two show a toast, and the third
     * shows the warning dialog and resets it to zero. A response also resets it, though in
     * send_getattendance only one without an error body does.
     */
    int try_failed_connection = 0;
    private DialogSheet dialogSheet;
    Dialog dialog2;

    Typeface face1;
    private String dafater_info_string;
    LocationManager locationManager;
    private static final String TIMEPICKER = "TimePickerDialog";
    private static final String DATEPICKER = "DatePickerDialog";

    /**
     * Loads both fonts from assets, keeps the raw offices JSON for forwarding to later activities,
     * and parses it into dafater_info. init stays null if the init preference was never written.
     */
    public FoldingCellListAdapter(Context context, List<dafater_info.DataInner.InnerOffices> objects, Activity activity, String dafatar) {
        super(context, 0, objects);
        face = Typeface.createFromAsset(context.getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(context.getAssets(), "font/sans_bold.ttf");
        mactivity = activity;
        dafater_info_string = dafatar;
        Gson gson = new Gson();
        dafater_info = gson.fromJson(dafater_info_string, dafater_info.class);
        // This local shadows the sp field, which stays unset until a ForceReLogin response assigns
        // it.
        SharedPreferences sp = mactivity.getSharedPreferences("init", Context.MODE_PRIVATE);
        init = sp.getString("init", null);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds a complete row on every call: it looks up the office by position in dafater_info,
     * fills texts and logos, and attaches click listeners that capture position and this row's
     * holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // get item for selected view
        final dafater_info.DataInner.InnerOffices item = dafater_info.Data.Offices.get(position);
        FoldingCell cell = (FoldingCell) convertView;
        final ViewHolder viewHolder = new ViewHolder();
        // a fresh cell is inflated for every row
        LayoutInflater vi = LayoutInflater.from(getContext());
        cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);
        // binding view parts to view holder
        viewHolder.title = cell.findViewById(R.id.title);


        viewHolder.setting_title = cell.findViewById(R.id.setting_title);
        viewHolder.imageView3 = cell.findViewById(R.id.imageView3);
        viewHolder.imageView5 = cell.findViewById(R.id.imageView5);
        viewHolder.imageView_title = cell.findViewById(R.id.imageView_title);
        viewHolder.red_circle = cell.findViewById(R.id.red_circle);
        viewHolder.red_circle.setVisibility(View.GONE);


        viewHolder.imageView2 = cell.findViewById(R.id.imageView2);
        viewHolder.imageView = cell.findViewById(R.id.imageView);


        viewHolder.morekahsi = cell.findViewById(R.id.morekahsi);
        viewHolder.working_time = cell.findViewById(R.id.working_time);
        viewHolder.cell_lay = cell.findViewById(R.id.cell_lay);
        cell_lays.add(viewHolder.cell_lay);
        // The badge stays hidden for an unread count of 0 and appears for any other value, e.g. 3.
        if (item.TotalUnreadMessage != 0) {
            viewHolder.red_circle.setVisibility(View.VISIBLE);
        }
        // Both the gear image and its label open the same reminder settings dialog.
        viewHolder.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creat_setting();
            }
        });
        viewHolder.setting_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creat_setting();
            }
        });
        viewHolder.title.setTypeface(face);
        viewHolder.setting_title.setTypeface(face);


        viewHolder.contentRequestBtn = cell.findViewById(R.id.content_request_btn);
        viewHolder.contentRequestBtn.setTypeface(face);
        viewHolder.message_title = cell.findViewById(R.id.message_title);
        viewHolder.message_title.setTypeface(face);
        viewHolder.more_title = cell.findViewById(R.id.more_title);
        viewHolder.more_title.setTypeface(face);
        viewHolder.title_1 = cell.findViewById(R.id.title_1);
        viewHolder.title_1.setTypeface(face);
        viewHolder.title_2 = cell.findViewById(R.id.title_2);
        viewHolder.title_2.setTypeface(face);
        viewHolder.title_2.setText(item.Title);
        viewHolder.title_3 = cell.findViewById(R.id.title_3);
        viewHolder.title_3.setTypeface(face);
        // Times are shown with Persian digits, e.g. 08:00 and 17:30 give ۰۸:۰۰ - ۱۷:۳۰.
        viewHolder.working_time.setText(set_int(item.StartWorkTime) + " - " + set_int(item.EndWorkTime));
        ImageLoader imageLoader = CostumVolleyRequest.getInstance(mactivity).getImageLoader();
        // The current milliseconds go into the query string, so each getView call asks for a new
        // URL and the logo is fetched again instead of coming from the loader's URL-keyed cache.
        long unixTime = System.currentTimeMillis();
        String url="https://www.timeclock-app.example/other/showfile/".concat(item.EncId).concat("?type=1&anticache=").concat(String.valueOf(unixTime));
        // The app logo is shown while the image loads and stays if the load fails.
        imageLoader.get(url, ImageLoader.getImageListener(viewHolder.imageView, R.mipmap.logo, R.mipmap.logo));
        ImageLoader imageLoader2 = CostumVolleyRequest.getInstance(mactivity).getImageLoader();
        String url1="https://www.timeclock-app.example/other/showfile/".concat(item.EncId).concat("?type=1&anticache=").concat(String.valueOf(unixTime));
        // Same image and same timestamped URL, loaded into the view shown when the cell is folded.
        imageLoader2.get(url1, ImageLoader.getImageListener(viewHolder.imageView_title, R.mipmap.logo, R.mipmap.logo));
        viewHolder.title.setText(item.Title);


        // Credit is checked before GPS. AllowLogs false gives the expiry toast even with GPS on;
        // AllowLogs true with GPS off asks the user to enable location; only both true starts the
        // attendance request.
        viewHolder.contentRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (dafater_info.Data.Offices.get(position).AllowLogs) {
                    if (gps_enabled) {
                        send_getattendance(position, viewHolder.imageView, viewHolder.title);
                    } else {
                        MaterialToast.makeText(mactivity, "لوکیشن خود را فعال نمایید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                } else {
                    MaterialToast.makeText(mactivity, "اعتبار دفتر مورد نظر به پایان رسیده است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }
            }
        });
        // A generated id turns this row's card into the fragment container, so replace only swaps
        // content inside this row. The same id is passed to the fragment in its arguments.
        final int id = View.generateViewId();
        viewHolder.cell_lay.setId(id);
        viewHolder.morekahsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morekhasi_fragment someFragment = new morekhasi_fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", viewHolder.cell_lay.getId());
                someFragment.setArguments(bundle);
                // Myobjet.rqmorekhasi is static and shared, so the last clicked row wins. The
                // more_title path below does not set name, so name keeps whatever an earlier
                // morekahsi click stored.
                Myobjet.rqmorekhasi.name = dafater_info.Data.Offices.get(position).Title;
                Myobjet.rqmorekhasi.EncOfficeId = dafater_info.Data.Offices.get(position).EncId;
                Myobjet.rqmorekhasi.EncUserRelId = dafater_info.Data.Offices.get(position).EncUserRelId;
                // getContext must be an AppCompatActivity or this cast throws. The framework
                // android.app fragment manager is used, matching the FragmentTransaction import.
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext()).getFragmentManager().beginTransaction();
                fragmentTransaction.replace(id, someFragment);
                fragmentTransaction.commit();

            }
        });
        // Opens the same fragment in this row's card with the office and relation ids set.
        viewHolder.more_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morekhasi_fragment someFragment = new morekhasi_fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", viewHolder.cell_lay.getId());
                someFragment.setArguments(bundle);
                Myobjet.rqmorekhasi.EncOfficeId = dafater_info.Data.Offices.get(position).EncId;
                Myobjet.rqmorekhasi.EncUserRelId = dafater_info.Data.Offices.get(position).EncUserRelId;

                FragmentTransaction fragmentTransaction = ((AppCompatActivity) getContext()).getFragmentManager().beginTransaction();
                fragmentTransaction.replace(id, someFragment);
                fragmentTransaction.commit();

            }
        });

        // The message image and its label both fetch the message list, while imageView5 opens the
        // change-traffic screen.
        viewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_payam(position, viewHolder.imageView2);
            }
        });
        viewHolder.imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangeActivity(position, viewHolder.imageView2);
            }
        });
        viewHolder.message_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_payam(position, viewHolder.imageView2);
            }
        });
        return cell;
    }

    /**
     * Hands the session token and this office's user relation id to ChangeTrafficActivity as
     * extras.
     */
    private void gotoChangeActivity(int position, ImageView imag) {
        Bundle bundle = new Bundle();
        bundle.putString("token", dafater_info.Data.AuthToken);
        bundle.putString("rel", dafater_info.Data.Offices.get(position).EncUserRelId);
        Intent intent1 = new Intent(mactivity.getApplicationContext(), ChangeTrafficActivity.class).putExtras(bundle);
        mactivity.startActivity(intent1);

    }


    /**
     * Flips a position between folded and unfolded in unfoldedIndexes.
     */
    public void registerToggle(int position) {
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        // A Set has only remove(Object), so the int is boxed and matched as a value. Removing a
        // position that is absent does nothing.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        unfoldedIndexes.add(position);
    }

    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * Replaces each ASCII digit with its Persian form and leaves all other characters alone, e.g.
     * 9:05 becomes ۹:۰۵. The steps cannot affect one another because the inserted digits are not
     * ASCII. sb must not be null, since replace is called on it.
     */
    public String set_int(String sb) {
        sb = sb.replace("0", "۰");
        sb = sb.replace("1", "۱");
        sb = sb.replace("2", "۲");
        sb = sb.replace("3", "۳");
        sb = sb.replace("4", "۴");
        sb = sb.replace("5", "۵");
        sb = sb.replace("6", "۶");
        sb = sb.replace("7", "۷");
        sb = sb.replace("8", "۸");
        sb = sb.replace("9", "۹");
        return sb;
    }

    /**
     * Shows a loading dialog, then posts the attendance request for the office at position if the
     * mock-location setting reads 0. Otherwise it closes the dialog and shows the mock warning
     * instead.
     */
    public void send_getattendance(int position, View img, View txt) {

        final Dialog dialog3 = new Dialog(mactivity);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.dialog_loading);
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = dialog3.findViewById(R.id.logo_loading);
        final Animation animation1 = AnimationUtils.loadAnimation(mactivity.getApplicationContext(), R.anim.splash);
        final Animation animation2 = AnimationUtils.loadAnimation(mactivity.getApplicationContext(), R.anim.splash_2);
        // The two animations start each other when they end, so the logo keeps alternating between
        // them until the dialog is dismissed.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation2);
                animation2.start();


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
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
        imageView.setAnimation(animation1);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The dialog is 5/7 of the screen width and 2/5 of its height, using integer division,
        // e.g. 1080 by 1920 pixels gives 771 by 768.
        dialog3.getWindow().setLayout((5 * width) / 7, (2 * height) / 5);

        dialog3.show();
        // Touching outside does not close it; the response and failure callbacks dismiss it.
        dialog3.setCanceledOnTouchOutside(false);
        mockdlog = new AlertDialog.Builder(mactivity);
        mockdlog.setTitle("خطای mocklocation");
        mockdlog.setMessage("تنظیمات  location خود را از حالت mock خارج نمایید..");
        // The positive button opens the system developer options screen.
        mockdlog.setPositiveButton("تنظیمات", (dialogInterface, i) -> {

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            mactivity.startActivity(intent);

        });
        // The negative button rechecks the setting and reopens this warning while it is still not
        // 0. Once it reads 0 the dialog just closes, and the user must press the request button
        // again.
        mockdlog.setNegativeButton("تایید", (dialogInterface, i) -> {
            check_mock();

        });


        if (hlock) {
            // ALLOW_MOCK_LOCATION is read as a string, and only the exact value 0 lets the request
            // go out.
            String mock_settings_informatiion = Settings.Secure.getString(mactivity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            if (mock_settings_informatiion.equals("0")) {
                // A new Retrofit instance is built per request over the shared OkHttp client. The
                // scalars converter keeps both the request body and the response as plain strings.
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .baseUrl("https://www.timeclock-app.example/api/mobile/")
                        .client(Myobjet.okHttpClient)
                        .build();
                Base_request bs = new Base_request(mactivity);
                // Every body value is a string, so booleans and numbers are converted first. Sim,
                // UUID, SerialNumber, CachedUserName and MacAdress are sent empty in this request.
                Map<String, String> send_base_doc = new HashMap<>();
                send_base_doc.put("Sim", "");
                send_base_doc.put("Version", bs.AppVersion);
                send_base_doc.put("UUID","");
                send_base_doc.put("SerialNumber", "");
                // The tick returned by the previous response is echoed back. Each parsed response
                // overwrites it, here and in send_payam.
                send_base_doc.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
                send_base_doc.put("ClientDateTime", bs.ClientDateTime);
                send_base_doc.put("Network", bs.getNetworkClass(mactivity));
                send_base_doc.put("UserAgent", bs.getUserAgent(mactivity));
                send_base_doc.put("CachedUserName", "");
                send_base_doc.put("Model", bs.getModel());
                send_base_doc.put("IsVirtual", String.valueOf(bs.isEmulator()));
                send_base_doc.put("Manufacturer", bs.Manufacturer);
                send_base_doc.put("InitAppId", init);
                send_base_doc.put("EncUserRelId", dafater_info.Data.Offices.get(position).EncUserRelId);
                send_base_doc.put("Platform", "Android");
                send_base_doc.put("Token", dafater_info.Data.AuthToken);
                send_base_doc.put("MacAdress","");
                String url = "https://www.timeclock-app.example/api/mobile/GetAttendance/".concat(init);
                String requestBody = new JSONObject(send_base_doc).toString();
                Map<String, String> send_header = new HashMap<>();
                send_header.put("Content-Type", "application/json");
                // The auth token is sent twice, in the app-token header and in the body's Token
                // field.
                send_header.put("app-token", dafater_info.Data.AuthToken);
                sampleinterface instance = retrofit.create(sampleinterface.class);
                Call<String> response = instance.updateUserInfo(requestBody, send_header, url);
                // enqueue runs the call in the background, and Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so dialogs and toasts can be shown
                // from them.
                response.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        dialog3.dismiss();

                        // A non-null errorBody means a non-2xx status. Then nothing is parsed and
                        // only the loading dialog closes.
                        if (response.errorBody() == null) {
                            String result = response.body();
                            getattendance_json = result;
                            try_failed_connection = 0;
                            Gson gson = new Gson();
                            getAttendance = gson.fromJson(getattendance_json, GetAttendance.class);
                            // The tick from this response is kept for the next request of either
                            // kind.
                            Myobjet.LastResponseTimeTick = getAttendance.LastResponseTimeTick;
                            // ForceReLogin is checked before HasError. When HasError is true,
                            // Errors must hold at least one entry, because element 0 is read.
                            if (getAttendance.ForceReLogin) {
                                // Clearing Tokenvalue in the Token preferences ends the session.
                                // Login is started, but this activity is not finished.
                                sp = mactivity.getSharedPreferences("Token", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("Tokenvalue", null);
                                editor.apply();
                                MaterialToast.makeText(mactivity, "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                Intent intent = new Intent(mactivity, login.class);
                                mactivity.startActivity(intent);

                            } else if (getAttendance.HasError) {
                                create_warning(getAttendance.Errors.get(0), false).show();
                            }
                            // Only a response with neither flag continues. The extras carry the
                            // raw response JSON, the offices JSON, and this office's SDM, relation
                            // id, title, position and id; then the current activity is finished.
                            if (!getAttendance.HasError && !getAttendance.ForceReLogin) {
                                Intent intent = new Intent(getContext(), Main4Activity.class);
                                getAttendance.Data.Gate.setImage("");
                                intent.putExtra("getattendance", getattendance_json);
                                intent.putExtra("dafater", dafater_info_string);
                                intent.putExtra("sdm", dafater_info.Data.Offices.get(position).SDM);
                                intent.putExtra("position_daftar", dafater_info.Data.Offices.get(position).EncUserRelId);
                                intent.putExtra("officename", dafater_info.Data.Offices.get(position).Title);


                                intent.putExtra("getattendance", getattendance_json);
                                intent.putExtra("dafater", dafater_info_string);
                                intent.putExtra("is_from_daftar", true);
                                intent.putExtra("pos_daftar_alarm", position);
                                intent.putExtra("Enc", dafater_info.Data.Offices.get(position).EncId);
                                Pair<View, String> p1 = Pair.create(txt, "titletrans_sabt");
                                Pair<View, String> p2 = Pair.create(img, "imgtrans_sabt");
                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(mactivity, p1, p2);
                                System.gc();
                                getContext().startActivity(intent);
                                mactivity.finish();


                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Example: three failures in a row give a toast, a toast, and then the
                        // warning dialog with the counter back at 0.
                        try_failed_connection++;
                        if (try_failed_connection < 3) {
                            MaterialToast.makeText(mactivity, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        } else {
                            create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                            try_failed_connection = 0;
                        }
                        dialog3.dismiss();
                    }
                });


            } else {
                // nothing is sent, so the loading dialog closes before the mock warning
                dialog3.dismiss();
                mockdlog.show();
            }
        }
    }

    /**
     * Rereads the mock-location setting and shows the warning again while it is anything other
     * than 0. It never sends the attendance request itself.
     */
    public void check_mock() {
        String mock_settings_informatiion = Settings.Secure.getString(mactivity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        if (!mock_settings_informatiion.equals("0")) {
            mockdlog.show();
        }

    }

    /**
     * Holds one row's views. A new instance is made on each getView call and is reached only
     * through the click listeners that capture it, not through the view tag.
     */
    private static class ViewHolder {
        ImageView imageView_title, red_circle, imageView5, imageView3;
        TextView title, setting_title;
        TextView contentRequestBtn;
        TextView message_title;
        TextView more_title, title_1, title_2, title_3, working_time;
        ImageView imageView2, imageView, morekahsi;
        CardView cell_lay;
        TextView toAddress;
        TextView date;
        TextView time;
        TextView requestsCount;

    }

    /**
     * Fetches messages and tasks for the office at position. It uses the same loading dialog and
     * body layout as send_getattendance, but also sends UUID and the ANDROID_ID as MacAdress, and
     * has no mock-location check. The parsed result goes into the shared Myobjet.list_massages.
     */
    private void send_payam(int position, View img) {

        final Dialog dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = dialog.findViewById(R.id.logo_loading);
        final Animation animation1 = AnimationUtils.loadAnimation(mactivity.getApplicationContext(), R.anim.splash);
        final Animation animation2 = AnimationUtils.loadAnimation(mactivity.getApplicationContext(), R.anim.splash_2);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(animation2);
                animation2.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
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
        imageView.setAnimation(animation1);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        dialog.getWindow().setLayout((5 * width) / 7, (2 * height) / 5);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);


        // init is reloaded here, so a value written after the adapter was built is used.
        init = mactivity.getSharedPreferences("init", Context.MODE_PRIVATE).getString("init", null);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timeclock-app.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        String android_id = Settings.Secure.getString(mactivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Base_request bs = new Base_request(mactivity);
        Map<String,String> send_base_doc = new HashMap<>();
        send_base_doc.put("Sim", "");
        send_base_doc.put("Version", bs.AppVersion);
        send_base_doc.put("UUID", bs.UUID);
        send_base_doc.put("SerialNumber","");
        send_base_doc.put("LastResponseTimeTick",Myobjet.LastResponseTimeTick +"");
        send_base_doc.put("ClientDateTime", bs.ClientDateTime);
        send_base_doc.put("Network", bs.getNetworkClass(mactivity));
        send_base_doc.put("UserAgent", bs.getUserAgent(mactivity));
        send_base_doc.put("CachedUserName","");
        send_base_doc.put("Model", bs.getModel());
        send_base_doc.put("IsVirtual",String.valueOf(bs.isEmulator()));
        send_base_doc.put("Manufacturer", bs.Manufacturer);
        send_base_doc.put("InitAppId",init);
        send_base_doc.put("EncUserRelId", dafater_info.Data.Offices.get(position).EncUserRelId);
        send_base_doc.put("Platform","Android");
        send_base_doc.put("Token", dafater_info.Data.AuthToken);
        send_base_doc.put("MacAdress", android_id);
        String url = "https://www.timeclock-app.example/api/mobile/GetAllMessagesAndTask/".concat(init);
        String requestBody = new JSONObject(send_base_doc).toString();
        Map<String, String> send_header = new HashMap<>();
        send_header.put("Content-Type", "application/json");
        send_header.put("app-token", dafater_info.Data.AuthToken);
        sampleinterface instance = retrofit.create(sampleinterface.class);
        Call<String> response = instance.updateUserInfo(requestBody, send_header, url);
        response.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                dialog.dismiss();
                // The body is read before the error check; for an unsuccessful response it is null
                // and is not used.
                String result = response.body();
                try_failed_connection = 0;
                Gson gson = new Gson();
                if (response.errorBody() == null) {
                    // Parsed into the shared Myobjet field, which replaces any earlier message
                    // list even when the response reports an error.
                    Myobjet.list_massages = gson.fromJson(result, get_massages.class);
                    Myobjet.LastResponseTimeTick = Myobjet.list_massages.LastResponseTimeTick;
                    if (Myobjet.list_massages.ForceReLogin) {
                        sp = mactivity.getSharedPreferences("Token", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("Tokenvalue", null);
                        editor.apply();
                        MaterialToast.makeText(mactivity, "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        Intent intent = new Intent(mactivity, login.class);
                        mactivity.startActivity(intent);

                    } else if (Myobjet.list_massages.HasError) {
                        // The last error is shown here, not the first one as in
                        // send_getattendance.
                        create_warning(Myobjet.list_massages.Errors.get(Myobjet.list_massages.Errors.size() - 1), false).show();


                    }
                    if (!Myobjet.list_massages.HasError && !Myobjet.list_massages.ForceReLogin) {
                        // An empty message list only shows a toast and leaves the user on the
                        // list. Otherwise Main3Activity opens with the position, the offices JSON
                        // and the office title, and this activity finishes.
                        if (Myobjet.list_massages.Data.Messages.size() == 0) {
                            MaterialToast.makeText(mactivity, "امروز پیام جدیدی ندارید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        } else {
                            Intent intent = new Intent(mactivity, Main3Activity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("dafater", dafater_info_string);
                            intent.putExtra("name_office", dafater_info.Data.Offices.get(position).getTitle());
                            mactivity.startActivity(intent);
                            mactivity.finish();
                        }
                    }


                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection++;
                if (try_failed_connection < 3) {
                    MaterialToast.makeText(mactivity, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                } else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection = 0;

                }
                dialog.dismiss();
            }
        });


    }

    /**
     * Animates the view's scroll offsets together over one second, x to 0 and y to 150. Despite
     * the name, it ends 150 pixels down, not at the top.
     */
    public void scrollToTop(TextView viewToMove) {
        ObjectAnimator animatorX = ObjectAnimator.ofInt(viewToMove, "scrollX", 0);
        ObjectAnimator animatorY = ObjectAnimator.ofInt(viewToMove, "scrollY", 150);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Builds, but does not show, an alert dialog with txt as its message; callers chain show().
     * With islog true, Yes also clears the stored token and opens login. Every call shown passes
     * false, so Yes only closes the dialog.
     */
    Dialog create_warning(String txt, boolean islog) {
        final Dialog dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm);
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling with back simply dismisses the dialog.
        dialog.setOnCancelListener(android.content.DialogInterface::dismiss);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width is 6/7 of the screen, e.g. 925 on a 1080-pixel-wide screen, and height follows the
        // content.
        dialog.getWindow().setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txt_error = dialog.findViewById(R.id.ersal_edittext);
        TextView title_dialog = dialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        txt_error.setTypeface(face);
        txt_error.setText(txt);

        Button btnYes = dialog.findViewById(R.id.yes_dialogg);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // when islog is set, the stored token is cleared and the login screen is opened
                if (islog) {
                    dialog.dismiss();
                    SharedPreferences.Editor editor = mactivity.getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
                    editor.putString("Tokenvalue", null);

                    // commit writes synchronously, so the token is gone before the login screen
                    // starts; apply is used elsewhere.
                    editor.commit();
                    Intent intent = new Intent(mactivity, login.class);
                    mactivity.startActivity(intent);

                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;


    }

    /**
     * Shows a reminder on or off choice stored as the Reminder_permission boolean. Yes saves the
     * checked option, No closes without saving, and back or outside touches cannot close it.
     */
    void creat_setting() {
        final Dialog dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setteng);
        TextView title_dialog = dialog.findViewById(R.id.title_dialog_goz);
        final RadioButton first = dialog.findViewById(R.id.first);
        TextView title_reminder = dialog.findViewById(R.id.reminder_title);
        final RadioButton second = dialog.findViewById(R.id.second);
        first.setTypeface(face);
        second.setTypeface(face);
        title_dialog.setTypeface(face);
        title_reminder.setTypeface(face);
        first.setChecked(true);
        final DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(android.content.DialogInterface::dismiss);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Size depends on the screen-size bucket: XLARGE uses 5/7 width and 23/50 height, LARGE
        // 6/7 and 23/50, and any other bucket 6/7 and 25/50. For example, a normal 1080 by 1920
        // screen gives 925 by 960.
        int screenSize = mactivity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                dialog.getWindow().setLayout((5 * width) / 7, (23 * height) / 50);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                dialog.getWindow().setLayout((6 * width) / 7, (23 * height) / 50);
                break;
            default:
                dialog.getWindow().setLayout((6 * width) / 7, (25 * height) / 50);
                break;
        }

        Button btnYes = dialog.findViewById(R.id.yes_dialogg);
        Button btnNo = dialog.findViewById(R.id.no_dialogg);
        SharedPreferences sp = mactivity.getSharedPreferences("Reminder_permission", Context.MODE_PRIVATE);
        Boolean status = sp.getBoolean("Reminder_permission", false);
        // This overrides the setChecked(true) above with the stored value.
        if (status) {
            first.setChecked(true);
        } else {
            second.setChecked(true);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = mactivity.getSharedPreferences("Reminder_permission", Context.MODE_PRIVATE);
                SharedPreferences.Editor sp_editor = sp.edit();
                // The first option stores true and the second stores false; if neither is checked,
                // nothing is written and the dialog just closes.
                if (first.isChecked()) {
                    sp_editor.putBoolean("Reminder_permission", true);
                    sp_editor.apply();
                } else if (second.isChecked()) {
                    sp_editor.putBoolean("Reminder_permission", false);
                    sp_editor.apply();
                }
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


}
