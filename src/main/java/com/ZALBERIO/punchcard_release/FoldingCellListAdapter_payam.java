/*
 * Builds the rows of a message list as folding cells and lets the user answer messages marked as
 * tasks. getView reads each row's data by position from the static Myobjet.list_massages, and
 * keeps which positions are unfolded in unfoldedIndexes so the fold state survives view reuse. A
 * task row's send button opens create_goz, which stores the typed reply in the message field and
 * then calls send_j. send_j shows a looping loading dialog and posts the reply and device details
 * to the AnswerTask endpoint. The response either forces a new login, shows the server's last
 * error through create_warning, or shows a success toast, while try_failed_connection counts
 * network failures across calls.
 */
package com.ZALBERIO.punchcard_release;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.ResponseTask;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.get_massages;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.ZALBERIO.punchcard_release.postui.PostMessageView;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Adapter over MessagesInner items; the list passed in is also kept in messagesInnerArrayList, but
 * rows are filled from Myobjet.list_massages.
 */
public class FoldingCellListAdapter_payam extends ArrayAdapter<get_massages.DataInner.MessagesInner> {

    /**
     * Per-row holder stored as the cell's tag so getView can tell, on reuse, which position a
     * recycled cell was built for.
     */
    private static class ViewHolder {
        TextView mkmk, kjkj, tarikh_payam_title, tv_message, tv_message2, title_22, txt_bt_ersal;
        ImageView imageView;
        ConstraintLayout cancel_const, btn_send, bnm, send_message_layout;
        PostMessageView chatMessageView;
        /**
         * Position this holder's cell was built for; getView reuses a recycled cell only when this
         * matches the requested position.
         */
        int position;
    }

    /**
     * Positions whose cells are currently unfolded; a HashSet, so registering the same position
     * twice keeps one entry.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;
    private Activity mactivity;
    private SharedPreferences sp;
    /**
     * report and message hold the latest reply text from a dialog; init is read from preferences
     * in the constructor and appended to the AnswerTask URL.
     */
    String g = "", report = "", name, enc_user_rel_id, token, init;
    private String trtr1;
    /**
     * try_failed_connection counts consecutive request failures in send_j and is reset to 0 on any
     * response without an error body.
     */
    int try_failed_connection = 0, i;
    TextView mtext;
    String temp;
    boolean Errorsvalid, HasError, ForceReLogin;
    Typeface face,face1;
    dafater_info odf;
    View.OnClickListener onClickListener2;
    RequestQueue requestQueue;
    ArrayList<get_massages.DataInner.MessagesInner> messagesInnerArrayList;
    ArrayList<String> Errors;
    private TelephonyManager telemamanger;
    String message;

    Dialog dialog2;


