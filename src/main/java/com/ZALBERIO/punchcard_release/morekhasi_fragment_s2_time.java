/*
 * Runs the time-based step of a multi-step request flow. The user picks a Persian-calendar date, a
 * start time and an end time; each choice is written into the shared Myobjet.rqmorekhasi object,
 * and the screen shows it with Persian digits. onCreateView inflates the layout, reads the
 * container id from the arguments and calls opentime_morkhasi, which wires up every click
 * listener. The pickers share state through static Myobjet flags and hour/minute arrays, so order
 * matters: the end picker opens only after a start is set, and each time picker checks its value
 * against the other's stored value. Once all three flags are set, the fragment either moves on to
 * morekhasi_fragment_s3 or, when Myobjet.got_date_morekhasi is set, only reveals the next button.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.Calendar;

/**
 * Keeps no selection state of its own beyond the views, so anything a later step needs lives in
 * Myobjet and survives replacing this fragment.
 */
public class morekhasi_fragment_s2_time extends Fragment {
    View view;
    ConstraintLayout layout_kk_morekhasi_s2_date, layout_kk_morekhasi_s2_time, morekhasi_s3_layout, sr_page, wich_way;
    /**
     * Used both as the container view id in every replace() call and as the "id" argument passed
     * on to the next fragment. If the arguments lack it, it stays 0.
     */
    int id;
    Typeface face, face1;

    ImageView bg_card_tarikh, bg_card_5, bg_card_4, tick_card_tarikh, tick_card_5, tick_card_4;

