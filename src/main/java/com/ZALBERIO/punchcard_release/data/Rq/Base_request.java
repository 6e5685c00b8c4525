/*
 * Collects the token and device details that every request subclass sends. It reads the token and
 * the init value from two SharedPreferences files. It then fills the platform, OS level, model, a
 * derived device id, the local time, the network kind, the emulator flag, the Wi-Fi IP, the MAC
 * address and the MMS user agent. Each subclass calls this constructor with a Context and only
 * adds fields of its own.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.ZALBERIO.punchcard_release.LocationProviderwithcontext.LocationProviderwithcontext;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Base_request  {


    /**
     * Read from the Tokenvalue key of the Token preferences file, and null if nothing has been
     * stored there.
     */
    public String Token;
    public String Platform ="Android";
    private SharedPreferences sp;
    public String init;
    public String Sim;
    public String Version;
    public String Model;
    public String UUID;
    public String ClientDateTime;
    public String Network;
    public String Manufacturer;
    public String AppVersion;
    public String SerialNumber;
    public String MacAdress;
    public boolean IsVirtual;
    public String Id;
    public String Lat;
    public String Long;
    /**
     * The constructor never sets Lat, Long, Id or locationProvider, so those stay null unless a
     * caller assigns them.
     */
    public int LastResponseTimeTick=0;
    public LocationProviderwithcontext locationProvider;
    public String UserAgent;
    public String IP;
    public String ActionMethod="";






    public Base_request(Context context)
    {
        // The sp field is reused for both files, so after construction it points at the init file.
        sp = context.getSharedPreferences("Token",Context.MODE_PRIVATE);
        this.Token = sp.getString("Tokenvalue",null);

        sp = context.getSharedPreferences("init",Context.MODE_PRIVATE);
        this.init = sp.getString("init",null);


        this.Sim = "";

       this.Version =""+ Build.VERSION.SDK_INT;
       this.Model = Build.MODEL;

        this.UUID = deviceUDID(context);


        Date timeX = Calendar.getInstance().getTime();


        // ClientDateTime holds only the time of day, in the default locale format, and not the
        // date.
        DateFormat dateFormat3 = DateFormat.getTimeInstance();
        if (dateFormat3 != null) {
            this.ClientDateTime = dateFormat3.format(timeX);
        }


        this.Network = getNetworkClass(context);
        this.Manufacturer = Build.MANUFACTURER;
        this.AppVersion = "1.0.1.8";
        this.SerialNumber = "";
        this.IsVirtual = isEmulator();
        this.IP = getIp(context);
        this.MacAdress = get_mac_adress(context);
        this.UserAgent = getUserAgent(context);

    }






/**
 * Hashes three identifiers into one UUID. Any exception, such as a refused phone-state permission,
 * yields an empty string.
 */
public String deviceUDID(Context context) {
    try {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice,tmSerial, androidId;
        // Concatenating with an empty string turns a null result into the text null, so hashCode
        // below is never called on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits are the sign-extended ANDROID_ID hash. The low 64 bits combine the
        // device id hash, shifted into the upper half, with the SIM serial hash by bitwise OR.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return deviceId;
    }catch (Exception ex)
    {
        return "";
    }



}



    public String getIp(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the int address into dotted form. When Wi-Fi has no address the
        // int is 0, which gives 0.0.0.0.
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        return ipAddress;
    }


    /**
     * Returns true when any single build property matches a known emulator pattern.
     */
    public boolean isEmulator() {


        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);



    }





    public String getPhoneNumber(Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getLine1Number();

    }

    /**
     * For manufacturer maker and model Z5 the result is Maker Z5. For model maker z5 the model
     * already starts with the manufacturer, so only the model is capitalized, giving Maker Z5.
     */
    public String getModel(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of the string and the first letter after each whitespace, and
     * leaves other characters as they are. For example, a b-c becomes A B-c, and null or an empty
     * string is returned unchanged.
     */
    private String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * Returns WIFI, mobile or - when there is no connected network, and an empty string for any
     * other connected type.
     */
    public String getNetworkClass(Context context) {
        String networkType="";
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType="WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                networkType="mobile";

        }
        else
        {
            networkType="-";
        }
        return networkType;
    }

    public String get_mac_adress(Context context)
    {   WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wm.getConnectionInfo();
        String mac=wInfo.getMacAddress();
        return mac;
    }


    /**
     * Returns null below KitKat or when the TelephonyManager call throws.
     */
    public String getUserAgent(Context context)
    {   TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String uag=null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                uag =tm.getMmsUserAgent();

            }

        }
        catch (Exception mx)
        {

        }


        return uag;
    }



}
