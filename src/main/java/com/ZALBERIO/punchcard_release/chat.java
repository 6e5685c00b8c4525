/*
 * Shows one message from the shared Myobjet.list_massages list, chosen by the bundle's position,
 * as a chat-style list, and lets the user post a report back to the server for task messages.
 * onCreateView reads the stored account data and init value from preferences and fills the title
 * and importance label. It then adds the message body as the first list entry, followed by any
 * earlier done report. Sending appends the text locally; send_j then posts it with device details
 * under a loading dialog and parses the reply into Myobjet.responseTask. Server errors, a forced
 * re-login and repeated network failures all end in create_warning.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.ResponseTask;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class chat extends Fragment {
    private         SharedPreferences                       sp;

    private         RecyclerView                            mRecyclerView;
    private         PostMessageAdapter                      mAdapter;
    private         EditText                                mEditTextMessage;
               /**
                * Holds the last text typed before Send; send_j reads this field, not sendMessage's
                * parameter, as the report, so the click listener must set it before sendMessage
                * runs.
                */
               String message;
    String init;
    private TelephonyManager telemamanger;
private String enc_user_rel_id;
    /**
     * Index into Myobjet.list_massages.Data.Messages taken from the bundle's "position_text" (0 if
     * absent); every lookup in this fragment and the TaskId sent by send_j use it.
     */
    int i;
    WP7ProgressBar progressBar;
    boolean ForceReLogin, HasError,Errorsvalid;
    ArrayList<String> Errors;
    dafater_info odf;
    String temp;
    String g = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.activity_chat,container,
                false);

        SharedPreferences pref_od;
        pref_od = getActivity().getSharedPreferences("od", Context.MODE_PRIVATE);


        // The "dafater" entry is JSON for dafater_info; its Data.AuthToken later goes into both
        // the body and the headers built by send_j.
        String dafater = pref_od.getString("dafater", null); // getting String


        Gson gson = new Gson();
        odf = gson.fromJson(dafater , dafater_info.class);


        SharedPreferences pref_init;
        pref_init = getActivity().getSharedPreferences("init", Context.MODE_PRIVATE);


        // Becomes the last path segment of the AnswerTask URL in send_j.
        init= pref_init.getString("init", null); // getting String




        Bundle bundle=getArguments();
         i=bundle.getInt("position_text",0);
        // Sent as EncUserRelId with every report.
        enc_user_rel_id=bundle.getString("enc");
        TextView title_text = parentview.findViewById( R.id.mkmk );
        title_text.append(Myobjet.list_massages.Data.Messages.get(i).getTitle_massage());
        TextView importance_text = parentview.findViewById( R.id.kjkj );

int level;
// Levels 1, 2 and 3 each pick their own label; any other value, such as 0 or 4, falls through to
// the final else label.
level=Myobjet.list_massages.Data.Messages.get(i).getImportanceLevel();

        if(level==1){
            importance_text.append("خطر");
        }else  if(level==2){
            importance_text.append("هشدار");
        }else  if(level==3){
            importance_text.append("موفقیت");
        }else{
            importance_text.append("اطلاع رسانی");
        }



        mRecyclerView = parentview.findViewById(R.id.recyclerView);


        LinearLayout    sendMessageLayout =parentview.findViewById(R.id.send_message_layout);
        final Button    sendButton  =sendMessageLayout.findViewById(R.id.btn_send);
        sendButton.setTextSize(20);
        mEditTextMessage    = sendMessageLayout.findViewById(R.id.et_message);
        mEditTextMessage.setTextSize(20);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts empty, so the message body added next is always position 0.
        mAdapter = new PostMessageAdapter(getActivity(), new ArrayList<PostMessage>());
        mRecyclerView.setAdapter(mAdapter);

        // The body has its HTML line breaks turned into newlines and passes false as the second
        // flag, where the user's own entries below pass true.
        PostMessage myMessage = new PostMessage(replace_br(Myobjet.list_massages.Data.Messages.get(i).getDescription_massage()), false, false);
        mAdapter.add(myMessage);

        // scroll the RecyclerView to the last added element
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

