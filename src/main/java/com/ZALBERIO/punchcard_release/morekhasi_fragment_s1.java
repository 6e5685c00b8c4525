/*
 * Starts a leave-request flow: on creation it clears the shared request in Myobjet and the flow's
 * step flags, then opens a first step with two choices. Each choice replaces this fragment, in the
 * container whose id came in the arguments, with the next step, and passes that id on. The hour
 * choice leads to the time step with IsFullDay false; the day choice leads to the date step with
 * IsFullDay true. The per_s1 view also replaces this fragment, with IsFullDay set true, and the
 * cancel icon removes it.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class morekhasi_fragment_s1 extends Fragment {

    View view;
    ConstraintLayout per_s1, sr_page;
    ConstraintLayout layout_kk_morekhasi_s2_date, layout_kk_morekhasi_s2_time;
    /**
     * Static, so it is shared across instances; only show_wich_way sets it, to true.
     */
    public static boolean is_dialog_open;
    ConstraintLayout morekhasi_s3_layout, wich_way;
    /**
     * Container view id read from the arguments and used as the target of every replace; it stays
     * 0 when no arguments were given.
     */
    int id;
    boolean IsFullDay ;
    Typeface faceBold;
    Typeface face;

    private static final String DATEPICKER = "DatePickerDialog";
    private static final String TIMEPICKER = "TimePickerDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogsheet_morkhasi, container, false);
        // Every field of the shared request that the steps fill is reset here and below, so values
        // from an earlier, unfinished request do not carry into this one.
        Myobjet.rqmorekhasi.IsFullDay = false;

        TextView title_text = view.findViewById(R.id.title_daftar);
         Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }

        Myobjet.got_date_morekhasi = false;


        Myobjet.rqmorekhasi.FromDate = "";
        Myobjet.rqmorekhasi.FromTime = "";
        Myobjet.rqmorekhasi.ToTime = "";
        Myobjet.rqmorekhasi.ToDate = "";
        Myobjet.rqmorekhasi.IsFullDay = false;
        Myobjet.rqmorekhasi.Desc = "";
        Myobjet.rqmorekhasi.IsSick = false;


        // These arrays are shared across steps; only their first slot is used, and it is reset to
        // false.
        Myobjet.dateselected[0] = false;
        Myobjet.toselected[0] = false;
        Myobjet.fromselected[0] = false;


        // New one-slot arrays start at 0, so hours and minutes picked earlier are dropped rather
        // than overwritten.
        Myobjet.hour_first = new int[1];
        Myobjet.hour_second = new int[1];
        Myobjet.minute_first = new int[1];
        Myobjet.minute_second = new int[1];


        // Open-state flags for the later steps start false each time this step is created.
        Myobjet.morekhasi_s3_open = false;
        Myobjet.morekhasi_s2_date_open = false;
        Myobjet.morekhasi_s2_time_open = false;

        per_s1 = view.findViewById(R.id.per_s1);
        per_s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morekhasi_fragment fragment2 = new morekhasi_fragment();
                Myobjet.rqmorekhasi.IsFullDay = true;
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                fragment2.setArguments(bundle);
                // The next fragment gets the same container id, so it can replace itself in the
                // same place.
                getActivity().getFragmentManager().beginTransaction().replace(id, fragment2).commit();
            }
        });
        sr_page = view.findViewById(R.id.sr_page);
        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() only schedules the removal, so the request fields below are cleared
                // before the fragment actually goes away.
                getActivity().getFragmentManager().beginTransaction().remove(morekhasi_fragment_s1.this).commit();
                Myobjet.rqmorekhasi.EncOfficeId = "";
                Myobjet.rqmorekhasi.EncOfficeId = "";
                Myobjet.rqmorekhasi.name = "";



            }
        });


        // Both fonts must be loaded before open_morekhasi_s1 runs, because it applies faceBold to
        // its labels.
        face = Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
        faceBold = Typeface.createFromAsset(getActivity().getAssets(), "font/sans_bold.ttf");


        open_morekhasi_s1();


        return view;
    }

    /**
     * Finds the hour and day option views, makes their labels bold, and binds one click listener
     * to each option. Calling it again rebinds the same listeners.
     */
    private void open_morekhasi_s1() {
        ConstraintLayout saat_sr_layout, rooz_sr_layout;
        saat_sr_layout = view.findViewById(R.id.morekhasi_saat_s1_sr);
        rooz_sr_layout = view.findViewById(R.id.morekhasi_rooz_s1_sr);
        TextView saat_text_sr = view.findViewById(R.id.textr2_morekhasi_saat_sr);
        TextView rooz_text_sr = view.findViewById(R.id.textr1_morekhasi_rooz_sr);
        saat_text_sr.setTypeface(faceBold);
        rooz_text_sr.setTypeface(faceBold);
        saat_sr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request by hours is marked as not full-day before the time step opens.
                Myobjet.rqmorekhasi.IsFullDay = false;
                morekhasi_fragment_s2_time morekhasi_fragment_s2_time= new morekhasi_fragment_s2_time();
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                morekhasi_fragment_s2_time.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_fragment_s2_time).commit();
            }
        });
        rooz_sr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morekhasi_fragment_s2_date  morekhasi_fragment_s2_date = new morekhasi_fragment_s2_date();
                // A request by days is marked full-day before the date step opens.
                Myobjet.rqmorekhasi.IsFullDay = true;
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                morekhasi_fragment_s2_date.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_fragment_s2_date).commit();
            }
        });
    }

    /**
     * Replaces each ASCII digit with the matching Extended Arabic-Indic digit and leaves other
     * characters alone. For example, "12:05" becomes "۱۲:۰۵". A null argument throws on the first
     * replace.
     */
    public String set_int(String tex) {

        tex = tex.replace("0", "۰");
        tex = tex.replace("1", "\u06f1");
        tex = tex.replace("2", "۲");
        tex = tex.replace("3", "۳");
        tex = tex.replace("4", "۴");
        tex = tex.replace("5", "۵");
        tex = tex.replace("6", "۶");
        tex = tex.replace("7", "۷");
        tex = tex.replace("8", "۸");
        tex = tex.replace("9", "۹");
        return tex;
    }

    /**
     * Sets is_dialog_open, hides the step layouts and the sr_page view, and shows wich_way. It
     * then fills a month spinner and binds both choices back to open_morekhasi_s1.
     */
    private void show_wich_way() {

        is_dialog_open = true;
        morekhasi_s3_layout.setVisibility(View.GONE);
        layout_kk_morekhasi_s2_date.setVisibility(View.GONE);
        layout_kk_morekhasi_s2_time.setVisibility(View.GONE);
        sr_page.setVisibility(View.GONE);
        wich_way.setVisibility(View.VISIBLE);

        ConstraintLayout saat_layout;
        LinearLayout rooz_layout;
        saat_layout = view.findViewById(R.id.morekhasi_saat_s1);
        rooz_layout = view.findViewById(R.id.morekhasi_rooz_s1);
        TextView saat_text = view.findViewById(R.id.textr2_morekhasi_saat);
        TextView rooz_text = view.findViewById(R.id.textr1_morekhasi_rooz);

        Spinner spinn = view.findViewById(R.id.AddHousing_sp_Typehome);

        // The twelve Solar Hijri month names in calendar order, so a spinner position from 0 to 11
        // follows month order, with Farvardin first.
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
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinn.setAdapter(dataAdapter);

        saat_text.setTypeface(faceBold);
        rooz_text.setTypeface(faceBold);

        // Both choices only call open_morekhasi_s1, which binds the listeners of the other pair of
        // option views.
        saat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_morekhasi_s1();
            }
        });
        rooz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_morekhasi_s1();
            }
        });


    }

}
