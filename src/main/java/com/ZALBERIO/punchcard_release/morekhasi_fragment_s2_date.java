/*
 * Lets the user pick a start and an end date with a Persian-calendar picker, shows them in Persian
 * digits, and writes them as slash-separated Latin-digit strings into the shared
 * Myobjet.rqmorekhasi request. It sits between morekhasi_fragment_s1, reached by the back card,
 * and morekhasi_fragment_s3, reached once dates are valid. onCreateView inflates the layout, reads
 * the container id argument, loads fonts, then calls open_date_morekhasi to wire the cards. Each
 * pick records a year*12+month value and a day in Myobjet arrays, and once both exist they must
 * share one month with the end day not before the start day. The end picker opens only after a
 * start date has been flagged.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.marcoscg.materialtoast.MaterialToast;

/**
 * Fragment that shows both date cards and hands off to the next or previous step by replacing
 * itself in the container named by id.
 */
public class morekhasi_fragment_s2_date extends Fragment {
    Typeface face;
    Typeface face1;

    ConstraintLayout wich_way ;


    ConstraintLayout sr_page;

    View view;

    ConstraintLayout layout_kk_morekhasi_s2_date;
    ConstraintLayout layout_kk_morekhasi_s2_time;

    /**
     * Container view id taken from the "id" argument and used in every replace call. It stays 0
     * when the fragment has no arguments.
     */
    int id;

    public static boolean is_dialog_open;

    /**
     * The background and tick images of the two cards switch to the filled look and become visible
     * once a date is set or prefilled.
     */
    ImageView bg_date_from;
    ImageView bg_date_to;
    ImageView tick_card_from;
    ImageView tick_card_to;

    ConstraintLayout morekhasi_s3_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the view field first, because open_date_morekhasi looks up
        // all its widgets through that field.
        view = inflater.inflate(R.layout.dialogsheet_morekhasi_s2_date, container, false);

        TextView title_daftar = view.findViewById(R.id.title_daftar);

        // Shared flag in Myobjet marking this step as open. It is set here on every view creation.
        Myobjet.morekhasi_s2_date_open = true;


        layout_kk_morekhasi_s2_date = view.findViewById(R.id.layout_kk_morekhasi_s2_date);

        bg_date_from = view.findViewById(R.id.bg_date_from);
        bg_date_to = view.findViewById(R.id.bg_date_to);

        tick_card_from = view.findViewById(R.id.tick_card_from);
        tick_card_to = view.findViewById(R.id.tick_card_to);

        // Arguments are optional; without them id keeps its default of 0.
        Bundle args = getArguments();

        if (args != null) {
            id = args.getInt("id");
        }