    /**
     * The listener argument is stored in onClickListener2; defaultRequestBtnClickListener is set
     * only through its setter.
     */
    public FoldingCellListAdapter_payam(Context context, Activity mactivity, View.OnClickListener defaultRequestBtnClickListener, ArrayList<get_massages.DataInner.MessagesInner> objects,
                                        String enc_user_rel_id, String name,String token) {
        super(context, 0, objects);
        face = Typeface.createFromAsset(context.getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(context.getAssets(), "font/sans_bold.ttf");

        this.mactivity = mactivity;
        this.onClickListener2 = defaultRequestBtnClickListener;
        this.messagesInnerArrayList = objects;
        this.name = name;
        this.enc_user_rel_id = enc_user_rel_id;
        this.token = token;
        // init must be present before send_j runs, since String.concat throws on a null argument.
        SharedPreferences sp = mactivity.getSharedPreferences("init", Context.MODE_PRIVATE);
        init = sp.getString("init", null);

        // Builds a reply dialog whose confirm button copies the typed text into report; the dialog
        // is only built here, not shown.
        dialog2 = new Dialog(mactivity);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_goz);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(DialogInterface::dismiss);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Size is a fraction of the screen, with multiplication done before integer division, e.g.
        // 1080x1920 gives 925x1152.
        dialog2.getWindow().setLayout(width * 6 / 7, height * 3 / 5);
        final EditText edittext = dialog2.findViewById(R.id.ersal_edittext);
        final TextView title_dialog = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog.setText("پاسخ");
        title_dialog.setTypeface(face);

        final Button yes = dialog2.findViewById(R.id.yes_dialogg);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report = edittext.getText().toString();
                dialog2.dismiss();
            }
        });
        Button no = dialog2.findViewById(R.id.no_dialogg);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

    }

    /**
     * Every row field is filled only when a new cell is inflated; a reused cell keeps its texts
     * and only has its fold state refreshed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // get the item for the current position
        get_massages.DataInner.MessagesInner item = getItem(position);
        // View for the current position in the list
        final FoldingCell cell;
        // a recycled view is reused only for the row it shows; another row gets a cell of its own
        if (convertView == null || ((FoldingCellListAdapter_payam.ViewHolder) convertView.getTag()).position != position) {
            // initiating a new view holder
            final FoldingCellListAdapter_payam.ViewHolder viewHolder = new FoldingCellListAdapter_payam.ViewHolder();
            viewHolder.position = position;
            // get the view from the xml file
            cell = (FoldingCell) LayoutInflater.from(getContext()).inflate(R.layout.cell_payam, parent,
                    false);
            viewHolder.chatMessageView = cell.findViewById(R.id.chatMessageView);
            viewHolder.tv_message2 = cell.findViewById(R.id.tv_message2);
            viewHolder.tv_message = cell.findViewById(R.id.tv_message);
            viewHolder.txt_bt_ersal = cell.findViewById(R.id.txt_bt_ersal);
            viewHolder.cancel_const = cell.findViewById(R.id.cancel_const);
            viewHolder.title_22 = cell.findViewById(R.id.title_22);
            // Row data comes from Myobjet.list_massages at the same position, not from item, so
            // that list must have at least position+1 entries in adapter order.
            viewHolder.title_22.setText(Myobjet.list_massages.Data.Messages.get(position).getOfficeName());
            viewHolder.imageView = cell.findViewById(R.id.imageView);
            viewHolder.imageView.setBackgroundResource(R.drawable.logo);
            viewHolder.mkmk = cell.findViewById(R.id.mkmk);
            viewHolder.btn_send = cell.findViewById(R.id.btn_send);
            viewHolder.kjkj = cell.findViewById(R.id.kjkj);
            viewHolder.bnm = cell.findViewById(R.id.bnm);
            viewHolder.tarikh_payam_title = cell.findViewById(R.id.tarikh_payam_title);
            viewHolder.send_message_layout = cell.findViewById(R.id.send_message_layout);
            // Hidden by default; only task messages make it visible further down.
            viewHolder.send_message_layout.setVisibility(View.GONE);

            // bnm and cancel_const both flip the cell and record the flip, so a later rebuild or
            // reuse shows the same fold state.
            viewHolder.bnm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cell.toggle(false);
                    // register in adapter that state for selected cell is toggled
                    registerToggle(position);
                }
            });
            viewHolder.cancel_const.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    cell.toggle(false);
                    // register in adapter that state for selected cell is toggled
                    registerToggle(position);
                }
            });



            // append adds to whatever text the layout already gives these views rather than
            // replacing it.
            viewHolder.mkmk.append(Myobjet.list_massages.Data.Messages.get(position).getTitle_massage());
            // Levels 1, 2 and 3 get the Persian labels for danger, warning and success; any other
            // value, including 0 or a negative, gets the notice label.
            int level = Myobjet.list_massages.Data.Messages.get(position).getImportanceLevel();
            if (level == 1) {
                viewHolder.kjkj.append("خطر");
            } else if (level == 2) {
                viewHolder.kjkj.append("هشدار");
            } else if (level == 3) {
                viewHolder.kjkj.append("موفقیت");
            } else {
                viewHolder.kjkj.append("اطلاع رسانی");
            }
            // replace_br turns the server's HTML line breaks into newlines before display.
            viewHolder.tv_message2.setText(replace_br(Myobjet.list_massages.Data.Messages.get(position).getDescription_massage()));
            // the message's text opens it as a thread (chat), over this screen until Back
            viewHolder.tv_message2.setOnClickListener(v -> {
                chat thread = new chat();
                Bundle bundle = new Bundle();
                bundle.putInt("position_text", position);
                bundle.putString("enc", enc_user_rel_id);
                thread.setArguments(bundle);
                mactivity.getFragmentManager().beginTransaction().add(android.R.id.content, thread).addToBackStack(null).commit();
            });
            // set_int converts the date to Persian digits and AM/PM markers before display.
            viewHolder.tarikh_payam_title.setText(set_int(Myobjet.list_massages.Data.Messages.get(position).getJalaliSendDate()));
            if (Myobjet.list_massages.Data.Messages.get(position).isTask()) {
                viewHolder.send_message_layout.setVisibility(View.VISIBLE);
                viewHolder.txt_bt_ersal.setText("ویرایش پاسخ");
                // TextUtils.isEmpty is also true for null, so a missing or empty report hides the
                // reply bubble; otherwise the earlier reply is shown in tv_message.
                if (TextUtils.isEmpty(Myobjet.list_massages.Data.Messages.get(position).getDoneReport()) || Myobjet.list_massages.Data.Messages.get(position).getDoneReport() == null) {
                    viewHolder.chatMessageView.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_message.setText(Myobjet.list_massages.Data.Messages.get(position).getDoneReport());
                }
                // Opens the reply dialog prefilled from tv_message; the same position is passed
                // twice and the second copy is the one send_j uses.
                viewHolder.btn_send.setOnClickListener(v -> create_goz(position, viewHolder.tv_message, position, viewHolder.chatMessageView));
            } else {
                // Non-task messages show no reply bubble, and their send layout stays hidden from
                // the earlier default.
                viewHolder.chatMessageView.setVisibility(View.GONE);

            }
            cell.setTag(viewHolder);
            // A freshly built cell starts folded unless its position was unfolded before, e.g.
            // after scrolling away and back.
            if (unfoldedIndexes.contains(position)) {
                cell.unfold(true);
            }
        } else {
            cell = (FoldingCell) convertView;
            // On reuse the fold state comes from unfoldedIndexes.
            if (unfoldedIndexes.contains(position)) {
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
        }

        return cell;
    }


    /**
     * Flips membership of position, e.g. calling it twice for 3 first adds 3 and then removes it.
     */
    public void registerToggle(int position) {
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }


    public void registerFold(int position) {
        // HashSet.remove takes an Object here, so position is boxed and removed by value; removing
        // an absent position does nothing.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        unfoldedIndexes.add(position);
    }

    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    /**
     * Replaces each ASCII digit with its Persian digit and AM/PM with Persian markers, e.g. "10:05
     * PM" becomes "۱۰:۰۵ ب.ظ"; s must not be null.
     */
    String set_int(String s) {
        return s.replace("0", "۰")
                .replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹")
                .replace("PM", "ب.ظ")
                .replace("AM", "ق.ظ");


    }

    /**
     * Only the exact string "AM" maps to the morning marker; anything else, including "am" or "",
     * maps to the afternoon marker.
     */
    String chng_am(String s) {
        return s.equals("AM") ? "ق.ظ" : "ب.ظ";
    }

    /**
     * Adds the text to the given chat adapter and stores it in message, which send_j later sends
     * as the Report.
     */
    private void sendMessage(final String message, final RecyclerView rv, final int position, PostMessageAdapter mAdapter) {

        mAdapter.add(new PostMessage(message, true, false));
        this.message = message;


    }

    /**
     * Both patterns contain no regex metacharacters, so they match literally, e.g. "a<br/>b"
     * becomes "a\nb"; other forms such as "<br>" stay unchanged.
     */
    public String replace_br(String s) {
        return s.replaceAll("</br>", "\n").replaceAll("<br/>", "\n");
    }

    /**
     * Sends message as the reply to the task at position; message must already be set, as
     * create_goz does just before calling this.
     */
    void send_j(int position) {
        Dialog dialog;
        dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        DisplayMetrics displayMetrics = mactivity.getResources().getDisplayMetrics();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = dialog.findViewById(R.id.logo_loading);
        Animation animation_splash = AnimationUtils.loadAnimation(mactivity, R.anim.splash);
        Animation animation_splash2 = AnimationUtils.loadAnimation(mactivity, R.anim.splash_2);

        // the two logo animations hand over to each other in a loop
        animation_splash.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                imageView.setAnimation(animation_splash2);
                animation_splash2.start();
            }
        });
        animation_splash2.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                imageView.setAnimation(animation_splash);
                animation_splash.start();
            }
        });
        // Starts the first animation; its end listener starts the second, and that one restarts
        // the first, so the logo keeps animating until the dialog closes.
        imageView.setAnimation(animation_splash);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // E.g. 1080x1920 gives a 771x768 loading dialog, since 5400/7 is cut to 771.
        dialog.getWindow().setLayout(width * 5 / 7, height * 2 / 5);

        dialog.show();
        // The loading dialog cannot be closed by touching outside it; it closes only in the
        // callbacks below.
        dialog.setCanceledOnTouchOutside(false);


        // The scalars converter sends the JSON string as it is and returns the body as a String,
        // which is parsed with Gson below; Retrofit needs the base URL to end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timecard.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();


        Base_request b = new Base_request(mactivity);

        String sim = "";
        String version = b.AppVersion;
        String s_n = "";
        // Sends back the tick from the previous response, which onResponse updates after each
        // reply.
        String lastTimeUpdate = "" + Myobjet.LastResponseTimeTick;
        String ClientDateTime = b.ClientDateTime;
        String Network = b.getNetworkClass(mactivity);
        String UserAgent = b.getUserAgent(mactivity);
        String CachedUserName = "";
        String Model = b.getModel();
        String IsVirtual = String.valueOf(b.isEmulator());
        String Manufacturer = b.Manufacturer;


        Map jsonParams = new HashMap();
        jsonParams.put("Sim", sim);
        jsonParams.put("Version", version);
        jsonParams.put("UUID", "");
        jsonParams.put("SerialNumber", s_n);
        jsonParams.put("LastResponseTimeTick", lastTimeUpdate);
        jsonParams.put("ClientDateTime", ClientDateTime);
        jsonParams.put("Network", Network);
        jsonParams.put("UserAgent", UserAgent);
        jsonParams.put("CachedUserName", CachedUserName);
        jsonParams.put("Model", Model);
        jsonParams.put("IsVirtual", IsVirtual);
        jsonParams.put("Manufacturer", Manufacturer);
        jsonParams.put("EncUserRelId", enc_user_rel_id);
        jsonParams.put("Platform", "Android");
        jsonParams.put("Token", token);
        // Reads the field at send time, so whatever create_goz or sendMessage stored last is sent.
        jsonParams.put("Report", this.message);
        // The task id comes from the same static list getView reads, so position must index that
        // list.
        jsonParams.put("TaskId", Myobjet.list_massages.Data.Messages.get(position).getId_massage());
        jsonParams.put("Content-Type", "application/json");


        // Builds the body from the map; the map's keys become the JSON field names.
        final String requestBody = new JSONObject(jsonParams).toString();


        // The token is sent both in the body and twice in the headers, under "Token" and
        // "app-token".
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Token", token);
        headers.put("Content-Type", "application/json");
        headers.put("app-token", token);
        sampleinterface sampleinterface = retrofit.create(sampleinterface.class);
        // The full AnswerTask URL with init appended is passed into updateUserInfo together with
        // the body and headers.
        Call<String> request = sampleinterface.updateUserInfo(requestBody, headers, "https://www.timecard.example/api/mobile/AnswerTask/".concat(init));
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                // Retrofit sets errorBody only for unsuccessful HTTP responses, so this branch
                // handles replies the server accepted.
                if (response.errorBody() == null) {
                    String body = response.body();
                    // Any accepted reply ends the run of failures, so the next failure counts from
                    // 1 again.
                    try_failed_connection = 0;
                    Myobjet.responseTask = new Gson().fromJson(body, ResponseTask.class);
                    // Stored globally so the next request sends this tick as LastResponseTimeTick.
                    Myobjet.LastResponseTimeTick = Myobjet.responseTask.LastResponseTimeTick;
                    // Clears the saved token before opening the login screen, so the next launch
                    // also needs a login.
                    if (Myobjet.responseTask.ForceReLogin) {
                        sp = mactivity.getSharedPreferences("Token", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("Tokenvalue", null);
                        edit.apply();
                        MaterialToast.makeText(mactivity, "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        Intent intent = new Intent(mactivity, login.class);
                        mactivity.startActivity(intent);
                    } else if (Myobjet.responseTask.HasError) {
                        // Shows only the last error; Errors must be non-empty whenever HasError is
                        // set, or get(-1) throws.
                        create_warning(Myobjet.responseTask.Errors.get(Myobjet.responseTask.Errors.size() - 1), false).show();

                    }
                    // The success toast appears only when neither re-login nor an error was
                    // signalled.
                    if (!Myobjet.responseTask.ForceReLogin && !Myobjet.responseTask.HasError) {
                        MaterialToast.makeText(mactivity, "پیامت با موفقیت ارسال شد..", R.drawable.tick, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }


                } else {
                    dialog.dismiss();
                    MaterialToast.makeText(mactivity, "مجدد تلاش نمایید..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures count across calls, e.g. the 1st and 2nd show a toast, the 3rd shows
                // the network warning dialog and resets the count to 0.
                try_failed_connection++;
                if (try_failed_connection < 3) {
                    MaterialToast.makeText(mactivity, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                } else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection = 0;
                }
                dialog.dismiss();

                // Shown on every failure, in addition to the toast or dialog chosen above.
                MaterialToast.makeText(mactivity, "تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

            }

        });
    }

    /**
     * Animates the view's scrollX to 0 and scrollY to 150 together over 1000 ms; the target is a
     * fixed 150, not the top.
     */
    public void scrollToTop(TextView ll) {
        ObjectAnimator scrollX = ObjectAnimator.ofInt(ll, "scrollX", 0);
        ObjectAnimator scrollY = ObjectAnimator.ofInt(ll, "scrollY", 150);
        AnimatorSet scrollToTop = new AnimatorSet();
        scrollToTop.setDuration(1000);
        scrollToTop.playTogether(scrollX, scrollY);
        scrollToTop.addListener(new Animator.AnimatorListener() {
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
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollToTop.start();


    }
    /**
     * Returns the dialog without showing it, so the caller must call show().
     */
    Dialog create_warning(String text,boolean log){
        Dialog dialog2;
        dialog2 = new Dialog(mactivity);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_alarm);
        DisplayMetrics displayMetrics = mactivity.getResources().getDisplayMetrics();

        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(DialogInterface::dismiss);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Width is 6/7 of the screen and height wraps the message text.
        dialog2.getWindow().setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView edittext = dialog2.findViewById(R.id.ersal_edittext);
        final TextView title_dialog = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        edittext.setTypeface(face);
        edittext.setText(text);

        final Button yes = dialog2.findViewById(R.id.yes_dialogg);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With log true, confirming clears the saved token and opens login; with false it
                // only closes the dialog, as in both calls in send_j.
                if(log){
                    dialog2.dismiss();
                    // commit writes the cleared token synchronously before login starts.
                    SharedPreferences.Editor editor = mactivity.getSharedPreferences("Token" , Context.MODE_PRIVATE).edit();
                    editor.putString("Tokenvalue",null);
                    editor.commit();
                    Intent intent = new Intent(mactivity,login.class);
                    mactivity.startActivity(intent);

                }else {

                dialog2.dismiss();
                }
            }
        });


        return dialog2;
    }

    /**
     * Opens a reply dialog for a task row; textView and postMessageView are that row's reply text
     * and bubble, updated once the user confirms.
     */
    void create_goz(int position,TextView textView, int pos, PostMessageView postMessageView) {
        Dialog dialog;
        dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_goz);


        DisplayMetrics displayMetrics = mactivity.getResources().getDisplayMetrics();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnCancelListener(DialogInterface::dismiss);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // 12/20 of the height equals 3/5, e.g. 1920 gives 1152.
        dialog.getWindow().setLayout(width * 6 / 7, height * 12 / 20);
        final TextView title_dialog = dialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        title_dialog.setText("پاسخ پیام");
        final EditText edittext = dialog.findViewById(R.id. ersal_edittext);
        // Prefills the editor with the current reply so the user edits it; any exception here only
        // leaves the editor empty.
        try{
            edittext.setText(textView.getText().toString());}
        catch (Exception ignored){}



        final Button yes = dialog.findViewById(R.id.yes_dialogg);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are overwritten before the empty check, so an empty confirm still
                // clears the stored reply text.
                report=edittext.getText().toString();
                message=report;
                // Only non-empty text is shown in the row and sent with send_j; message is set
                // just above because send_j reads it as the Report.
                if(!TextUtils.isEmpty(report)&&report!=null){
                    postMessageView.setVisibility(View.VISIBLE);
                    textView.setText(report);
                    dialog.dismiss();

                    send_j(pos);

                }else{
                    // Empty input sends nothing and leaves the row's displayed reply unchanged.
                    dialog.dismiss();

                }

            }
        });
        Button no = dialog.findViewById(R.id.no_dialogg);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }



}
