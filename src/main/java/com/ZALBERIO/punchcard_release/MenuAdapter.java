/*
 * Fills a RecyclerView with menu rows, each showing an icon and title from a ModelMenu, and maps a
 * tap on rows 0 to 5, by index, to an action: opening a screen, confirming logout, or fetching a
 * web token and opening the site in a browser. The two token methods build the same device-info
 * JSON and show a looping loading dialog. They send the request with the saved token in a header,
 * and on reply they either reopen login, show a server error through create_warning, or launch the
 * browser. The token and init values are read once in the constructor, and both requests share one
 * failure counter.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.rs_url;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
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

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MessageViewHolder> {
    RequestQueue requestQueue;
    /**
     * Row data. Its size is the item count, and a row's index picks both its text and icon and its
     * click action, so reordering this list changes which action each row runs.
     */
    List<ModelMenu> menus = new ArrayList<>();
    Context ctx;
    /**
     * Same object as ctx, cast in the constructor. It is used to finish the screen after a
     * confirmed logout and for the content resolver in go_to_site.
     */
    AppCompatActivity appCompatActivity;
    /**
     * face is applied to row titles and to warning dialog text.
     */
    Typeface face, face1;
    /**
     * Counts consecutive network failures across both token requests, and any server reply resets
     * it to 0. Example: two failures give two toasts; a third gives the warning dialog and sets
     * the count back to 0.
     */
    int try_failed_connection;
    /**
     * Read once in the constructor and null when the preference was never saved; clearing the
     * preference later does not change these fields, so later requests still send the value read
     * here.
     */
    String Token, init;
    /**
     * Each bind appends its holder, so a recycled holder that is bound again appears more than
     * once; getItemCount2 reports this count, not the number of menu rows.
     */
    ArrayList<MessageViewHolder> views = new ArrayList<>();

    public MenuAdapter(List<ModelMenu> menus, Context ctx) {
        this.menus = menus;
        this.ctx = ctx;
        // Throws ClassCastException unless the adapter is built with an AppCompatActivity as its
        // context.
        appCompatActivity = (AppCompatActivity) ctx;
        face = Typeface.createFromAsset(ctx.getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(ctx.getAssets(), "font/sans_bold.ttf");
        // Two separate preference files, each read for one string; a missing key yields null.
        SharedPreferences prefs = this.ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
        Token = prefs.getString("Tokenvalue", null);
        SharedPreferences prefs1 = this.ctx.getSharedPreferences("init", Context.MODE_PRIVATE);
        init = prefs1.getString("init", null);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own size parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_munu_costum, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, final int position) {
        views.add(holder);
        holder.txt_menu.setTypeface(face);
        holder.txt_menu.setText(menus.get(position).mtitle);
        holder.logo_item.setImageResource(menus.get(position).res);
        // The listener captures the position as it was at bind time; any index outside 0 to 5 does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 is a separate if, but 0 fails every test of the else-if chain that
                // follows, so a tap still runs exactly one action.
                if (position == 0) {
                    Intent intent = new Intent(ctx, Main2Activity.class);
                    intent.putExtra("ig", "daftar");
                    ctx.startActivity(intent);
                }
                if (position == 1) {
                    Intent intent = new Intent(ctx, security.class);
                    intent.putExtra("ig", "daftar");
                    ctx.startActivity(intent);
                } else if (position == 2) {
                    Intent intent1 = new Intent(ctx, about_us.class);
                    intent1.putExtra("ig", "daftar");
                    ctx.startActivity(intent1);
                } else if (position == 3) {


                    // Nothing changes until the positive button is pressed; the negative button
                    // only cancels the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("خروج از پنل کاربری");
                    builder.setMessage("مطمئن هستی که میخوای از پنل کاربریت خارج بشی؟");
                    // Clears the saved token and the "dafater" entry of the "od" preferences
                    // (apply writes in the background), opens login and finishes this activity so
                    // it leaves the back stack.
                    builder.setPositiveButton("بله", (dialog, which) -> {
                        SharedPreferences settings = ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
                        SharedPreferences.Editor token_editor = settings.edit();
                        token_editor.putString("Tokenvalue", null);
                        token_editor.apply();
                        SharedPreferences od_set = ctx.getSharedPreferences("od", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = od_set.edit();
                        editor.putString("dafater", null);
                        editor.apply();
                        Intent login = new Intent(ctx, com.ZALBERIO.punchcard_release.login.class);
                        ctx.startActivity(login);
                        appCompatActivity.finish();
                    });
                    builder.setNegativeButton("خیر", (dialog, which) -> dialog.cancel());

                    builder.show();
                } else if (position == 4) {
                    // Rows 4 and 5 send the same request; go_to_chng_pass adds ?page=2 to the
                    // opened address, while go_to_site opens the returned path as is.
                    go_to_chng_pass();
                } else if (position == 5) {
                    go_to_site();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }


    /**
     * Counts recorded bind calls, not menu rows; see views.
     */
    public int getItemCount2() {
        return views.size();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; the private
     * constructor is still reachable from the enclosing adapter.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView logo_item;
        TextView txt_menu;

        private MessageViewHolder(View itemView) {
            super(itemView);
            logo_item = itemView.findViewById(R.id.logo_item);
            txt_menu = itemView.findViewById(R.id.txt_menu);
        }
    }

    //********************************************************** SITE **************************************************
    void go_to_site() {
        // Requests a web token and opens the returned path on the site in a browser. A loading
        // dialog is shown first, and whichever callback runs, reply or failure, closes it.
        requestQueue = Volley.newRequestQueue(ctx);
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = dialog.findViewById(R.id.logo_loading);
        Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.splash);
        Animation anim2 = AnimationUtils.loadAnimation(ctx, R.anim.splash_2);
        // anim1 hands over to anim2 when it ends, and anim2 hands back, so the logo loops both
        // splash animations while the dialog is visible.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(anim2);
                anim2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(anim1);
                anim1.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.setAnimation(anim1);
        int widthS = metrics.widthPixels;
        int heightS = metrics.heightPixels;
        // The loader takes 5/7 of the screen width and 2/5 of its height, multiplying before
        // dividing to keep integer precision: 1080x1920 gives 771x768.
        dialog.getWindow().setLayout((widthS * 5) / 7, (heightS * 2) / 5);
        dialog.show();
        // A tap outside does not close the loader while the request runs; the back key still can,
        // because the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        String base_url = "https://www.attendance.example/api/mobile/";
        // The scalars converter sends and receives plain strings, so the body is passed already
        // serialized and the reply is parsed with Gson by hand; the shared client brings its
        // 90-second timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(base_url)
                .client(Myobjet.okHttpClient)
                .build();
        // ANDROID_ID is the value sent under the MacAdress key.
        String android_id = Settings.Secure.getString(appCompatActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Base_request base_request = new Base_request(ctx);
        // Every value is a string. Sim, SerialNumber and CachedUserName are always sent empty, and
        // the coordinates are sent as text, "0.0" until they are set.
        Map<String, String> dict = new HashMap<String, String>();
        dict.put("Sim", "");
        dict.put("Version", base_request.AppVersion);
        dict.put("UUID", base_request.UUID);
        dict.put("SerialNumber", "");
        // Echoes the tick stored from the previous reply; before any reply the double 0 becomes
        // "0.0".
        dict.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        dict.put("ClientDateTime", base_request.ClientDateTime);
        dict.put("Network", base_request.getNetworkClass(ctx));
        dict.put("UserAgent", base_request.getUserAgent(ctx));
        dict.put("CachedUserName", "");
        dict.put("Model", base_request.getModel());
        dict.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        dict.put("Manufacturer", base_request.Manufacturer);
        dict.put("Lat", String.valueOf(Myobjet.lat));
        dict.put("Long", String.valueOf(Myobjet.lon));
        dict.put("Platform", "Android");
        dict.put("MacAdress", android_id);
        dict.put("Token", Token);
        JSONObject jsonObject = new JSONObject(dict);
        String jsonString = jsonObject.toString();

        sampleinterface api = retrofit.create(sampleinterface.class);
        // String concatenation turns a null init into the text "null" at the end of the address.
        String single_path = "https://www.attendance.example/api/mobile/GenerateWebToken/" + init;
        HashMap<String, String> hashMap = new HashMap<>();
        // The same token travels both in the body and in the app-token header.
        hashMap.put("Content-Type", "application/json");
        hashMap.put("app-token", Token);
        // enqueue returns at once; Retrofit on Android delivers the callbacks on the main thread,
        // where the dialogs and intents below can run.
        Call<String> request = api.updateUserInfo(jsonString, hashMap, single_path);
        request.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first, so the loader closes on every reply path, including the early
                // return.
                dialog.dismiss();
                String result = response.body();
                try_failed_connection = 0;
                rs_url web_token = new Gson().fromJson(result, rs_url.class);
                // an error status or an empty body parses to nothing: the same toast as a failure
                if (web_token == null) {
                    MaterialToast.makeText(ctx, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                    return;
                }
                // Stored for the LastResponseTimeTick field of the next request body.
                Myobjet.LastResponseTimeTick = web_token.LastResponseTimeTick;
                // Only the token is cleared here, not the "od" entry, and this activity stays open
                // beneath login.
                if (web_token.ForceReLogin) {
                    SharedPreferences settings = ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Tokenvalue", null);
                    editor.apply();
                    Intent login = new Intent(ctx, com.ZALBERIO.punchcard_release.login.class);
                    ctx.startActivity(login);
                } else if (web_token.HasError) {
                    // Shows the last entry of Errors; log is true, so pressing OK in the warning
                    // also clears the token and opens login.
                    Dialog p = create_warning(String.valueOf(web_token.Errors.get(web_token.Errors.size() - 1)), true);
                    p.show();
                }
                // The browser opens only when neither flag is set; it gets the site root with Data
                // appended as the path.
                if (!web_token.HasError && !web_token.ForceReLogin) {
                    String web = "https://www.attendance.example/" + web_token.Data;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(web));
                    ctx.startActivity(i);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection++;
                // Failures 1 and 2 give a toast; failure 3 gives the dialog and restarts the
                // count.
                if (try_failed_connection < 3) {
                    MaterialToast.makeText(ctx, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                } else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection = 0;
                }
                // The loader is cancelled after the message is queued, so the toast or warning is
                // what remains on screen.
                dialog.cancel();
            }
        });
    }

    /**
     * Runs the same request, loader, counter and reply handling as go_to_site. The only
     * differences are that ?page=2 is added to the opened address and that the content resolver
     * comes from ctx.
     */
    void go_to_chng_pass() {
        requestQueue = Volley.newRequestQueue(ctx);
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = dialog.findViewById(R.id.logo_loading);
        Animation anim1 = AnimationUtils.loadAnimation(ctx, R.anim.splash);
        Animation anim2 = AnimationUtils.loadAnimation(ctx, R.anim.splash_2);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(anim2);
                anim2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(anim1);
                anim1.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.setAnimation(anim1);
        int widthS = metrics.widthPixels;
        int heightS = metrics.heightPixels;
        dialog.getWindow().setLayout((widthS * 5) / 7, (heightS * 2) / 5);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        String base_url = "https://www.attendance.example/api/mobile/";
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(base_url)
                .client(Myobjet.okHttpClient)
                .build();
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        Base_request base_request = new Base_request(ctx);
        Map<String, String> dict = new HashMap<String, String>();
        dict.put("Sim", "");
        dict.put("Version", base_request.AppVersion);
        dict.put("UUID", base_request.UUID);
        dict.put("SerialNumber", "");
        dict.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        dict.put("ClientDateTime", base_request.ClientDateTime);
        dict.put("Network", base_request.getNetworkClass(ctx));
        dict.put("UserAgent", base_request.getUserAgent(ctx));
        dict.put("CachedUserName", "");
        dict.put("Model", base_request.getModel());
        dict.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        dict.put("Manufacturer", base_request.Manufacturer);
        dict.put("Lat", String.valueOf(Myobjet.lat));
        dict.put("Long", String.valueOf(Myobjet.lon));
        dict.put("Platform", "Android");
        dict.put("MacAdress", android_id);
        dict.put("Token", Token);
        JSONObject jsonObject = new JSONObject(dict);
        String jsonString = jsonObject.toString();
        sampleinterface api = retrofit.create(sampleinterface.class);
        String single_path = "https://www.attendance.example/api/mobile/GenerateWebToken/" + init;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("app-token", Token);
        Call<String> request = api.updateUserInfo(jsonString, hashMap, single_path);
        request.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                String result = response.body();
                try_failed_connection = 0;
                rs_url web_token = new Gson().fromJson(result, rs_url.class);
                // an error status or an empty body parses to nothing: the same toast as a failure
                if (web_token == null) {
                    MaterialToast.makeText(ctx, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                    return;
                }
                Myobjet.LastResponseTimeTick = web_token.LastResponseTimeTick;
                if (web_token.ForceReLogin) {
                    SharedPreferences settings = ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Tokenvalue", null);
                    editor.apply();
                    Intent login = new Intent(ctx, com.ZALBERIO.punchcard_release.login.class);
                    ctx.startActivity(login);
                } else if (web_token.HasError) {
                    Dialog p = create_warning(String.valueOf(web_token.Errors.get(web_token.Errors.size() - 1)), true);
                    p.show();
                }
                if (!web_token.HasError && !web_token.ForceReLogin) {
                    // Example: a Data of "t1" opens the site root followed by t1?page=2.
                    String web = "https://www.attendance.example/" + web_token.Data + "?page=2";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(web));
                    ctx.startActivity(i);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection++;
                if (try_failed_connection < 3) {
                    MaterialToast.makeText(ctx, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                } else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection = 0;
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the warning but does not show it; callers call show(). With log true, the OK button
     * logs out; with log false it only closes the dialog.
     */
    Dialog create_warning(String text, boolean log) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm);
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling, for example with the back key, only dismisses the dialog and never logs out,
        // even when log is true.
        dialog.setOnCancelListener(DialogInterface::dismiss);
        int widthS = metrics.widthPixels;
        int heightS = metrics.heightPixels;
        // Width is 6/7 of the screen and height wraps the text: a 1080-pixel-wide screen gives
        // 925.
        dialog.getWindow().setLayout((widthS * 6) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView view1 = dialog.findViewById(R.id.ersal_edittext);
        TextView title1 = dialog.findViewById(R.id.title_dialog_goz);
        title1.setTypeface(face);
        view1.setTypeface(face);
        view1.setText(text);
        Button clicked1 = dialog.findViewById(R.id.yes_dialogg);
        clicked1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (log) {
                    dialog.dismiss();
                    SharedPreferences settings = ctx.getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Tokenvalue", null);
                    // commit writes synchronously, so the cleared token is stored before login
                    // starts.
                    editor.commit();
                    Intent login = new Intent(ctx, com.ZALBERIO.punchcard_release.login.class);
                    ctx.startActivity(login);
                } else {
                    dialog.dismiss();
                }

            }
        });
        return dialog;
    }


}
