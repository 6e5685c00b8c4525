/*
 * Third step of a request flow whose data lives in the shared static object Myobjet.rqmorekhasi.
 * It shows the chosen date or time range, collects a description and a sick flag, and posts the
 * whole request as one JSON body. Control runs from onCreateView, which reads the "type" and "id"
 * arguments, to open_morekhasi_s3, which wires the buttons. The next button calls send_sabt, whose
 * callback parses the reply into response_sabt_morekhasi and opens create_leves, a result dialog
 * that swaps the container for morekhasi_fragment. The back area instead returns to the date or
 * time step chosen by type.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.Response_sabt_morekhasi;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class morekhasi_fragment_s3 extends Fragment {

    private static final String TIMEPICKER = "TimePickerDialog";
    private static final String DATEPICKER = "DatePickerDialog";


    Typeface face ;
    Typeface face1;

    /**
     * Starts as an empty object and is replaced by the parsed reply in send_sabt's onResponse;
     * create_leves and create_inform read Data.FinalResult from it, so they only make sense after
     * a successful parse.
     */
    private Response_sabt_morekhasi response_sabt_morekhasi =new Response_sabt_morekhasi();

    ImageView card_invite_detail;

    TextView step_view;

    Dialog dialog2;

    ConstraintLayout morekhasi_s3_layout;
    View view;


    /**
     * Static, so the flag is shared by every instance; open_morekhasi_s3 sets it true and nothing
     * in this class sets it back.
     */
    public static  boolean is_dialog_open ;

    ConstraintLayout sr_page;


    /**
     * Read from the "id" argument and used twice: as the container view id in replace() and as the
     * "id" argument passed on to the next fragment, so every step keeps replacing the same
     * container. It stays 0 when no arguments were given.
     */
    int id ;

    /**
     * Kept across calls on this fragment instance, so it counts consecutive network failures until
     * a response arrives or the third failure resets it.
     */
    int try_failed_connection = 0;

    ConstraintLayout wich_way;

    /**
     * Chooses the previous step when going back: 0 for the date step, 1 for the time step, as
     * handled in open_morekhasi_s3.
     */
    int type;
    ConstraintLayout layout_kk_morekhasi_s2_time ;
    ConstraintLayout layout_kk_morekhasi_s2_date ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The fonts below are loaded from the activity's assets, so this view must be created
        // while the fragment is attached to an activity.
        view = inflater.inflate(R.layout.dialogsheet_morekhasi_s3, container, false);

TextView title_daftar = view.findViewById(R.id.title_daftar);

            face = Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
            face1 = Typeface.createFromAsset(getActivity().getAssets(), "font/bhome.ttf");


        // Both flags are static fields on Myobjet and are set each time this view is created, so
        // other screens can see that this step is showing.
        Myobjet.got_date_morekhasi=true;


        Myobjet.morekhasi_s3_open=true;
        morekhasi_s3_layout = view.findViewById(R.id.morekhasi_s3_layout);
           morekhasi_s3_layout.setClickable(true);


        Bundle bundle = getArguments();

        step_view=view.findViewById(R.id.step_view);
        step_view.setTypeface(face1);

        // The summary text depends on the request's full-day flag: a full-day request shows
        // "ToDate - FromDate", while a partial day shows "ToTime - FromTime - FromDate". Both read
        // the values stored by the earlier steps.
        if(Myobjet.rqmorekhasi.IsFullDay){
            step_view.setText(Myobjet.rqmorekhasi.ToDate+" "+ "-" +" "+ Myobjet.rqmorekhasi.FromDate);
        }
        else {
            step_view.setText(Myobjet.rqmorekhasi.ToTime+" "+ "-" +" "+ Myobjet.rqmorekhasi.FromTime+" " +"- "+ Myobjet.rqmorekhasi.FromDate);
        }