// Only task messages get a wired input row; for other messages the row is never made visible here.
if(Myobjet.list_massages.Data.Messages.get(i).isTask()){
    sendMessageLayout.setVisibility(View.VISIBLE);
    sendButton.setOnClickListener(v -> {
        message    = mEditTextMessage.getText().toString();
        // Blank input is ignored: nothing is added to the list and no request is made.
        if (TextUtils.isEmpty(message)) {
            return;
        } else {
            sendMessage(message);
            // Clearing comes after send_j has already built its body from the message field, so
            // the report text is not lost.
            mEditTextMessage.setText("");
        }
    });

    // A report already stored for this task is shown as the user's own entry, so reopening the
    // task shows what was sent before.
    if(!TextUtils.isEmpty(Myobjet.list_massages.Data.Messages.get(i).getDoneReport())){
        PostMessage myMessage1 = new PostMessage(Myobjet.list_massages.Data.Messages.get(i).getDoneReport(), true, false);
        mAdapter.add(myMessage1);

        // scroll the RecyclerView to the last added element
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

}

        return parentview;
    }


    /**
     * Adds the text locally before any server answer, so it stays in the list even if the request
     * later fails; send_j then posts the report for message i.
     */
    private void sendMessage(String message) {
        PostMessage postMessage = new PostMessage(message, true, false);
        mAdapter.add(postMessage);

        // scroll the RecyclerView to the last added element
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

        send_j(i);


    }

    /**
     * Turns both "</br>" and "<br/>" into newlines; other forms such as "<br>" are left as they
     * are. For example "a<br/>b</br>c" becomes three lines a, b and c.
     */
    public String replace_br(String get_text) {
        return get_text.replaceAll("</br>", "\n").replaceAll("<br/>", "\n");

    }



    /**
     * Counts network failures in a row for onFailure; a response without an error body resets it
     * to 0.
     */
    int try_failed_connection = 0;
     RequestQueue requestQueue;


    /**
     * Shows a modal loading dialog, builds the AnswerTask request for message i and handles the
     * reply asynchronously; every callback path dismisses the dialog.
     */
    void send_j(final int i)
    {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        DisplayMetrics dm =getResources().getDisplayMetrics();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final ImageView im= dialog.findViewById(R.id.logo_loading);


        final Animation animation_splash = AnimationUtils.loadAnimation(getActivity(), R.anim.splash);
        final Animation animation_splash2 = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_2);

        // the two loading animations alternate endlessly
        animation_splash.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {


                im.setAnimation(animation_splash2);
                animation_splash2.start();
            }
        });

        animation_splash2.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

                im.setAnimation(animation_splash);
                animation_splash.start();
            }
        });


        im.setAnimation(animation_splash);


        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The loading window is 5/7 of the screen width and 2/5 of its height; on a 1080 x 1920
        // screen that is 771 x 768 pixels after integer division.
        dialog.getWindow().setLayout(5*width/7, 2*height/5);
        dialog.show();
        // Touches outside do not close it, so it stays until a callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())

                .baseUrl("https://www.service.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        // Supplies the app version, client time, network, user agent, model and emulator check
        // sent in the body.
        Base_request base_request=new Base_request(getActivity());


//build body
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Sim","");
        params.put("Version",base_request.AppVersion);
        params.put("UUID","");
        params.put("SerialNumber", "");
        // Echoes the tick from the previous successful reply; onResponse stores the new one for
        // the next request.
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick+"");
        params.put("ClientDateTime",base_request.ClientDateTime);
        params.put("Network", base_request.getNetworkClass(getActivity()));
        params.put("UserAgent",base_request.getUserAgent(getActivity()));
        params.put("CachedUserName","");
        params.put("Model",base_request.getModel());
        params.put("IsVirtual",String.valueOf(base_request.isEmulator()) );
        params.put("Manufacturer",base_request.Manufacturer );
        params.put("EncUserRelId",enc_user_rel_id);
        params.put("Platform","Android");
        params.put("Token", odf.Data.AuthToken);
        params.put("Report", message);
        // TaskId and Report together tie the typed text to message i.
        params.put("TaskId", Myobjet.list_massages.Data.Messages.get(i).getId_massage());





        params.put("Content-Type", "application/json");
        JSONObject jsonParams = new JSONObject(params);
        String body= jsonParams.toString();

