/*
 * Reacts to each connectivity broadcast by reading the token and init value from the local DB and
 * the tracking flag from shared preferences. When offline with tracking on, it opens baseContext
 * once, using the warning_alive preference as a latch. When online, it posts the queued JSON in
 * the private file sendes23.txt, plus device details and visible cell towers, to the TrackNowBatch
 * endpoint. load reads that file and appendLog_sends2 overwrites it, so only a confirmed response
 * empties the queue, while a transport failure resends at once.
 */
package com.ZALBERIO.punchcard_release;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ZALBERIO.punchcard_release.DB.DB_info;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.RsTrack;
import com.ZALBERIO.punchcard_release.data.Rs.SetAttendance;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Last batch response parsed in onResponse; its LastResponseTimeTick is copied to Myobjet so
     * the next request can echo it.
     */
    RsTrack rsTrack;
    /**
     * Set at the start of onReceive; get_BTS, getmock and send_tracking_data read it, so they need
     * onReceive to have run first.
     */
    Context ctx;
    SetAttendance setAttendance66;
    String init,Tokenvalue,EncRelId,Mac,IP,Time_to_start,EncOfficeId,ssss;
    private TelephonyManager telephonyManager;
    private boolean per = true;
    /**
     * Queue file in app-private storage: load reads it whole and appendLog_sends2 replaces its
     * contents, which is how a confirmed batch is cleared.
     */
    private static final String FILE_NAME_SENDS23 = "sendes23.txt";
    /**
     * Filled only when coarse location permission is granted; otherwise it keeps whatever this
     * instance held before, and if it is still null the loop in get_BTS throws and the method
     * returns an empty string.
     */
    List<CellInfo> cells;
    /**
     * Reused for three preference files in turn (is_tracking, warning_alive, EncRelId), each
     * opened by name just before it is read.
     */
    private SharedPreferences sp;
    String b="",v="",c="",g="";
    boolean is_tracking=false;
    String bts_info="";
    /**
     * Read from the EncRelId preferences just before sending, defaulting to an empty string.
     */
    String encidf="";
    private String Network,  UserAgent, CachedUserName, Model, IsVirtual, Manufacturer;
    private String Sim;
    private String UUID;
    private String Version;
    private String SerialNumber;
    private String ClientDateTime;
    private double LastResponseTimeTick;
    @Override
    public void onReceive(final Context ctx, final Intent intent) {
        // init and Tokenvalue are reread from the local DB on every broadcast. init is appended to
        // the batch URL, and Tokenvalue is sent both as Token in the body and as the app-token
        // header.
        DB_info db_info=new DB_info(ctx);
        Map<String, String> stringStringMap = db_info.getAlldatas();
        init = stringStringMap.get("init");
        Tokenvalue = stringStringMap.get("TokenValue");
        this.ctx = ctx;
        // Only this exact status text counts as offline; any other string returned here takes the
        // sending branch.
        String status = NetworkUtil.getConnectivityStatusString(ctx);
        sp= ctx.getSharedPreferences("is_tracking", Context.MODE_PRIVATE);
        is_tracking =sp.getBoolean("is_tracking", false);
        if (TextUtils.equals(status, "Not connected to Internet")) {
            if (is_tracking){
                sp= ctx.getSharedPreferences("warning_alive", Context.MODE_PRIVATE);
                // warning_alive works as a one-time latch: the first offline broadcast sets it
                // true and launches the activity, and this class never sets it back, so later
                // offline broadcasts do nothing.
                if (!sp.getBoolean("warning_alive", false)){
                    sp = ctx.getSharedPreferences("warning_alive", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("warning_alive", true);
                    editor.apply();
                    Intent in = new Intent(this.ctx, baseContext.class);
                    in.putExtra("type", 3);
                    intent.putExtra("NG", 1);
                    // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
                    // receiver context rather than an activity.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.ctx.startActivity(in);
                }
            }
        }else {
            // only send when there are stored tracking items
            if (!load(ctx).equals("")){
                sp= ctx.getSharedPreferences("EncRelId", Context.MODE_PRIVATE);
                encidf =sp.getString("EncRelId", "");
                    send_tracking_data(ctx);
            }
        }
    }
    /**
     * Returns a JSON array string of the visible LTE, GSM and WCDMA cells, each with cellId,
     * locationAreaCode, country and network codes and power in dBm. If cells was never filled or
     * anything in the loop throws, it returns "".
     */
    public String get_BTS(){
        telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without coarse location permission the cell list is not refreshed from the
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==PackageManager.PERMISSION_GRANTED) {
            cells=telephonyManager.getAllCellInfo();
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            for (int p=0;p<cells.size();p++){
                CellInfo cellinfo = cells.get(p);
                // LTE cells report Ci and Tac under the same keys that GSM and WCDMA fill with Cid
                // and Lac, so every entry has the same five keys.
                if (cellinfo instanceof CellInfoLte) {
                    Map<String, String> templist = new HashMap<String, String>();
                    templist.put("cellId", String.valueOf(((CellInfoLte) cellinfo).getCellIdentity().getCi())) ;
                    templist.put("locationAreaCode", String.valueOf(((CellInfoLte) cellinfo).getCellIdentity().getTac()));
                    templist.put("mobileCountryCode", String.valueOf(((CellInfoLte) cellinfo).getCellIdentity().getMcc()));
                    templist.put("mobileNetworkCode", String.valueOf(((CellInfoLte) cellinfo).getCellIdentity().getMnc()));
                    templist.put("power", String.valueOf(((CellInfoLte) cellinfo).getCellSignalStrength().getDbm()));
                    list.add(new JSONObject(templist));
                }
                if (cellinfo instanceof CellInfoGsm) {
                    Map<String, String> templist = new HashMap<String, String>();
                    templist.put("cellId", String.valueOf(((CellInfoGsm) cellinfo).getCellIdentity().getCid())) ;
                    templist.put("locationAreaCode", String.valueOf(((CellInfoGsm) cellinfo).getCellIdentity().getLac()));
                    templist.put("mobileCountryCode", String.valueOf(((CellInfoGsm) cellinfo).getCellIdentity().getMcc()));
                    templist.put("mobileNetworkCode", String.valueOf(((CellInfoGsm) cellinfo).getCellIdentity().getMnc()));
                    templist.put("power", String.valueOf(((CellInfoGsm) cellinfo).getCellSignalStrength().getDbm()));
                    list.add(new JSONObject( templist));
                }
                // CellInfoWcdma exists from API 18, so its check is guarded by the version; cells
                // of any other type add no entry.
                if (android.os.Build.VERSION.SDK_INT
                        >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (cellinfo instanceof CellInfoWcdma) {
                        Map<String, String> templist = new HashMap<String, String>();
                        templist.put("cellId", String.valueOf(((CellInfoWcdma) cellinfo).getCellIdentity().getCid())) ;
                        templist.put("locationAreaCode", String.valueOf(((CellInfoWcdma) cellinfo).getCellIdentity().getLac()));
                        templist.put("mobileCountryCode", String.valueOf(((CellInfoWcdma) cellinfo).getCellIdentity().getMcc()));
                        templist.put("mobileNetworkCode", String.valueOf(((CellInfoWcdma) cellinfo).getCellIdentity().getMnc()));
                        templist.put("power", String.valueOf(((CellInfoWcdma) cellinfo).getCellSignalStrength().getDbm()));
                        list.add(new JSONObject(templist));
                    }
                }
            }}catch (Exception e){return "";}
        // An empty cell list gives [], and each cell becomes an object whose values are all JSON
        // strings, since the maps hold String values.
        return list.toString();
    }
    /**
     * Formats the current local time as HH:mm:ss, stores it in ClientDateTime and returns it; on
     * any exception both become null. send_tracking_data takes its client time from Base_request
     * instead.
     */
    String getClientDateTime() {
        try {
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            ClientDateTime = dateFormat.format(date);
        }catch (Exception e){
            ClientDateTime= null;
        }
        return ClientDateTime;
    }
    /**
     * Returns false only when the secure setting mock_location is exactly "0"; any other value
     * returns true, and a null value makes the equals call throw.
     */
    public boolean getmock (){
        String mock_location=Settings.Secure.getString(ctx.getContentResolver(), "mock_location");
        if (mock_location.equals("0")){return false;}
        else {return true;}
    }
    /**
     * Posts the stored items together with device details and cell info to TrackNowBatch/<init>. If
     * anything throws while the request is being built, the error is only logged and the file is
     * left as it is.
     */
    void send_tracking_data(final Context ctx){
        try {
            JsonParser parser = new JsonParser();
            String json = load(ctx);
            // Text the parser rejects throws here and lands in the catch at the end, so nothing is
            // sent and the file stays as it is.
            JsonElement items = parser.parse(json);
            Base_request base_request = new Base_request(this.ctx);
            Map<String, String> data = new HashMap<>();
            Gson gson = new Gson();
            // Re-serializing turns the file content into compact JSON text, which is stored as a
            // string value and later unquoted by the replace chain.
            String items_json = gson.toJson(items);
            String bts=get_BTS();
            data.put("Items",items_json);
            data.put("Token",Tokenvalue);
            data.put("Content-Type", "application/json");
            data.put("Sim",base_request.getPhoneNumber(ctx));
            data.put("Version",base_request.Version);
            data.put("UUID",base_request.deviceUDID(ctx));
            data.put("SerialNumber",base_request.SerialNumber);
            // Echoes the tick saved from the previous successful response, shared through the
            // static Myobjet field.
            data.put("LastResponseTimeTick",""+Myobjet.LastResponseTimeTick);
            // set_int maps any Extended Arabic-Indic digits in Base_request's client time to ASCII
            // before sending.
            data.put("ClientDateTime",set_int(base_request.ClientDateTime));
            data.put("Network",base_request.getNetworkClass(ctx));
            data.put("UserAgent",base_request.getUserAgent(ctx));
            data.put("CachedUserName","");
            data.put("Model",base_request.Model);
            data.put("IsVirtual",String.valueOf(base_request.isEmulator()));
            data.put("Manufacturer",base_request.Manufacturer);
            // get_BTS already returns JSON text; the replace chain below unquotes it.
            data.put("BtsInfo",bts);
            data.put("EncRelId",encidf);
            JSONObject parameter = new JSONObject(data);
            // The scalars converter sends the body as a raw String and reads the response as a
            // String; the OkHttp client is shared through Myobjet.
            Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create()).baseUrl("https://www.timeclock.example/api/mobile/").client(Myobjet.okHttpClient).build();
            Map<String, String> myheader = new HashMap<>();
            myheader.put("Content-Type", "application/json");
            myheader.put("app-token", Tokenvalue);
            sampleinterface api = retrofit.create(sampleinterface.class);
            Log.e("network_listener","before_send");
            // The replace chain removes every backslash and unquotes arrays, keeping empty values.
            // For example "Items":"[{\"a\":1}]" becomes "Items":[{"a":1}].
            Call<String> call = api.updateUserInfo(parameter.toString().replace("\\","").replace("\"[","[").replace("]\"","]"),myheader,"https://www.timeclock.example/api/mobile/TrackNowBatch/".concat(init));
            // enqueue returns at once; the queue file is only changed in the callback, after the
            // server answers.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit sets errorBody only for non-2xx answers, so those are ignored and
                    // the queue is kept.
                    if (response.errorBody()==null){
                        String responseFromAPI =  response.body().toString();
                        Gson gson = new Gson();
                        rsTrack = gson.fromJson(responseFromAPI, RsTrack.class);
                        Myobjet.LastResponseTimeTick=rsTrack.LastResponseTimeTick;
                        // The queue is cleared only when all three checks pass; any other
                        // combination keeps the file for a later broadcast.
                        if (!rsTrack.ForceReLogin && !rsTrack.HasError && rsTrack.Data){
                            Log.e("network_listener","successfully");
                            try {
                                // Writing an empty string replaces the whole file, including
                                // anything written to it after load read it, so the next online
                                // broadcast finds nothing to send.
                                appendLog_sends2("",ctx);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!rsTrack.Data) {
                            Log.e("network_listener","fail");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("network_listener","faile");
                    // A transport failure reloads the file and resends straight away, with no
                    // delay and no attempt limit.
                    send_tracking_data(ctx);
                }
            });
        }catch (Exception e){
            Log.e("network_listener",e.toString());
        }



    }
    /**
     * Reads the queue file line by line and returns it with a newline after each line, e.g. two
     * lines a and b give "a\nb\n"; a missing or unreadable file prints the exception and returns
     * "", which onReceive treats as nothing to send.
     */
    public String load(Context context) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(FILE_NAME_SENDS23);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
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
     * Opens the queue file in MODE_PRIVATE, which truncates it, and writes text as the whole new
     * content; the sender calls it with "" to clear the queue.
     */
    public void appendLog_sends2(String text, Context context) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(FILE_NAME_SENDS23 , Context.MODE_PRIVATE);
            fos.write(text.getBytes());
        } catch (FileNotFoundException e) {
            // the file could not be opened, so there is nothing to write to: the caller is told
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            fos.write(e.getMessage().getBytes());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    fos.write(e.getMessage().getBytes());
                    fos.close();
                }

            }
        }
    }
    /**
     * Maps Extended Arabic-Indic digits U+06F0 to U+06F9 to ASCII 0 to 9 and leaves every other
     * character, e.g. ۱۲:۳۰ becomes 12:30; a null argument throws.
     */
    public String set_int(String gu){
        return gu.replace("\u06f0","0").replace("\u06f1","1").replace("\u06f2","2").replace("\u06f3","3").replace("\u06f4","4").replace("\u06f5","5").replace("\u06f6","6").replace("\u06f7","7").replace("\u06f8","8").replace("\u06f9","9");
    }
}
