/*
 * Activity whose button adds one reminder row to ReminderEntranceDatabase and schedules it through
 * AlarmReceiver2 for three days from now, at the current time of day. The click handler first
 * splits two fixed time strings into hour, minute and second fields, then builds the alarm time in
 * mCalendar from the current clock. The row id returned by addReminder is passed to setAlarm,
 * which ties the alarm to the row just inserted.
 */
package com.ZALBERIO.punchcard_release;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.reminder.AlarmReceiver2;
import com.ZALBERIO.punchcard_release.reminder.ReminderEntrance;
import com.ZALBERIO.punchcard_release.reminder.ReminderEntranceDatabase;

import java.util.Calendar;

public class sample_calender extends AppCompatActivity {
    String hour_start_reminder, hour_end_reminder;
    int h_start, m_start, s_start, s_end, h_end, m_end;
    Button button;
    private Calendar mCalendar;
    int year, dayOfMonth, month, hourOfDay, minute, second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_calender);
        button = findViewById(R.id.bt);

        mCalendar = Calendar.getInstance();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hour_start_reminder = "16:00:07";
                hour_end_reminder = "03:04:00";

                // Splitting on ':' yields three parts, so "16:00:07" gives 16, 0 and 7; a string
                // with fewer than two colons would throw when the third part is read.
                String[] splitstart = hour_start_reminder.split(":");
                h_start = Integer.parseInt(splitstart[0]);
                m_start = Integer.parseInt(splitstart[1]);
                s_start = Integer.parseInt(splitstart[2]);

                String[] splitend = hour_end_reminder.split(":");
                h_end = Integer.parseInt(splitend[0]);
                m_end = Integer.parseInt(splitend[1]);
                s_end = Integer.parseInt(splitend[2]);


                ReminderEntranceDatabase db = new ReminderEntranceDatabase(sample_calender.this);

                int Rid = db.addReminder(new ReminderEntrance(
                        "getAttendance66.Data.Gate.getOfficeName()", "getAttendance66.Data.Gate.getOfficeName()", "mTime", "0", "enid", "getAttendance66.Data.Gate.getEncOfficeId()", "lat", "Long", "Margin_lat", "Margin_long")
                );

                Calendar cc = Calendar.getInstance();
                cc.setTimeInMillis(System.currentTimeMillis());

                mCalendar.set(Calendar.MONTH, cc.get(Calendar.MONTH));
                mCalendar.set(Calendar.YEAR, cc.get(Calendar.YEAR));
                // Calendar is lenient by default, so a day past the end of the month rolls over:
                // 30 January plus 3 becomes 2 February.
                mCalendar.set(Calendar.DAY_OF_MONTH, cc.get(Calendar.DAY_OF_MONTH) + 3);
                mCalendar.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
                mCalendar.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));
                mCalendar.set(Calendar.SECOND, cc.get(Calendar.SECOND));


                // Reading the fields back makes the calendar recompute them, so these hold the
                // rolled-over date.
                year = mCalendar.get(Calendar.YEAR);
                dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
                month = mCalendar.get(Calendar.MONTH);
                hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
                minute = mCalendar.get(Calendar.MINUTE);
                second = mCalendar.get(Calendar.SECOND);


                AlarmReceiver2 alarm = new AlarmReceiver2();
                alarm.setAlarm(sample_calender.this.getApplicationContext(), mCalendar, Rid);
            }
        });
    }
}