    /**
     * Tags under which the picker dialogs are added to the activity's fragment manager.
     */
    private static final String DATEPICKER = "DatePickerDialog";
    private static final String TIMEPICKER = "TimePickerDialog";
    public static boolean is_dialog_open = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialogsheet_morekhasi_s2_time, container, false);
        // Marks this step as open in shared static state, where other code can read it.
        Myobjet.morekhasi_s2_time_open = true;
        TextView title_daftar = view.findViewById(R.id.title_daftar);

        bg_card_tarikh = view.findViewById(R.id.bg_card_tarikh);
        bg_card_5 = view.findViewById(R.id.bg_card_5);
        bg_card_4 = view.findViewById(R.id.bg_card_4);

        tick_card_4 = view.findViewById(R.id.tick_card_4);
        tick_card_5 = view.findViewById(R.id.tick_card_5);
        tick_card_tarikh = view.findViewById(R.id.tick_card_tarikh);

        Bundle bundle = this.getArguments();

        // With no arguments, id keeps its default of 0. The later replace() calls then target
        // container id 0.
        if (bundle != null) {
            id = bundle.getInt("id");
        }

        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes only this fragment and then clears the request fields, so an abandoned
                // request leaves no office id or name behind.
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .remove(morekhasi_fragment_s2_time.this)
                        .commit();
                Myobjet.rqmorekhasi.EncOfficeId = "";
                Myobjet.rqmorekhasi.EncOfficeId = "";
                Myobjet.rqmorekhasi.name = "";

            }
        });

        // The regular face is applied to the three label texts in opentime_morkhasi, so the fonts
        // must be loaded before that call.
        face = Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getActivity().getAssets(), "font/sans_bold.ttf");

        // Runs after the fonts are loaded, because it reads face.
        opentime_morkhasi();

        return view;
    }

    /**
     * Binds the date, start, end, back and next controls. All handlers write to Myobjet and to the
     * card views held in fields, so this must run after those fields are looked up in
     * onCreateView.
     */
    private void opentime_morkhasi() {


        final ConstraintLayout morekhasi_s2_time_date = view.findViewById(R.id.morekhasi_s2_time_date);
        final ConstraintLayout morekhasi_s2_time_start = view.findViewById(R.id.morekhasi_s2_time_start);
        final ConstraintLayout morekhasi_s2_time_end = view.findViewById(R.id.morekhasi_s2_time_end);
        ConstraintLayout per_s2_time = view.findViewById(R.id.per_s2_time);
        final ConstraintLayout morekhasi_s2_time_next = view.findViewById(R.id.acc_s2_time);
        // Hidden until the date and both times are known. It is shown either by the prefill below
        // or by a picker callback that completes the set.
        morekhasi_s2_time_next.setVisibility(View.INVISIBLE);
        final TextView morekhasi_s2_time_date_text = view.findViewById(R.id.morekhasi_s2_time_date_text);
        final TextView morekhasi_s2_time_start_text = view.findViewById(R.id.morekhasi_s2_time_start_text);
        final TextView morekhasi_s2_time_end_text = view.findViewById(R.id.morekhasi_s2_time_end_text);
        final TextView morekhasi_s2_time_date_change = view.findViewById(R.id.morekhasi_s2_time_date_change);
        final TextView morekhasi_s2_time_start_change = view.findViewById(R.id.morekhasi_s2_time_start_change);
        final TextView morekhasi_s2_time_end_change = view.findViewById(R.id.morekhasi_s2_time_end_change);


        morekhasi_s2_time_date_text.setTypeface(face);
        morekhasi_s2_time_start_text.setTypeface(face);
        morekhasi_s2_time_end_text.setTypeface(face);

        // On a return visit the stored request values are shown again, converted to Persian
        // digits. All three cards are marked done and next is shown, without re-checking the
        // selection flags.
        if (Myobjet.got_date_morekhasi) {
            morekhasi_s2_time_date_change.setText(set_int(Myobjet.rqmorekhasi.FromDate));
            bg_card_tarikh.setBackgroundResource(R.drawable.mor_acc_grad);
            tick_card_tarikh.setVisibility(View.VISIBLE);
            morekhasi_s2_time_start_change.setText(set_int(Myobjet.rqmorekhasi.FromTime));
            bg_card_5.setBackgroundResource(R.drawable.mor_acc_grad);
            tick_card_5.setVisibility(View.VISIBLE);
            morekhasi_s2_time_end_change.setText(set_int(Myobjet.rqmorekhasi.ToTime));
            bg_card_4.setBackgroundResource(R.drawable.mor_acc_grad);
            tick_card_4.setVisibility(View.VISIBLE);
            morekhasi_s2_time_next.setVisibility(View.VISIBLE);
        }


        morekhasi_s2_time_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Formats the chosen date as ASCII "year/MM/dd" for the request and as the same
                // text in Persian digits for the card. It then advances the flow if the times are
                // already set.
                DatePickerDialog.OnDateSetListener persianDatePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {


                        String s_day, s_month, s_month2, s_month3;
                        // The picker's month is shifted up by one before formatting, matching the
                        // zero-based month index used for the initial date.
                        month = month + 1;

                        // Zero-pad month and day to two digits
                        if (month <= 9) {
                            // s_month and s_day hold either a "0" pad or "" in each of the four
                            // branches. For example, shifted month 3 and day 12 take the first
                            // outer branch's else: the stored date becomes year + "/03/12".
                            if (day <= 9) {
                                s_day = "0";
                                s_month = "0";
                                s_month2 = day + "";
                                s_month3 = month + "";
                                Myobjet.rqmorekhasi.FromDate = year + "/" + s_month + month + "/" + s_day + day;
                            } else {
                                s_day = "";
                                s_month = "0";
                                s_month2 = day + "";
                                s_month3 = month + "";
                                Myobjet.rqmorekhasi.FromDate = year + "/" + s_month + month + "/" + day;
                            }
                        } else {
                            if (day <= 9) {
                                s_day = "0";
                                s_month = "";
                                s_month2 = day + "";
                                s_month3 = month + "";
                                Myobjet.rqmorekhasi.FromDate = year + "/" + month + "/" + s_day + day;
                            } else {
                                s_day = "";
                                s_month = "";
                                s_month2 = day + "";
                                s_month3 = month + "";
                                Myobjet.rqmorekhasi.FromDate = year + "/" + month + "/" + day;

                            }
                        }

                        // Rebuilds the display text from the same pad and number parts, each
                        // converted by set_int, so the card matches FromDate digit for digit.
                        String sYear = year + "";
                        String sYear1 = set_int(sYear);
                        s_month2 = set_int(s_month2);
                        s_month3 = set_int(s_month3);
                        s_day = set_int(s_day);
                        s_month = set_int(s_month);
                        morekhasi_s2_time_date_change.setText(sYear1 + "/" + s_month + s_month3 + "/" + s_day + s_month2);
                        bg_card_tarikh.setBackgroundResource(R.drawable.mor_acc_grad);
                        tick_card_tarikh.setVisibility(View.VISIBLE);

                        // Only this handler sets the date flag. The check below is repeated in
                        // each picker so that whichever choice completes the set triggers the step
                        // change.
                        Myobjet.dateselected[0] = true;
                        if (Myobjet.dateselected[0] && Myobjet.toselected[0] && Myobjet.fromselected[0]) {
                            // On a first pass the flow jumps straight to the next step with type 1
                            // and the same id. When the date came from stored data, only the next
                            // button is shown and the user moves on by hand.
                            if (!Myobjet.got_date_morekhasi) {
                                morekhasi_s2_time_next.setVisibility(View.VISIBLE);

                                morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();

                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putInt("id", id);
                                morekhasi_s3.setArguments(bundle);
                                getActivity().getFragmentManager()
                                        .beginTransaction()
                                        .replace(id, morekhasi_s3)
                                        .commit();
                            } else
                                morekhasi_s2_time_next.setVisibility(View.VISIBLE);

                        }

                    }
                };
                // The dialog opens on today's Persian date.
                PersianCalendar initDate = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(persianDatePickerListener,
                        initDate.getPersianYear(),
                        initDate.getPersianMonth(),
                        initDate.getPersianDay()
                );
                datePickerDialog.setTypeface("DroidNaskh-Regular");
                datePickerDialog.show(getActivity().getFragmentManager(),DATEPICKER);
            }
        });

        morekhasi_s2_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a zero-padded 24-hour "HH:mm" string from the picker values. For example,
                // 7 and 5 give "07:05".
                TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        String hour = "";
                        if (hourOfDay < 10)
                            hour = "0";
                        hour = hour + String.valueOf(hourOfDay);
                        String min = "";
                        if (minute < 10)
                            min = "0";
                        min = min + String.valueOf(minute);

                        String time = hour + ":" + min;
                        // a start after the end already chosen is refused, as the end picker
                        // refuses an end before the start ("HH:mm" texts compare in time order)
                        if (Myobjet.toselected[0] && time.compareTo(Myobjet.rqmorekhasi.ToTime) > 0) {
                            MaterialToast.makeText(getActivity(), "ساعت پایانی کوچکتر از ساعت شروع است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            return;
                        }

                        // Converted only after the check above, because the comparison needs the
                        // ASCII form stored in ToTime.
                        hour = set_int(hour);
                        min = set_int(min);
                        String time1 = hour + ":" + min;


                        morekhasi_s2_time_start_change.setText(time1);
                        bg_card_5.setBackgroundResource(R.drawable.mor_acc_grad);
                        tick_card_5.setVisibility(View.VISIBLE);
                        // Stored as ASCII. The hour and minute are also kept as numbers in
                        // hour_first and minute_first, which the end picker compares against.
                        Myobjet.rqmorekhasi.FromTime = time;
                        Myobjet.fromselected[0] = true;
                        Myobjet.hour_first[0] = hourOfDay;
                        Myobjet.minute_first[0] = minute;

                        // The same completion check as in the date handler, so picking the start
                        // last also advances the flow.
                        if (Myobjet.dateselected[0] && Myobjet.toselected[0] && Myobjet.fromselected[0]) {
                            if (!Myobjet.got_date_morekhasi) {
                                morekhasi_s2_time_next.setVisibility(View.VISIBLE);

                                morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();

                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putInt("id", id);
                                morekhasi_s3.setArguments(bundle);
                                getActivity().getFragmentManager()
                                        .beginTransaction()
                                        .replace(id, morekhasi_s3)
                                        .commit();
                            } else
                                morekhasi_s2_time_next.setVisibility(View.VISIBLE);
                        }
                    }
                };

                PersianCalendar now = new PersianCalendar();
                // Starts the dialog at the current hour and minute. The listener receives
                // hourOfDay, which the padding above treats as 0 to 23.
                TimePickerDialog tpd = TimePickerDialog.newInstance(timePickerDialogListener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                tpd.setTypeface("DroidNaskh-Regular");

                // Cancelling only logs. No flag or stored time changes, so an earlier start stays
                // in place.
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d(TIMEPICKER, "Dialog was cancelled");
                    }
                });
                tpd.show(getActivity().getFragmentManager(), TIMEPICKER);

            }
        });

        morekhasi_s2_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The end time can only be picked after a start time exists, because the check
                // below reads hour_first and minute_first.
                if (Myobjet.fromselected[0]) {
                    TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                            String hour = "";
                            if (hourOfDay < 10)
                                hour = "0";
                            hour = hour + String.valueOf(hourOfDay);
                            String min = "";
                            if (minute < 10)
                                min = "0";
                            min = min + String.valueOf(minute);

                            // time is the ASCII "HH:mm" form stored in ToTime, and time1 is the
                            // Persian-digit form for the card.
                            String time = hour + ":" + min;

                            hour = set_int(hour);
                            min = set_int(min);
                            String time1 = hour + ":" + min;


                            // These are written before the check, so a rejected end still
                            // overwrites the numeric end values. ToTime and toselected change only
                            // on success.
                            Myobjet.hour_second[0] = hourOfDay;
                            Myobjet.minute_second[0] = minute;

                            // End time must not be earlier than start time
                            if (Myobjet.hour_first[0] > Myobjet.hour_second[0] || (Myobjet.hour_first[0] == Myobjet.hour_second[0] && Myobjet.minute_second[0] < Myobjet.minute_first[0]))
                                MaterialToast.makeText(getActivity(), "ساعت پایانی کوچکتر از ساعت شروع است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            else {
                                // Reached when the end is at or after the start. For example,
                                // start 09:30 with end 09:15 is refused, while end 09:30 is
                                // accepted.
                                morekhasi_s2_time_end_change.setText(time1);
                                bg_card_4.setBackgroundResource(R.drawable.mor_acc_grad);
                                tick_card_4.setVisibility(View.VISIBLE);
                                Myobjet.toselected[0] = true;

                                Myobjet.rqmorekhasi.ToTime = time;

                                // The same completion check as the other handlers, so an end
                                // picked last also advances the flow.
                                if (Myobjet.dateselected[0] && Myobjet.toselected[0] && Myobjet.fromselected[0]) {
                                    if (!Myobjet.got_date_morekhasi) {
                                        morekhasi_s2_time_next.setVisibility(View.VISIBLE);

                                        morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();

                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 1);
                                        bundle.putInt("id", id);
                                        morekhasi_s3.setArguments(bundle);
                                        getActivity().getFragmentManager()
                                                .beginTransaction()
                                                .replace(id, morekhasi_s3)
                                                .commit();
                                    } else
                                        morekhasi_s2_time_next.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    };

                    PersianCalendar now = new PersianCalendar();
                    // Built the same way as the start dialog, starting at the current time.
                    TimePickerDialog tpd = TimePickerDialog.newInstance(timePickerDialogListener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                    tpd.setTypeface("DroidNaskh-Regular");

                    tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.d(TIMEPICKER, "Dialog was cancelled");
                        }
                    });
                    tpd.show(getActivity().getFragmentManager(), TIMEPICKER);
                } else
                    MaterialToast.makeText(getActivity(), "ابتدا ساعت شروع مرخصی را مشخض نمایید", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

            }
        });

        // Goes back to the first step in the same container, passing only id. Values already in
        // Myobjet are left as they are.
        per_s2_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morekhasi_fragment_s1 morekhasi_s1 = new morekhasi_fragment_s1();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                morekhasi_s1.setArguments(bundle);
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .replace(id, morekhasi_s1)
                        .commit();
            }
        });

        // Used when the date came from stored data, or after returning to this screen. It opens
        // the next step with the same type and id as the automatic jump.
        morekhasi_s2_time_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                morekhasi_fragment_s3 morekhasi_s3 = new morekhasi_fragment_s3();

                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("id", id);
                morekhasi_s3.setArguments(bundle);
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .replace(id, morekhasi_s3)
                        .commit();

            }
        });


    }


    // Replaces ASCII digits with Persian digits
    public String set_int(String section) {
        // Each digit is replaced with its counterpart in the U+06F0 to U+06F9 range, and every
        // other character is kept. For example, "09:05" keeps its colon and has four digits
        // replaced. An empty string comes back empty, and a null argument throws a
        // NullPointerException at the first replace.
        section = section.replace("0", "\u06f0");
        section = section.replace("1", "\u06f1");
        section = section.replace("2", "\u06f2");
        section = section.replace("3", "\u06f3");
        section = section.replace("4", "\u06f4");
        section = section.replace("5", "\u06f5");
        section = section.replace("6", "\u06f6");
        section = section.replace("7", "\u06f7");
        section = section.replace("8", "\u06f8");
        section = section.replace("9", "\u06f9");
        return section;
    }

}