// header data
        Map<String, String> headers = new HashMap<String, String>();
        // The same auth token goes into both the Token and app-token headers as well as the body.
        headers.put("Token", odf.Data.AuthToken);
        headers.put("Content-Type", "application/json");
        headers.put("app-token",odf.Data.AuthToken);

        String uploadUrl = "https://www.service.example/api/mobile/AnswerTask/"+init;

        sampleinterface service = retrofit.create(sampleinterface.class);
        Call<String> call = service.updateUserInfo( body,headers ,uploadUrl );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                // Only a reply without an error body is parsed; an error body just shows a retry
                // toast.
                if(response.errorBody() == null) {

                    String bodyAsString = response.body();

                    try_failed_connection = 0;


                    Gson gson = new Gson();
                    Myobjet.responseTask = gson.fromJson(bodyAsString, ResponseTask.class);

                    Myobjet.LastResponseTimeTick = Myobjet.responseTask.LastResponseTimeTick;

                    if (Myobjet.responseTask.HasError) {
                        // The last entry of Errors is the one shown, and ForceReLogin becomes
                        // create_warning's log flag, so its button then clears the token and opens
                        // login.
                        create_warning(Myobjet.responseTask.Errors.get(Myobjet.responseTask.Errors.size()-1),Myobjet.responseTask.ForceReLogin);
                    }
                    // The success path runs only when both flags are false.
                    if (!Myobjet.responseTask.ForceReLogin && !Myobjet.responseTask.HasError) {


                        // The just-sent entry is last, so count-2 is the entry before it, and that
                        // entry is removed when its view type is 1. The body entry guarantees at
                        // least two items here.
                        if(mAdapter.getItemViewType(mAdapter.getItemCount() - 2 ) ==1){
                            mAdapter.removeAt(mAdapter.getItemCount() - 2);
                        }
                        Toast.makeText(getActivity(),"پیامت با موفقیت ارسال شد...",Toast.LENGTH_LONG).show();




                    }

                }else {
                    dialog.dismiss();
                    Toast.makeText(getActivity(),"مجدد تلاش نمایید....",Toast.LENGTH_LONG).show();

                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                try_failed_connection++;
                // Failures 1 and 2 show a toast; the third opens the warning dialog and resets the
                // count, so failures 4 and 5 toast again.
                if(try_failed_connection< 3){
                    MaterialToast materialToast=   MaterialToast.makeText(getActivity(),
                            " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG);

                    materialToast.setBackgroundColor(Color.WHITE);
                    materialToast.show();

                }else {

                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false);
                    try_failed_connection =0;

                }
            }
        });




    }






    Dialog dialog2;
    Typeface face,face1;
    /**
     * Shows text in a dialog. When log is true, its button also clears the stored token and
     * starts the login activity.
     */
    void create_warning (String text,final boolean log){
        dialog2= new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_alarm);
        DisplayMetrics dm =getResources().getDisplayMetrics();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Cancelling with back just closes the dialog and skips the login step.
        dialog2.setOnCancelListener(DialogInterface::dismiss);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sized to 6/7 of the screen width and 20/50 (2/5) of its height: 925 x 768 on a 1080 x
        // 1920 screen.
        dialog2.getWindow().setLayout(6*width/7, 20*height/50);
        TextView ersal_edittext=dialog2.findViewById(R.id.ersal_edittext);
        TextView title_dialog=dialog2.findViewById(R.id.title_dialog_goz);
        Button yes_button=dialog2.findViewById(R.id.yes_dialogg);

        title_dialog.setTypeface(face);
        ersal_edittext.setTypeface(face);
        ersal_edittext.setText(text);


        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(log){
                    dialog2.dismiss();
                    // Clears the stored token with commit, which writes synchronously before login
                    // starts, then opens login on top of this screen.
                    SharedPreferences pref = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Tokenvalue", null);
                    editor.commit();
                    Intent intent = new Intent(getActivity(), login.class);
                    startActivity(intent);

                }else {
                    dialog2.dismiss();
                }


            }
        });

        dialog2.show();




    }

}