        ImageView cancl_createacc = view.findViewById(R.id.cancel);
        cancl_createacc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel removes only this fragment and clears the office id and name on the
                // shared request. The chosen dates and the selection flags in Myobjet are left as
                // they are.
                getActivity().getFragmentManager().beginTransaction().remove(morekhasi_fragment_s2_date.this).commit();
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.EncOfficeId="";
                Myobjet.rqmorekhasi.name="";
            }
        });

        // Fonts must be loaded before open_date_morekhasi runs, since it applies face to the two
        // date labels; called earlier, those labels would get a null typeface.
        face = Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getActivity().getAssets(), "font/sans_bold.ttf");

        open_date_morekhasi();


        return view;

    }

    /**
     * Wires the start, end, next and back cards. It also restores a previous selection when
     * Myobjet.got_date_morekhasi is set.
     */
    private void open_date_morekhasi() {

        ConstraintLayout layout_kk_morekhasi_s2_date_start = view.findViewById(R.id.layout_kk_morekhasi_s2_date_start);
        ConstraintLayout acc_s2_date_layout = view.findViewById(R.id.acc_s2_date);
        ConstraintLayout layout_kk_morekhasi_s2_date_next = view.findViewById(R.id.per_s2_date);

        // The next card stays hidden until a valid start and end pair is chosen or dates are
        // restored below.
        layout_kk_morekhasi_s2_date_next.setVisibility(View.INVISIBLE);

        ConstraintLayout layout_kk_morekhasi_s2_date_end = view.findViewById(R.id.layout_kk_morekhasi_s2_date_end);

        TextView layout_kk_morekhasi_s2_date_text = view.findViewById(R.id.layout_kk_morekhasi_s2_date_text);
        TextView layout_kk_morekhasi_s2_date_change = view.findViewById(R.id.layout_kk_morekhasi_s2_date_change);

        TextView layout_kk_morekhasi_s2_date_end_change = view.findViewById(R.id.layout_kk_morekhasi_s2_date_end_change);
        TextView layout_kk_morekhasi_s2_date_text_end = view.findViewById(R.id.layout_kk_morekhasi_s2_date_text_end);


        layout_kk_morekhasi_s2_date_text.setTypeface(face);
        layout_kk_morekhasi_s2_date_text_end.setTypeface(face);




        // Restoring converts the stored Latin-digit strings to Persian digits with set_int.
        // FromDate and ToDate must be non-null here, since set_int calls replace on its argument.
        if(Myobjet.got_date_morekhasi){
            layout_kk_morekhasi_s2_date_change.setText(set_int(Myobjet.rqmorekhasi.FromDate));
            bg_date_from.setBackgroundResource(R.drawable.mor_acc_grad);
            tick_card_from.setVisibility(View.VISIBLE);
            layout_kk_morekhasi_s2_date_end_change.setText(set_int(Myobjet.rqmorekhasi.ToDate));
            bg_date_to.setBackgroundResource(R.drawable.mor_acc_grad);
            tick_card_to.setVisibility(View.VISIBLE);
            // With restored dates the user can go straight on without picking again.
            layout_kk_morekhasi_s2_date_next.setVisibility(View.VISIBLE);


        }

        layout_kk_morekhasi_s2_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is created on each click, so it captures the current card views and
                // the id field as they are at that moment.
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart) {

                        String date;
                        String date_fa;
                        // The picker month is zero-based, so one is added before display and
                        // storage. Months and days below 10 get a leading zero, so monthStart 2
                        // and dayStart 5 give year/03/05, and monthStart 10 gives year/11/05.
                        if ((monthStart + 1) <= 9){
                            if ((dayStart) <= 9){
                                date = yearStart+"/"+0+(monthStart+1)+"/"+0+dayStart;
                                date_fa =
                                        set_int(""+yearStart+"")+"/"+
                                                set_int("0")+set_int((monthStart+1)+"")+"/"+
                                                set_int("0")+set_int(""+dayStart+"");
                            }else {
                                date = yearStart+"/"+0+(monthStart+1)+"/"+(dayStart);
                                date_fa =
                                        set_int(""+yearStart+"")+"/"+
                                                set_int("0")+set_int((monthStart+1)+"")+"/"+
                                                set_int(""+dayStart+"");

                            }
                        }
                        else {
                            date = yearStart+"/"+(monthStart+1)+"/"+(dayStart <= 9 ? "0" : "")+dayStart;
                            date_fa =
                                    set_int(""+yearStart+"")+"/"+
                                            set_int((monthStart+1)+"")+"/"+
                                            set_int((dayStart <= 9 ? "0" : "")+dayStart);
                        }

                        // Months are counted from year 0 here and in mounth_second, so the
                        // same-month check compares the year too.
                        Myobjet.mounth_first[0] = yearStart * 12 + monthStart;
                        // Only the day is kept. The month and year are already in mounth_first, so
                        // the day check later is only meaningful when both months match.
                        Myobjet.day_first[0] = dayStart;

                        layout_kk_morekhasi_s2_date_change.setText(date_fa);
                        bg_date_from.setBackgroundResource(R.drawable.mor_acc_grad);
                        tick_card_from.setVisibility(View.VISIBLE);
                        // The stored date keeps Latin digits, while the card shows date_fa in
                        // Persian digits.
                        Myobjet.rqmorekhasi.FromDate = date;
                        Myobjet.fromselected[0] = true;
                        // Picking a start date after an end date re-runs the month and day checks.
                        if (Myobjet.toselected[0] && Myobjet.fromselected[0]){

                            // The month check runs before the day check. Start 1402/07/28 and end
                            // 1402/08/02 give 16830 against 16831 and stop at the first warning,
                            // without comparing 2 with 28.
                            if(Myobjet.mounth_first[0] != Myobjet.mounth_second[0]){
                                MaterialToast.makeText(getActivity(), "تاریخ شروع و پایان مرخصی باید در یک ماه باشد", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            }else if(Myobjet.day_second[0] < Myobjet.day_first[0]){
                                MaterialToast.makeText(getActivity(), "تاریخ شروع بزرگتر از تاریخ پایان است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            }else {
                                // On a first pass a valid pair moves straight on to the next step.
                                // When dates were restored, only the next card is shown and the
                                // user decides.
                                if (!Myobjet.got_date_morekhasi) {
                                    layout_kk_morekhasi_s2_date_next.setVisibility(View.VISIBLE);

                                    morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();
                                    Bundle arg = new Bundle();
                                    arg.putInt("type", 0);
                                    arg.putInt("id", id);
                                    morekhasi_s3.setArguments(arg);
                                    // Type 0 and the same container id are passed on, and this
                                    // fragment is swapped out of that container.
                                    getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s3).commit();
                                }
                                else {
                                    layout_kk_morekhasi_s2_date_next.setVisibility(View.VISIBLE);
                                }

                            }

                        }

                    }

                };

                // The picker opens at today's Persian date, not at a previously chosen date.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        onDateSetListener,
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

                datePickerDialog.setTypeface("DroidNaskh-Regular");

                // Both pickers share the DATEPICKER tag in the activity's fragment manager.
                datePickerDialog.show(getActivity().getFragmentManager(), DATEPICKER);
            }
        });




        layout_kk_morekhasi_s2_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // fromselected lives in Myobjet, so a start flagged earlier in the flow also lets
                // the end picker open.
                if (Myobjet.fromselected[0]){
                    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int yearEnd, int monthEnd, int dayEnd) {

                            String date;
                            String date_fa;
                            // Same padding rules as the start picker. For example, monthEnd 11 and
                            // dayEnd 3 give year/12/03.
                            if ((monthEnd + 1) <= 9){
                                if ((dayEnd) <= 9){
                                    date = yearEnd+"/"+0+(monthEnd+1)+"/"+0+dayEnd;
                                    date_fa =
                                            set_int(""+yearEnd+"")+"/"+
                                                    set_int("0")+set_int((monthEnd+1)+"")+"/"+
                                                    set_int("0")+set_int(""+dayEnd+"");
                                }else {
                                    date = yearEnd+"/"+0+(monthEnd+1)+"/"+(dayEnd);
                                    date_fa =
                                            set_int(""+yearEnd+"")+"/"+
                                                    set_int("0")+set_int((monthEnd+1)+"")+"/"+
                                                    set_int(""+dayEnd+"");

                                }
                            }
                            else {
                                date = yearEnd+"/"+(monthEnd+1)+"/"+(dayEnd <= 9 ? "0" : "")+dayEnd;
                                date_fa =
                                        set_int(""+yearEnd+"")+"/"+
                                                set_int((monthEnd+1)+"")+"/"+
                                                set_int((dayEnd <= 9 ? "0" : "")+dayEnd);
                            }






                            layout_kk_morekhasi_s2_date_end_change.setText(date_fa);
                            bg_date_to.setBackgroundResource(R.drawable.mor_acc_grad);
                            tick_card_to.setVisibility(View.VISIBLE);

                            Myobjet.rqmorekhasi.ToDate = date;

                            Myobjet.toselected[0] = true;

                            // Both flags are always true here, since the end picker opens only
                            // after a start date and toselected was just set. So the end month and
                            // day are always recorded.
                            if (Myobjet.toselected[0] && Myobjet.fromselected[0]){
                                // The end values are recorded only here, so the start listener
                                // compares against whatever end was picked last.
                                Myobjet.mounth_second[0] = yearEnd * 12 + monthEnd;
                                Myobjet.day_second[0] = dayEnd;
                                // Same order as the start listener: month mismatch first, then a
                                // day earlier than the start day.
                                if(Myobjet.mounth_first[0] != Myobjet.mounth_second[0]){
                                    MaterialToast.makeText(getActivity(), "تاریخ شروع و پایان مرخصی باید در یک ماه باشد", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                }else {
                                    // For example, start day 10 with end day 9 in the same month
                                    // shows the warning. In that case ToDate and the card have
                                    // already been updated above.
                                    if(Myobjet.day_second[0] < Myobjet.day_first[0]){
                                        MaterialToast.makeText(getActivity(), "تاریخ شروع بزرگتر از تاریخ پایان است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                    }else {
                                        // Same choice as after a start pick: advance on a first
                                        // pass, otherwise only reveal the next card.
                                        if (!Myobjet.got_date_morekhasi) {
                                            layout_kk_morekhasi_s2_date_next.setVisibility(View.VISIBLE);

                                            morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();
                                            Bundle arg = new Bundle();
                                            arg.putInt("type", 0);
                                            arg.putInt("id", id);
                                            morekhasi_s3.setArguments(arg);
                                            getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s3).commit();
                                        }else {
                                            layout_kk_morekhasi_s2_date_next.setVisibility(View.VISIBLE);
                                        }

                                    }

                                }

                            }
                        }
                    };

                    PersianCalendar persianCalendar = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            onDateSetListener,
                            persianCalendar.getPersianYear(),
                            persianCalendar.getPersianMonth(),
                            persianCalendar.getPersianDay()
                    );

                    datePickerDialog.setTypeface("DroidNaskh-Regular");

                    datePickerDialog.show(getActivity().getFragmentManager(), DATEPICKER);
                }else {
                    // Without a start date, only a warning toast appears and no picker opens.
                    MaterialToast.makeText(getActivity(), "ابتدا تاریخ شروع مرخصی را مشخض نمایید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }

            }
        });

        // The next card does no date check itself. It relies on being visible only after a valid
        // pair or restored dates.
        layout_kk_morekhasi_s2_date_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 0);
                    arg.putInt("id", id);
                    morekhasi_s3.setArguments(arg);
                    getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s3).commit();

            }
        });






        // Goes back to the first step in the same container and passes only the id. The request
        // data in Myobjet is kept.
        acc_s2_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                morekhasi_fragment_s1 morekhasi_s1 = new morekhasi_fragment_s1();
                Bundle arg = new Bundle();
                arg.putInt("id", id);
                morekhasi_s1.setArguments(arg);
                getActivity().getFragmentManager().beginTransaction().replace(id, morekhasi_s1).commit();
            }
        });

    }

    /**
     * Fragment-manager tag shared by both date pickers.
     */
    private static final String DATEPICKER = "DatePickerDialog";
    private static final String TIMEPICKER = "TimePickerDialog";






    // Converts Latin digits to Persian digits for display
    public String set_int(String nember){
        // Each replace handles one digit across the whole string. None of the replacement
        // characters is a Latin digit, so later passes never alter earlier output. Slashes and
        // other characters pass through, so "1402/07/05" keeps its separators. A null input throws
        // NullPointerException.
        String req = nember.replace("0", "۰")
                .replace("1", "\u06f1")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹");
        return req;
    }

}
