/*
 * Shows a leave-history chooser as an overlay fragment: a month spinner, plus a day-leave entry
 * that swaps in the next step fragment. Picking a month stores it in the shared
 * Myobjet.rqmorekhasi request. call_get_list_leaves then posts device, token and month data as a
 * JSON string through Retrofit while a looping loader dialog is shown. The reply is parsed with
 * Gson into rsgetleaves_detail and sent to one of four outcomes: re-login, a warning dialog, an
 * empty-result toast, or create_leves, which turns each item into a Person2 row in a RecyclerView
 * dialog. The list and warning dialogs use typefaces loaded in onCreateView, so that method must
 * run first.
 */
package com.ZALBERIO.punchcard_release;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.Rsgetleaves_detail;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class morekhasi_fragment extends Fragment {
    /**
     * Static, so it is readable without an instance; show_wich_way sets it to true each time the
     * chooser is built.
     */
    public static boolean is_dialog_open=false;
    /**
     * check counts spinner selection callbacks so the automatic first one is ignored.
     * try_failed_connection counts consecutive request failures; any server response resets it,
     * and so does the third failure.
     */
    int check=0,try_failed_connection=0;
    /**
     * Init id, read from the "init" preferences before each request; it is sent both in the JSON
     * body and as the last segment of the request URL.
     */
    String init;
    View view;
    Typeface face,face1 ;
    ConstraintLayout sr_page,layout_kk_morekhasi_s2_time,layout_kk_morekhasi_s2_date;
    FrameLayout frameLayout;
    /**
     * Container view id taken from the caller's arguments; it stays 0 when no arguments were
     * passed, and is the container that the day-leave step replaces.
     */
    int id;
    /**
     * The list dialog is held in a field so its button listeners can dismiss it.
     */
    Dialog dialog2;
    ConstraintLayout wich_way,morekhasi_s3_layout;
    Fragment me;
    ImageView imageView23;
    private static final String TIMEPICKER = "TimePickerDialog";
    private static final String DATEPICKER = "DatePickerDialog";
    /**
     * Rows for the list dialog; create_leves rebuilds the list from scratch each time it runs.
     */
    ArrayList<Person2> people;
    /**
     * Last parsed leave response. onResponse assigns it before calling create_leves, which reads
     * its items, so create_leves depends on a successful parse having happened first.
     */
    private Rsgetleaves_detail  rsgetleaves_detail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout params.
        view = inflater.inflate(R.layout.dialog_wich_way_morekhasi, container, false);
        frameLayout=view.findViewById(R.id.morekhasi_layout_remove);

        // A clickable root consumes touches, so taps on empty parts of this overlay do not reach
        // views beneath it.
        frameLayout.setClickable(true);
        final TextView timeField = view.findViewById(R.id.title_daftar);

        Bundle bundle=getArguments();
        if(bundle!=null) {
            // The "id" argument is the container id; it is passed on unchanged when the next step
            // is opened.
            id = bundle.getInt("id");
        }

        imageView23=view.findViewById(R.id.imageView23);
        wich_way=view.findViewById(R.id.wich_way);
        ImageView cancel=view.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removing the fragment and then clearing the shared request fields means the next
                // opening starts without the previous office, user relation or name.
                getActivity().getFragmentManager().beginTransaction().remove(morekhasi_fragment.this).commit();
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.EncUserRelId="";
                Myobjet.rqmorekhasi.name="";
            }
        });
        CostumVolleyRequest mVolleyRequestQueue;
        mVolleyRequestQueue = CostumVolleyRequest.getInstance(getActivity());
        mVolleyRequestQueue.getImageLoader();
        long unixTime = System.currentTimeMillis();
        String url_pic="https://www.app-host.example/other/showfile/"+Myobjet.rqmorekhasi.EncOfficeId+"?type=1&anticache="+unixTime;

        // face and face1 are fields read later by show_wich_way, create_leves and create_warning;
        // they are null until this runs.
        face=Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
        face1=Typeface.createFromAsset(getActivity().getAssets(), "font/sans_bold.ttf");



        show_wich_way();
        return view;
    }
    /**
     * Replaces each ASCII digit with its Persian digit and leaves every other character as is. For
     * example, "08:30 - 10:00" keeps its colons, spaces and dash, and only its digits change. The
     * order of the calls is irrelevant because no replacement character is an ASCII digit.
     */
    public String set_int(String text){
        text =text.replace("0","۰");
        text =text.replace("1","\u06f1");
        text =text.replace("2","۲");
        text =text.replace("3","۳");
        text =text.replace("4","۴");
        text =text.replace("5","۵");
        text =text.replace("6","۶");
        text =text.replace("7","۷");
        text =text.replace("8","۸");
        text =text.replace("9","۹");
        return text;
    }
    private void show_wich_way(){
        // Marks the chooser as shown before its views are wired up.
        is_dialog_open=true;
        ConstraintLayout saat=view.findViewById(R.id.morekhasi_saat_s1);
        LinearLayout rooz=view.findViewById(R.id.morekhasi_rooz_s1);
        TextView r2=view.findViewById(R.id.textr2_morekhasi_saat);
        TextView r1=view.findViewById(R.id.textr1_morekhasi_rooz);
        final Spinner AddHousing_sp_Typehome = view.findViewById(R.id.AddHousing_sp_Typehome);
        // Index 0 is a placeholder and indices 1 to 12 are the month names, so a selected position
        // is the month number itself.
        final List<String> list = new ArrayList<>();
        list.add("انتخاب کنید");
        list.add("فروردین");
        list.add("اردیبهشت");
        list.add("خرداد");
        list.add("تیر");
        list.add("مرداد");
        list.add("شهریور");
        list.add("مهر");
        list.add("آبان");
        list.add("آذر");
        list.add("دی");
        list.add("بهمن");
        list.add("اسفند");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        AddHousing_sp_Typehome.setAdapter(dataAdapter);

        AddHousing_sp_Typehome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first call comes from the initial selection, not from the user
                check++;
                // Position 0 is the placeholder; choosing it, or the reset below, sends no
                // request.
                if(check>1 && position!=0) {
                    // Month is stored as text, e.g. choosing position 4 stores "4". Year is not
                    // set here, so the request sends whatever Year already holds.
                    Myobjet.rqmorekhasi.Month = String.valueOf(position);
                    call_get_list_leaves(list.get(position));
                }
                // Returning to the placeholder lets the same month be chosen again. The reset
                // fires this listener once more with position 0, which the guard above ignores.
                AddHousing_sp_Typehome.setSelection(0);

            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        r2.setTypeface(face1);
        r1.setTypeface(face1);


        saat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        rooz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                morekhasi_fragment_s1 step1;


                // The next step gets the same container id so it can later replace itself in the
                // same place.
                step1=new morekhasi_fragment_s1();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                step1.setArguments(bundle);
                // This fragment is replaced inside the container whose id came in through the
                // arguments.
                getActivity().getFragmentManager().beginTransaction().replace(id, step1).commit();



            }
        });







    }

    void call_get_list_leaves(String month){

        // Loader dialog, shown for the whole request and dismissed in both callbacks.
        final Dialog dialog_loading = new Dialog(getActivity());
        dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_loading.setContentView(R.layout.dialog_loading);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog_loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView imageView = dialog_loading.findViewById(R.id.logo_loading);
        final Animation splash = AnimationUtils.loadAnimation(getActivity(), R.anim.splash);
        final Animation splash_2 = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_2);

        // Each animation starts the other when it ends, so the logo keeps alternating between them
        // until the dialog goes away.
        splash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(splash_2);
                splash_2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash_2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(splash);
                splash.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the loop with the first animation.
        imageView.setAnimation(splash);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The loader takes 5/7 of the width and 2/5 of the height, e.g. 1080x1920 gives 771x768
        // pixels.
        dialog_loading.getWindow().setLayout((5 * width) / 7, (2 * height) / 5);
        dialog_loading.show();
        // Touches outside the loader do not close it; the request callbacks dismiss it.
        dialog_loading.setCanceledOnTouchOutside(false);
        // A new Retrofit instance is built on every call. The scalars converter sends and receives
        // plain Strings, so the JSON is built by hand with JSONObject and parsed by hand with
        // Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.app-host.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();

        sampleinterface service = retrofit.create(sampleinterface.class);
        Base_request base_request=new Base_request(getActivity());
        // Both init and the token are read fresh from preferences on each call, and each is null
        // when it was never stored.
        SharedPreferences sharedPreferences_init=getActivity().getSharedPreferences("init", Context.MODE_PRIVATE);
        init=sharedPreferences_init.getString("init", null);
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
        String tokenvalue=sharedPreferences.getString("Tokenvalue", null);
        // The secure Android id is sent under the MacAdress key.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map datamap = new HashMap();
        datamap.put("Sim","");
        datamap.put("Version", base_request.AppVersion);
        datamap.put("UUID",  "");
        datamap.put("SerialNumber","");
        // Echoes the tick from the previous response; onResponse replaces it with each successful
        // parse.
        datamap.put("LastResponseTimeTick",Myobjet.LastResponseTimeTick + "");
        datamap.put("ClientDateTime", base_request.ClientDateTime);
        datamap.put("Network",base_request.getNetworkClass(getActivity()));
        datamap.put("UserAgent",base_request.getUserAgent(getActivity()));
        datamap.put("CachedUserName", "");
        datamap.put("Model",base_request.Model);
        datamap.put("IsVirtual",String.valueOf(base_request.isEmulator()));
        datamap.put("Manufacturer",base_request.Manufacturer);
        datamap.put("InitAppId",init);
        datamap.put("Platform","Android");
        datamap.put("Token",tokenvalue);
        datamap.put("MacAdress",android_id);
        // The user relation, month and year come from the shared request object that the cancel
        // button and the spinner modify.
        datamap.put("EncUserRelId",Myobjet.rqmorekhasi.EncUserRelId);
        datamap.put("Month",Myobjet.rqmorekhasi.Month+"");
        datamap.put("Year",Myobjet.rqmorekhasi.Year+"");
        // The map becomes the raw JSON body string handed to the service.
        JSONObject jsonobject = new JSONObject(datamap);
        String jsonString = jsonobject.toString();

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The same token goes in the app-token header and in the body.
        headers.put("app-token",tokenvalue);
        // The full URL ends with the init id, so an unset init changes the path.
        String URL_request="https://www.app-host.example/api/mobile/GetAllMyLeaves/"+init;
        Call<String> call = service.updateUserInfo(jsonString,headers,URL_request);
        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before the detach check so the loader never outlives the request.
                dialog_loading.dismiss();
                // the fragment was closed while the request ran: nothing is left to show
                if (getActivity() == null) {
                    return;
                }
                String jsonInString=response.body();
                // Any reply, error or not, clears the failure count, so only consecutive failures
                // reach three.
                try_failed_connection=0;

                Gson gson=new Gson();
                // Retrofit sets errorBody for non-2xx replies; those only show a toast, and the
                // body is not parsed.
                if (response.errorBody() != null) {
                    dialog_loading.dismiss();
                    MaterialToast.makeText(getActivity().getApplicationContext(),
                            " تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                } else {




                        // The body is parsed only on a successful reply. Each branch below reads
                        // different fields: Errors when HasError is set, and Data.Items otherwise.
                        rsgetleaves_detail = gson.fromJson(jsonInString, Rsgetleaves_detail.class);
                        // Keeps the server tick for the next request's LastResponseTimeTick field.
                        Myobjet.LastResponseTimeTick=rsgetleaves_detail.LastResponseTimeTick;
                        // ForceReLogin wins over HasError: the stored token is cleared with an
                        // asynchronous apply and the login screen is started.
                        if (rsgetleaves_detail.ForceReLogin) {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editortoken = sharedPreferences.edit();
                            editortoken.putString("Tokenvalue", null);
                            editortoken.apply();
                            MaterialToast.makeText(getActivity(),
                                    "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید",
                                    R.drawable.warn,
                                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            Intent intent = new Intent(getActivity(), login.class);
                            getActivity().startActivity(intent);

                        }
                        else if (rsgetleaves_detail.HasError) {
                            // Only the last entry of Errors is shown, in a warning dialog whose
                            // button just closes it.
                            create_warning(rsgetleaves_detail.Errors.get(rsgetleaves_detail.Errors.size() - 1),false).show();
                            } else {

                            // An empty item list gives a toast instead of an empty dialog.
                            if(rsgetleaves_detail.Data.Items.size()==0){
                                MaterialToast.makeText(getActivity(),
                                        "مرخصی ثبت شده ای یافت نشد",
                                        R.drawable.warn,
                                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                            }
                            else {
                                // The month name, not its number, is passed as the dialog title
                                // text.
                                create_leves(month);
                            }

                        }



                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // When detached, only the loader is closed; the failure count stays as it is.
                if (getActivity() == null) {
                    dialog_loading.dismiss();
                    return;
                }
                // Trace: the first and second consecutive failures each show a toast; the third
                // shows the warning dialog and sets the count back to 0, so the cycle starts over.
                try_failed_connection++;
                if(try_failed_connection<3){
                    MaterialToast.makeText(getActivity(),
                            " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }
                else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection=0;
                }

                // The loader closes after the message is queued, in every attached case.
                dialog_loading.dismiss();
            }
        });
    }

    /**
     * Animates the text view's scroll position together over 1000 ms: X goes to 0 and Y goes to
     * 150 pixels.
     */
    public void scrollToTop(TextView scrollTv) {


        ObjectAnimator scrollingAnimX = ObjectAnimator.ofInt(scrollTv, "scrollX", 0);
        ObjectAnimator scrollingAnimY = ObjectAnimator.ofInt(scrollTv, "scrollY", 0+150);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(1000);
        as.playTogether(scrollingAnimX, scrollingAnimY);
        // Every listener callback is empty, so the animation has no side effects beyond scrolling.
        as.addListener(new Animator.AnimatorListener() {

            @Override

            public void onAnimationStart(Animator animation) {
                //called when the animation starts

            }

            @Override

            public void onAnimationEnd(Animator animation) {
                //called when the animation ends

            }

            @Override

            public void onAnimationCancel(Animator animation) {
                //called when the animation is cancelled

            }

            @Override

            public void onAnimationRepeat(Animator animation) {
                //called when the animation repeats

            }

        });

        as.start();

    }





    /**
     * Builds and shows the leave list dialog from rsgetleaves_detail, using month as the title
     * suffix; the caller must already have parsed a response that has at least one item.
     */
    void create_leves(final String month){







        dialog2=new Dialog(getActivity());

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_leaves);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));






        // Canceling, for example with the back key, only dismisses the dialog.
        dialog2.setOnCancelListener(DialogInterface::dismiss);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Configuration config = getResources().getConfiguration();
        // Dialog size depends on the screen size class. Large screens get 50/70 of the width and
        // 20/50 of the height; normal screens get 67/70 and 25/50, e.g. 1080x1920 gives 1033x960;
        // every other class gets 67/70 and 27/50.
        if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
            dialog2.getWindow().setLayout((50 * width) / 70, (20 * height) / 50);
        }
        else   if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            dialog2.getWindow().setLayout((67 * width) / 70, (25 * height) / 50);
        }
        else {
            dialog2.getWindow().setLayout((67 * width) / 70, (27 * height) / 50);
        }





        final TextView title_em = dialog2.findViewById(R.id.title_em);
        final TextView title_doc = dialog2.findViewById(R.id.title_invite);
        final TextView date = dialog2.findViewById(R.id.date_detail);
        final TextView title_invite = dialog2.findViewById(R.id.result_txt);
        final TextView office_invite = dialog2.findViewById(R.id.desc);
        final TextView type_invite = dialog2.findViewById(R.id.type);
        final TextView office_doc = dialog2.findViewById(R.id.desc_2);
        final ImageView icon_type_invite = dialog2.findViewById(R.id.image_type_leaves);
        final ImageView icon_invite = dialog2.findViewById(R.id.invte_detail_bg);
        final ImageView cancel_invite = dialog2.findViewById(R.id.cancel_invite);



        // Only the header starts visible. The detail views are made INVISIBLE rather than GONE, so
        // they keep their layout space, and they are handed to the adapter below.
        title_em.setVisibility(View.VISIBLE);
        date.setVisibility(View.INVISIBLE);
        title_invite.setVisibility(View.INVISIBLE);
        office_invite.setVisibility(View.INVISIBLE);
        type_invite.setVisibility(View.INVISIBLE);
        office_doc.setVisibility(View.INVISIBLE);
        icon_type_invite.setVisibility(View.INVISIBLE);

        // append adds the month after any title text the layout already has.
        title_doc.append(month);



        RecyclerView RecyclerView=dialog2.findViewById(R.id.recycle_mahal);
        type_invite.setTypeface(face);

        title_doc.setTypeface(face);
        date.setTypeface(face);
        office_invite.setTypeface(face);
        office_doc.setTypeface(face);
        title_invite.setTypeface(face);

















        people = new ArrayList<>();





           // One row per item, in the order the server sent them.
           for(int i = 0;i<rsgetleaves_detail.Data.Items.size();i++) {
               String time = "";
               // A full-day leave uses its date as the time text.
               if (rsgetleaves_detail.Data.Items.get(i).IsFullDayLeave) {
                   time = rsgetleaves_detail.Data.Items.get(i).FullShamsiDate;
               }
               else {

                   // Each time is split on ":" and only the first two fields are kept, e.g.
                   // "08:30:00" gives "08" and "30". A partial-day value without a colon throws
                   // ArrayIndexOutOfBoundsException here.
                   String[] split = rsgetleaves_detail.Data.Items.get(i).RequestTimeFrom.split(":");
                   String houre_start = split[0];
                   String min_start = split[1];
                   String[] split2 = rsgetleaves_detail.Data.Items.get(i).RequestTimeTo.split(":");
                   String houre_end = split2[0];
                   String min_end = split2[1];

                   // Gives text such as "08:30 - 10:15", which set_int then turns into Persian
                   // digits.
                   time=   houre_start+":"+min_start+" - "+houre_end+":"+min_end;
               }

            // FullShamsiDate is the row's first argument for both kinds of leave; only the time
            // text differs.
            people.add(new Person2(rsgetleaves_detail.Data.Items.get(i).FullShamsiDate,
                    rsgetleaves_detail.Data.Items.get(i).IsFullDayLeave,
                    set_int(time),
                    rsgetleaves_detail.Data.Items.get(i).Result,
                    rsgetleaves_detail.Data.Items.get(i).ResultDateShamsi,
                    rsgetleaves_detail.Data.Items.get(i).IsEstehghaghi));


           }






        // The adapter receives the row list plus the detail and header views of this dialog.
        Person2Adapter adapter = new Person2Adapter(getActivity(), people,date,office_invite,type_invite,
                office_doc,icon_type_invite,icon_invite,title_em,title_invite);



        RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.setAdapter(adapter);





        cancel_invite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Closes the list only; the rows are kept until the next create_leves call.
                dialog2.dismiss();





            }
        });
        Button yes=dialog2.findViewById(R.id.yes_dialogg);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same effect as the cancel icon.
                dialog2.dismiss();





            }
        });




        // Shown only after the adapter is attached, so the list appears already filled.
        dialog2.show();
    }



    /**
     * Builds a one-button alert with the given text and returns it without showing it, so callers
     * chain show(). With log_out true, the button also signs the user out.
     */
    android.app.Dialog create_warning(String text, final boolean log_out){
        final Dialog dialog=new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.setOnCancelListener(DialogInterface::dismiss);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // 6/7 of the screen width, e.g. 925 pixels on a 1080-wide screen; the height wraps the
        // content.
        dialog.getWindow().setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text_inv=dialog.findViewById(R.id.ersal_edittext);
        TextView title=dialog.findViewById(R.id.title_dialog_goz);
        title.setTypeface(face);
        text_inv.setTypeface(face);
        text_inv.setText(text);
        Button yes=dialog.findViewById(R.id.yes_dialogg);




        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both calls in this class pass false, so they only dismiss.
                if(log_out){
                    dialog.dismiss();
                    SharedPreferences sharedPreferences=getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    final  SharedPreferences.Editor editortoken = sharedPreferences.edit();
                    editortoken.putString("Tokenvalue",null);
                    // commit writes the cleared token synchronously before the login screen
                    // starts, unlike the apply used in onResponse.
                    editortoken.commit();
                    Intent intent= new Intent(getActivity(),login.class);
                    startActivity(intent);
                }
                else {


                    dialog.dismiss();
                }




            }
        });






        return dialog;


    }


}
