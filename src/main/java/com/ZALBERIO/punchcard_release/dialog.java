/*
 * Activity shown as a full-width window anchored at the bottom and 3/10 of the screen tall,
 * holding the wich_way layout with two clickable areas and a month spinner. onCreate loads the
 * fonts, sizes and positions the window, then calls show_wich_way. show_wich_way hides the other
 * step layouts, fills the spinner and styles the two labels. The static is_dialog_open flag is set
 * when this layout appears, and this class never clears it.
 */
package com.ZALBERIO.punchcard_release;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class dialog extends AppCompatActivity {

    LinearLayout morekhasi_s3_layout, layout_kk_morekhasi_s2_date, layout_kk_morekhasi_s2_time, sr_page;
    ConstraintLayout wich_way;
   /**
    * Static, so it can be read without an instance; show_wich_way sets it true.
    */
   public static boolean is_dialog_open;
    Typeface face,face1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_wich_way_morekhasi);

        morekhasi_s3_layout = findViewById(R.id.morekhasi_s3_layout);
        layout_kk_morekhasi_s2_date = findViewById(R.id.layout_kk_morekhasi_s2_date);
        layout_kk_morekhasi_s2_time = findViewById(R.id.layout_kk_morekhasi_s2_time);
        sr_page = findViewById(R.id.sr_page);
        wich_way =findViewById(R.id.wich_way);


        face= Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1= Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 7*width/7 is the full width; the height is 3/10 of the screen, 576 px on a 1920 px-tall
        // screen.
        getWindow().setLayout(7*width/7, 3*height/10);



        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // Bottom gravity pins the window to the screen's lower edge; x 0 adds no horizontal shift
        // and y moves it 20 px relative to that edge.
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.x = 0;   //x position
        wmlp.y = -20;   //y position

        getWindow().setAttributes(wmlp);



        show_wich_way();

    }


    /**
     * Replaces each ASCII digit with its Extended Arabic-Indic form one digit at a time, so "105"
     * becomes "۱۰۵"; every other character passes through unchanged.
     */
    public String set_int(String te) {
        te = te.replace("0", "۰");

        te = te.replace("1", "\u06f1");
        te = te.replace("2", "۲");
        te = te.replace("3", "۳");

        te = te.replace("4", "۴");
        te = te.replace("5", "۵");
        te = te.replace("6", "۶");

        te = te.replace("7", "۷");
        te = te.replace("8", "۸");
        te = te.replace("9", "۹");


        return te;

    }







    private static final String TIMEPICKER = "TimePickerDialog";
    private static final String DATEPICKER = "DatePickerDialog";




    /**
     * Resets the view to the first step: every other step layout is set GONE and only wich_way is
     * VISIBLE, then the spinner and labels are set up.
     */
    private void show_wich_way() {

        is_dialog_open =true;



       morekhasi_s3_layout.setVisibility(View.GONE);
        layout_kk_morekhasi_s2_date.setVisibility(View.GONE);
        layout_kk_morekhasi_s2_time.setVisibility(View.GONE);
        sr_page.setVisibility(View.GONE);
        wich_way.setVisibility(View.VISIBLE);


        ConstraintLayout morekhasi_saat= findViewById(R.id.morekhasi_saat_s1);
        LinearLayout morekhasi_rooz= findViewById(R.id.morekhasi_rooz_s1);
        TextView textr2_morekhasi_saat= findViewById(R.id.textr2_morekhasi_saat);
        TextView textr1_morekhasi_rooz= findViewById(R.id.textr1_morekhasi_rooz);
        Spinner AddHousing_sp_Typehome= findViewById(R.id.AddHousing_sp_Typehome);

        // The twelve Solar Hijri month names in calendar order, so a spinner position is the month
        // index counted from 0.
        List<String> list = new ArrayList<String>();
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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // The closed spinner uses the simple item layout and the opened list uses the dropdown
        // layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        AddHousing_sp_Typehome.setAdapter(dataAdapter);

        textr2_morekhasi_saat.setTypeface(face1);
        textr1_morekhasi_rooz.setTypeface(face1);


        morekhasi_saat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        morekhasi_rooz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });




    }




}