// The arguments must be read before open_morekhasi_s3 below, because that method captures type in
// its back-button listener.
if(bundle!=null){
    type = bundle.getInt("type");
    id = bundle.getInt("id");
}

        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes only this fragment and clears the office id and name on the
                // shared request, so the next flow starts without them. The dates, description and
                // sick flag stay on the object.
                getActivity().getFragmentManager().beginTransaction().remove(morekhasi_fragment_s3.this).commit();
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.name="";

            }
        });

        // Runs after type and id are set from the arguments; called with no arguments it gets type
        // 0.
        open_morekhasi_s3(type);


        return  view;

    }


    /**
     * Wires the description field, the sick checkbox, the next button and the back area. Both
     * buttons first copy the current field values into Myobjet.rqmorekhasi, so the shared request
     * always carries what the user typed when leaving this step.
     */
    private void open_morekhasi_s3(final int type) {


        // The static flag is set here, and nothing in this class resets it.
        is_dialog_open=true;
        Button next_button=view.findViewById(R.id.morekhasi_s3_layout_next);
         ConstraintLayout per_s3 = view.findViewById(R.id.per_s3);

        final EditText editText=view.findViewById(R.id.morekhasi_s3_layout_edittext);
// With IME_ACTION_DONE the keyboard shows a done action instead of a newline, and the focus
// listener below hides the keyboard when the field loses focus.
editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        // The checkbox starts from the stored IsSick value, so returning from the previous step
        // keeps the earlier choice.
        final CheckBox chek_sick = view.findViewById(R.id.chek_sick);
        chek_sick.setChecked(Myobjet.rqmorekhasi.IsSick);

if((Myobjet.rqmorekhasi.Desc!="")||(Myobjet.rqmorekhasi.Desc!=null)){
    editText.setText(Myobjet.rqmorekhasi.Desc);
}


            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The trimmed text must be longer than 3 characters. For example, "  abc "
                    // trims to length 3 and shows the warning toast, while "abcd" passes. The
                    // value stored in Desc is the untrimmed text.
                    if ((editText.getText().toString().trim().length() > 3)&&(!editText.getText().toString().equals(null))) {
                        Myobjet.rqmorekhasi.Desc=editText.getText().toString();
                        Myobjet.rqmorekhasi.IsSick=chek_sick.isChecked();
                        send_sabt();


                    } else {
                        MaterialToast.makeText(getActivity(), "شرح درخواست الزامیست(بیش از 3 کارکتر)", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        return;
                    }
                }
            });


        // Going back saves the description and sick flag without the length check, so a partly
        // typed text is kept for when the user returns.
        per_s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Myobjet.rqmorekhasi.Desc=editText.getText().toString();
                Myobjet.rqmorekhasi.IsSick=chek_sick.isChecked();
                // type 0 returns to the date step and type 1 to the time step. Any other value
                // does nothing. Without arguments, type stays 0 and the date step is used.
                if(type==0){
                    morekhasi_fragment_s2_date morekhasi_s2 = new morekhasi_fragment_s2_date();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",id);
                    morekhasi_s2.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s2).commit();
                }
                else if(type==1){

                    morekhasi_fragment_s2_time morekhasi_s2_time = new morekhasi_fragment_s2_time();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",id);
                    morekhasi_s2_time.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s2_time).commit();


                }
            }
        });


    }


    // Replaces Latin digits with Persian ones
    public  String set_int(String text){
        text = text.replace("0","\u06f0");
        text = text.replace("1","\u06f1");
        text = text.replace("2","\u06f2");
        text = text.replace("3","\u06f3");
        text = text.replace("4","\u06f4");
        text = text.replace("5","\u06f5");
        text = text.replace("6","\u06f6");
        text = text.replace("7","\u06f7");
        text = text.replace("8","\u06f8");
        text = text.replace("9","\u06f9");
        return text;
    }


    /**
     * Shows a looping loading dialog, builds the JSON body from device data, stored preferences
     * and every field of Myobjet.rqmorekhasi, and posts it asynchronously. The callback closes the
     * dialog and picks the next screen from the reply.
     */
    void send_sabt(){

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading;
        // The two animations restart each other from their end listeners: splash ends and starts
        // splash_2, which ends and starts splash again. The logo keeps animating until the dialog
        // is dismissed.
        final Animation splash = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.splash);
        final Animation splash_2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.splash_2);

        logo_loading=dialog.findViewById(R.id.logo_loading);


        splash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                logo_loading.setAnimation(splash_2);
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

                logo_loading.setAnimation(splash);
                splash.start();


            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logo_loading.setAnimation(splash);


        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The dialog takes 5/7 of the screen width and 2/5 of its height. For example, on
        // 1080x2340 that is 771x936 pixels after integer division.
        dialog.getWindow().setLayout((5*width)/7, 2*height/5);


        dialog.show();


        // Touching outside does not close the loading dialog, so it stays until the callback
        // dismisses it; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);


        // "init" is stored under the "init" preferences and is used both as the InitAppId field
        // and as the last path segment of the request URL. The token comes from the "Token"
        // preferences and is sent both in the body and in the app-token header.
        SharedPreferences prefs_init = getActivity().getSharedPreferences("init", Context.MODE_PRIVATE);
        String init = prefs_init.getString("init", null);


        // ScalarsConverterFactory makes the call send and return plain strings, so the body is
        // built by hand with JSONObject and the reply is parsed with Gson in the callback.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.leave-portal.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        sampleinterface api = retrofit.create(sampleinterface.class);

        SharedPreferences prefs = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
        String tokenvalue= prefs.getString("Tokenvalue",null);
        // The value sent as MacAdress is the ANDROID_ID setting.
        String macAddress = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);


        Base_request baserequest = new Base_request(getActivity());


        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("Sim","");
        jsonParams.put("Version",baserequest.AppVersion);
        jsonParams.put("UUID",baserequest.UUID);
        jsonParams.put("SerialNumber","");
        // Echoes the tick stored from the previous reply; onResponse overwrites
        // Myobjet.LastResponseTimeTick with the new one.
        jsonParams.put("LastResponseTimeTick",""+Myobjet.LastResponseTimeTick);
        jsonParams.put("ClientDateTime",baserequest.ClientDateTime);
        jsonParams.put("Network",baserequest.getNetworkClass(getActivity()));
        jsonParams.put("UserAgent",baserequest.getUserAgent(getActivity()));
        jsonParams.put("CachedUserName","");
        jsonParams.put("Model",baserequest.Model);
        jsonParams.put("IsVirtual",String.valueOf(baserequest.isEmulator()));
        jsonParams.put("Manufacturer",baserequest.Manufacturer);
        jsonParams.put("InitAppId",init);
        jsonParams.put("Platform","Android");
        jsonParams.put("Token",tokenvalue);
        jsonParams.put("MacAdress",macAddress);
        jsonParams.put("EncUserRelId",Myobjet.rqmorekhasi.EncUserRelId);
        jsonParams.put("EncOfficeId",Myobjet.rqmorekhasi.EncOfficeId);
        jsonParams.put("FromDate",Myobjet.rqmorekhasi.FromDate);
        jsonParams.put("ToDate",Myobjet.rqmorekhasi.ToDate);
        // Booleans, coordinates and times are turned into strings with String.valueOf, so the JSON
        // carries them as text such as "true" or "35.7" rather than as JSON booleans or numbers.
        jsonParams.put("IsFullDay",String.valueOf(Myobjet.rqmorekhasi.IsFullDay));
        jsonParams.put("IsSick",String.valueOf(Myobjet.rqmorekhasi.IsSick));
        jsonParams.put("Desc",Myobjet.rqmorekhasi.Desc);
        jsonParams.put("Latitude",String.valueOf(Myobjet.rqmorekhasi.Latitude));
        jsonParams.put("Longitude",String.valueOf(Myobjet.rqmorekhasi.Longitude));
        jsonParams.put("FromTime",String.valueOf(Myobjet.rqmorekhasi.FromTime));
        jsonParams.put("ToTime",String.valueOf(Myobjet.rqmorekhasi.ToTime));

        JSONObject jsonObject = new JSONObject(jsonParams);
        String requestBody = jsonObject.toString();

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token",tokenvalue);

        final String url="https://www.leave-portal.example/api/mobile/SendNewLeaveRequest/";

        // The path is the endpoint URL with init appended, passed to updateUserInfo together with
        // the body and the header map.
        Call<String> call = api.updateUserInfo(requestBody, headers,url.concat(init));


        // On Android, Retrofit runs these callbacks on the main thread, so they may touch the
        // dialog and views directly.
        call.enqueue(new Callback<String>() {


            @Override
            public void onResponse(Call<String> call,Response<String> response) {


                // The loading dialog is closed first on every path. Any response, even an error
                // status, resets the failure counter.
                dialog.dismiss();
                String stream = response.body();

                try_failed_connection=0;


                Gson gson = new Gson();


                // For a non-2xx status Retrofit fills errorBody and leaves body null, so only the
                // connection-problem toast is shown and nothing is parsed.
                if (response.errorBody()!=null){
                    MaterialToast.makeText(getActivity().getApplicationContext(),
                            " تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }else {


                    response_sabt_morekhasi = gson.fromJson(stream, Response_sabt_morekhasi.class);


                    // Storing the tick here makes the next request send it back in
                    // LastResponseTimeTick.
                    Myobjet.LastResponseTimeTick=response_sabt_morekhasi.LastResponseTimeTick;
                    // Checks are made in this order: a forced re-login, then a reported error,
                    // then the result list. The first match wins, so a reply with both
                    // ForceReLogin and HasError only logs the user out.
                    if (response_sabt_morekhasi.ForceReLogin) {

                        SharedPreferences prefs = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = prefs.edit();
                        // Clearing the stored token with apply() writes in the background before
                        // the login screen starts. This fragment is not removed.
                        editor.putString("Tokenvalue", null);
                        editor.apply();


                        MaterialToast.makeText(getActivity(), "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    Intent intent = new Intent(getActivity(), login.class);
                    getActivity().startActivity(intent);
                }
                  else if(response_sabt_morekhasi.HasError){

                      // Shows the last entry of Errors in a warning dialog without the logout
                      // action, so Errors must not be empty whenever HasError is true.
                      create_warning(response_sabt_morekhasi.Errors.get(response_sabt_morekhasi.Errors.size()-1),false).show();


                  }

                    else  {

// Both branches open the results dialog; a rolled-back result also shows a warning toast before
// it.
if(response_sabt_morekhasi.Data.FinalResult.RollBacked){
                        MaterialToast.makeText(getActivity(), "تمامی درخواست های شما رد شد!", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            create_leves();

}
else{
    create_leves();
}


                    }}


            }

            @Override
            public void onFailure(Call<String> call,Throwable t) {


                // The first and second consecutive failures show a short toast. On the third, the
                // longer warning dialog is shown and the counter returns to 0, so the cycle
                // repeats: 1, 2 give toasts and 3 gives the dialog.
                try_failed_connection++;


                if(try_failed_connection<3){
                    MaterialToast.makeText(getActivity()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();


                    try_failed_connection = 0;
                }
                // Runs after either branch, so the loading dialog closes on every failure.
                dialog.dismiss();


            }
        });


    }


    /**
     * Animates the given TextView's scroll to x 0 and y 150 pixels together over 1000 ms; the
     * listener callbacks do nothing.
     */
    public void scrollToTop(final TextView view) {
        int duration = 1000;

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofInt(view, "scrollX", 0);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofInt(view, "scrollY", 150);

        AnimatorSet animatorSetXY = new AnimatorSet();
        animatorSetXY.setDuration(duration);
        animatorSetXY.playTogether(objectAnimatorX, objectAnimatorY);

        animatorSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator paramAnimator) {
            }
        });
        animatorSetXY.start();
    }


    /**
     * Builds a dialog listing the message of each returned result, numbered with Persian digits
     * from 0, and closes this step from its confirm button. It reads response_sabt_morekhasi, so
     * it needs a parsed reply first.
     */
    void create_inform(){

        final Dialog dialog2 = new Dialog(getActivity());

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_inform);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog2.dismiss();


            }


        });


        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The dialog size depends on the screen size class. Extra-large screens get 50/70 of the
        // width and 20/50 of the height; large screens get 67/70 by 25/50; all others get 67/70 by
        // 27/50.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            dialog2.getWindow().setLayout(50 * width / 70, 20 * height / 50);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            dialog2.getWindow().setLayout(67 * width / 70, 25 * height / 50);
        } else {

            dialog2.getWindow().setLayout(67 * width / 70, 27 * height / 50);
        }


        TextView ersal_edittext = dialog2.findViewById(R.id.ersal_edittext);

        TextView title_dialog_goz = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog_goz.setText("نتایج ثبت شده");

        title_dialog_goz.setTypeface(face);


        ersal_edittext.setTypeface(face);
        String are = "";

        for (int i = 0; i < response_sabt_morekhasi.Data.FinalResult.IDs.size(); i++) {
            are = are + set_int("" + i) + "." + response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Msg.concat("\n" + "\n");


        }


        ersal_edittext.append(are);

        Button yes_dialogg = dialog2.findViewById(R.id.yes_dialogg);


        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            dialog2.dismiss();


                // Confirming removes this fragment and clears the same shared request fields as
                // the cancel icon.
                getActivity().getFragmentManager().beginTransaction().remove(morekhasi_fragment_s3.this).commit();
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.name="";


                            }
        });


        dialog2.show();


}

    /**
     * Builds but does not show a warning dialog that displays ers. The caller must call show() on
     * the returned dialog. When log is true, the confirm button also logs the user out; both calls
     * in send_sabt pass false.
     */
    Dialog create_warning(String ers, boolean log){

        final Dialog dialog2 = new Dialog(getActivity());

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_alarm);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog2.dismiss();


            }
        });


        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The width is 6/7 of the screen (925 pixels on a 1080-wide screen), and the height
        // follows the content.
        dialog2.getWindow().setLayout(6 * width / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView ersal_edittext = dialog2.findViewById(R.id.ersal_edittext);

        TextView title_dialog_goz = dialog2.findViewById(R.id.title_dialog_goz);

        title_dialog_goz.setTypeface(face);


        ersal_edittext.setTypeface(face);
        ersal_edittext.setText(ers);
        final int s = ers.length();


        Button yes_dialogg = dialog2.findViewById(R.id.yes_dialogg);


        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logout path clears the token with commit(), which writes before returning,
                // and then starts the login activity from this fragment.
                if(log){
                    dialog2.dismiss();


                    SharedPreferences prefs = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Tokenvalue", null);
                    editor.commit();

                    Intent inte = new Intent(getActivity(), login.class);
                    startActivity(inte);


                }else {
                    dialog2.dismiss();
                }


            }
        });

        return dialog2;
    }


    /**
     * Shows the result dialog for a successful submit. It builds one Person4 per returned result,
     * hands them to a Person4Adapter in a vertical RecyclerView, and returns to morekhasi_fragment
     * from either close control.
     */
    void create_leves(){

        // Stored in the field so the listeners below dismiss this exact dialog. create_warning and
        // create_inform use their own local dialogs of the same name.
        dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_ans_morkhsi);

        DisplayMetrics dm = getResources().getDisplayMetrics();


        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog2.dismiss();


            }
        });


        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The sizes follow create_inform except for extra-large screens, which get 25/50 of the
        // height here. For example, a normal 1080x2340 screen gives 1033x1263 pixels.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            dialog2.getWindow().setLayout(50 * width / 70, 25 * height / 50);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            dialog2.getWindow().setLayout(67 * width / 70, 25 * height / 50);
        } else {

            dialog2.getWindow().setLayout(67 * width / 70, 27 * height / 50);
        }

        final TextView textView = dialog2.findViewById(R.id.title_em);
        TextView title_invite = dialog2.findViewById(R.id.title_invite);

        final TextView date_detail = dialog2.findViewById(R.id.date_detail);

       final TextView result_txt = dialog2.findViewById(R.id.result_txt);
       final TextView desc34 = dialog2.findViewById(R.id.desc34);

        TextView desc = dialog2.findViewById(R.id.desc);
        TextView type = dialog2.findViewById(R.id.type);
        TextView desc_2 = dialog2.findViewById(R.id.desc_2);

        ImageView image_type_leaves= dialog2.findViewById(R.id.image_type_leaves);


        ImageView invte_detail_bg = dialog2.findViewById(R.id.invte_detail_bg);
        ImageView cancel_invite = dialog2.findViewById(R.id.cancel_invite);
        // Only the title starts visible; the detail views start hidden and are passed to the
        // adapter below along with the list.
        textView.setVisibility(View.VISIBLE);
        date_detail.setVisibility(View.INVISIBLE);
       desc.setVisibility(View.INVISIBLE);
       type.setVisibility(View.INVISIBLE);
      result_txt.setVisibility(View.INVISIBLE);
      desc_2.setVisibility(View.INVISIBLE);
      image_type_leaves.setVisibility(View.INVISIBLE);
      desc34.setVisibility(View.INVISIBLE);

        RecyclerView recyclerView = dialog2.findViewById(R.id.recycle_mahal);


        type.setTypeface(face);
        title_invite.setTypeface(face);
        date_detail.setTypeface(face);
        desc.setTypeface(face);
        desc_2.setTypeface(face);
        result_txt.setTypeface(face);

        // The list is rebuilt on every call, so results from an earlier submit are not carried
        // over.
        people = new ArrayList<>();


        for (int i = 0 ; i< response_sabt_morekhasi.Data.FinalResult.IDs.size(); i++) {
String s;
            if(  response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.IsFullDayLeave){
                s=response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.Date;


            }
            else {

                String timeFrom=  response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.RequestTimeFrom;
                String timeTo=  response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.RequestTimeTo;


            }
            // Each entry gets the request date with Persian digits, the full-day flag, a "from -
            // to" time string with Persian digits, the server message and the request state. The
            // time string is built even for full-day requests.
            people.add(new Person4(set_int(
                    response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.Date),
                    response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.IsFullDayLeave,
                    set_int(response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.RequestTimeFrom+" - "+
                            response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.RequestTimeTo),
                    response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Msg,
                    response_sabt_morekhasi.Data.FinalResult.IDs.get(i).Request.State
                    ));
        }


        // The adapter receives the detail views and the close icon of this dialog, not views of
        // the fragment, so it works within the dialog's layout.
        final Person4Adapter adapter = new Person4Adapter(getActivity()
                , people,
                date_detail,
                desc,
                type,
                desc_2,
                image_type_leaves,
                cancel_invite,
                textView,desc34);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // The close icon and the confirm button do the same thing: dismiss, then replace the
        // container with a new morekhasi_fragment that gets the same id.
        cancel_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                morekhasi_fragment morekhasi_fragment = new morekhasi_fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                morekhasi_fragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_fragment).commit();

            }
        });


        Button yes_dialogg = dialog2.findViewById(R.id.yes_dialogg);

        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();

                morekhasi_fragment morekhasi_fragment = new morekhasi_fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                morekhasi_fragment.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_fragment).commit();

            }
        });


        dialog2.show();


    }


    /**
     * Filled by create_leves and handed to Person4Adapter; it is null until the first result
     * dialog is built.
     */
    ArrayList<Person4> people ;

    /**
     * Hides the soft keyboard using the given view's window token. It is called when the
     * description field loses focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
