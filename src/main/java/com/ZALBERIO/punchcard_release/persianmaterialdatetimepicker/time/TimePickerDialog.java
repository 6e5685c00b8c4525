/*
 * Wraps a RadialPickerLayout in an AlertDialog titled through DatePickerDialog.title. Confirming
 * reads the hour and minute off the layout and passes them to the listener. Cancelling, by button
 * or by backing out, goes through onCancel, which calls the optional cancel listener.
 */
package com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.date.DatePickerDialog;

/**
 * Picks a time of day on a RadialPickerLayout and hands back the hour (0-23) and the minute.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * Given by newInstance and called only from the confirm button.
     */
    private OnTimeSetListener callback;
    /**
     * Optional; when null, cancelling only closes the dialog.
     */
    private DialogInterface.OnCancelListener onCancelListener;
    private int hourOfDay, minute;
    private boolean is24HourMode;
    private String fontName;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /** Font of the dialog's title, loaded from assets/fonts/&lt;name&gt;.ttf. */
    public void setTypeface(String fontName) {
        this.fontName = fontName;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built fresh each time the dialog is created, from the stored start hour, minute and
        // mode.
        RadialPickerLayout face = new RadialPickerLayout(getActivity(), hourOfDay, minute, is24HourMode);
        // The negative button cancels rather than just dismissing, so it reaches onCancel and the
        // cancel listener the same way a back press does.
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(DatePickerDialog.title(getActivity(), "انتخاب ساعت", fontName))
                .setView(face)
                .setPositiveButton("تایید", (dialog, which) -> callback.onTimeSet(face, face.getHours(), face.getMinutes()))
                .setNegativeButton("انصراف", (dialog, which) -> dialog.cancel())
                .create();
    }

    /**
     * The dialog reports cancellation to the fragment, and the fragment forwards it to the
     * listener, if one is set, after the base handling.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
