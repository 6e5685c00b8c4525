/*
 * Shows Person2 rows in a RadioAdapter list, each with its date converted to Extended Arabic-Indic
 * digits and colored by result. Clicking a row's radio or text fills the detail views handed to
 * the constructor, records the row in mSelectedItem, copies its fields into the adapter's own
 * fields for the getters, and refreshes every row. The answer date doubles as status: the pending
 * text marks a request with no answer yet, and both the row color and the detail result follow the
 * same accepted, pending, rejected order.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Person2Adapter extends RadioAdapter<Person2> {
    /**
     * Copies of the last clicked row's fields, read by the getters; they keep Java defaults until
     * a row is clicked, and the click does not set mdate.
     */
    String mdate;
    boolean mtype;
    String mfromto;
    boolean mresult;
    String date_answ;
    Typeface face1;
    TextView date_detail,desc,type,desc_2,result_txt,title_em;
    ImageView image_type_leaves,cancel_invite;
    public Person2Adapter(Context context, ArrayList<Person2> items,TextView date_detail,TextView desc,TextView type,TextView desc_2,ImageView image_type_leaves,ImageView cancel_invite,TextView title,TextView result
    ) {
        super(context, items);
        mItems = items;
        this.date_detail=date_detail;
        this.desc=desc;
        this.type=type;
        this.desc_2=desc_2;
        this.image_type_leaves=image_type_leaves;
        this.cancel_invite=cancel_invite;
        this.title_em=title;
        this.result_txt=result;
        // Loaded once per adapter; createFromAsset throws if font/bhome.ttf is missing from the
        // assets.
        face1= Typeface.createFromAsset(context.getAssets(), "font/bhome.ttf");
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);
        // set_int turns ASCII digits into Extended Arabic-Indic ones, e.g. 12:30 becomes ۱۲:۳۰.
        holder.mText.setText(set_int(mItems.get(i).mdate));
        holder.mText.setGravity(Gravity.RIGHT);
        // Accepted rows turn green and answered but unaccepted rows turn red. Rows whose answer
        // equals the pending text keep the row's own text color.
        if (mItems.get(i).mresult){
            holder. mText.setTextColor(Color.parseColor("#11F64F"));
        }
        else if (!mItems.get(i).date_answ.equals("در حال بررسی"))
        {holder. mText.setTextColor(Color.parseColor("#FF3434"));}
        else
        {holder. mText.setTextColor(Color.parseColor("#212121"));}
        // The listener captures the position i of this bind, so each rebind creates a new one for
        // the row's current position.
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title_em.setVisibility(View.INVISIBLE);
                date_detail.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                result_txt.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                desc_2.setVisibility(View.VISIBLE);
                image_type_leaves.setVisibility(View.VISIBLE);
                // mSelectedItem belongs to RadioAdapter; setting it before the refresh at the end
                // lets every row redraw against the new choice.
                mSelectedItem = i;
                mtype=mItems.get(i).mtype;
                mfromto=mItems.get(i).mfromto;
                mresult=mItems.get(i).mresult;
                date_answ=mItems.get(i).date_answ;
                desc.setTypeface(face1);
                // mtype true picks the calendar icon and labels mfromto as the request date; false
                // picks the clock icon and labels it as hours.
                if (mtype){
                    type.setText(" نوع : روزانه");
                    date_detail.setText(" تاریخ درخواست : \n"+mfromto);
                    image_type_leaves.setBackgroundResource(R.drawable.calender_svg);
                }else {
                    type.setText("نوع : ساعتی");
                    date_detail.setText(" ساعات : \n"+mfromto);
                    image_type_leaves.setBackgroundResource(R.drawable.clock_svg);
                }
                // A pending answer shows a dash instead of a date.
                if (mItems.get(i).date_answ.equals("در حال بررسی")){
                    desc.setText("تاریخ پاسخ داده شده: \n - ");
                }else { desc.setText("تاریخ پاسخ داده شده: \n"+mItems.get(i).date_answ);}
                if (mItems.get(i).Isesteh){
                    desc_2.setText(" به علت کسالت: بله ");
                }else {desc_2.setText(" به علت کسالت: خیر ");}
                // Checked in the same order as the row color, so an accepted row wins even if its
                // answer text is pending; setBackgroundResource(0) removes the badge for pending
                // rows.
                if (mresult){
                    cancel_invite.setBackgroundResource(R.drawable.mor_acc_grad);
                    result_txt.setText("موافقت شده");
                }
                else if (mItems.get(i).date_answ.equals("در حال بررسی")){
                    cancel_invite.setBackgroundResource(0);
                    result_txt.setText("در حال بررسی");}
                else {
                    cancel_invite.setBackgroundResource(R.drawable.exit_grad);
                    result_txt.setText("رد شده");}
                // Refreshes every row rather than just the old and new choice, since the previous
                // selection's position is not kept here.
                notifyItemRangeChanged(0,mItems.size());
            }
        };
        holder.mRadio.setOnClickListener(cl);
        holder.mText.setOnClickListener(cl);
    }
    /**
     * These getters return the values copied at the last click.
     */
    public String getMdate() {
        return mdate;
    }
    public boolean getMtype() {
        return mtype;
    }
    public String getMfromto() {
        return mfromto;
    }
    public boolean getMresult() {
        return mresult;
    }
    public String getDate_answ() {
        return date_answ;
    }
    /**
     * Opposite of the receiver's set_int: ASCII 0 to 9 become U+06F0 to U+06F9 and other
     * characters stay; a null date throws.
     */
    public String set_int(String gu){
        return gu.replace("0","\u06f0").replace("1","\u06f1").replace("2","\u06f2").replace("3","\u06f3").replace("4","\u06f4").replace("5","\u06f5").replace("6","\u06f6").replace("7","\u06f7").replace("8","\u06f8").replace("9","\u06f9");
    }
}
