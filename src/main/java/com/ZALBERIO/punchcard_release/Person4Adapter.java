/*
 * Binds Person4 items into radio rows labelled by their date in Persian digits and coloured green
 * or red by the state flag. A click on a row's radio or label records the selection, copies the
 * item's type, result, date and time range into adapter fields and fills a detail panel of
 * caller-supplied views. It hides one title view, reveals the rest, picks a label and icon by the
 * type flag, and shows hours only for items whose type flag is false. The getters return the last
 * clicked values and are null before any click.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Person4Adapter extends RadioAdapter<Person4> {

    TextView desc, desc_2, date_detail ,type,title_em;
    ImageView image_type_leaves;
    boolean mtype;
    String mresult;
    String mdate;
    String mfromto, date_answ;
    TextView result_txt,desc34;
    ImageView cancel_invite;

    public Person4Adapter(Context context, ArrayList<Person4> items, TextView date_detail, TextView desc, TextView type, TextView desc_2,
                          ImageView image_type_leaves, ImageView cancel_invite, TextView title_em, TextView desc34) {
        super(context, items);
        this.mItems = items;
        this.date_detail = date_detail;
        this.desc = desc;
        this.type = type;
        this.desc_2 = desc_2;
        this.image_type_leaves = image_type_leaves;
        this.cancel_invite = cancel_invite;
        this.title_em = title_em;
        this.desc34 = desc34;


    }

    @Override
    public void onBindViewHolder(final RadioAdapter.ViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);
        // The date is converted digit by digit by set_int; a null date throws here.
        holder.mText.setText(set_int(mItems.get(i).mdate));
        holder.mText.setGravity(Gravity.RIGHT);
        if (mItems.get(i).mstate == true) {
            holder.mText.setTextColor(Color.parseColor("#11F64F"));
        } else {
            holder.mText.setTextColor(Color.parseColor("#FF3434"));
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_em.setVisibility(View.INVISIBLE);
                date_detail.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                desc_2.setVisibility(View.VISIBLE);
                desc34.setVisibility(View.VISIBLE);
                // A fresh scrolling method on each click lets long result text scroll inside
                // desc_2.
                desc_2.setMovementMethod(new ScrollingMovementMethod());
                image_type_leaves.setVisibility(View.VISIBLE);

                mSelectedItem = i;



                mtype = mItems.get(i).mtype;
                mresult = mItems.get(i).mresult;
                // The date is kept twice, in mdate and date_answ, each with its own getter.
                mdate = date_answ = mItems.get(i).mdate;
                mfromto = mItems.get(i).time;

                if(mtype==true){
                    type.setText( " نوع : روزانه");
                    image_type_leaves.setBackgroundResource(R.drawable.calender_svg);
                }else{
                    type.setText("نوع : ساعتی");
                    image_type_leaves.setBackgroundResource(R.drawable.clock_svg);
                }

                    desc_2.setText(mresult);
                date_detail.setText("تاریخ: \n" + date_answ);
                // A true type flag shows a dash for hours; otherwise the stored time range is
                // shown on a new line.
                if(mItems.get(i).mtype){
                    desc.setText("ساعات : - ");
                }else{
                    desc.setText("ساعات : \n" + mfromto);
                }

                // Rebinds all rows so they pick up the new mSelectedItem.
                notifyItemRangeChanged(0, mItems.size());
            }
        };


        holder.mRadio.setOnClickListener(listener);
        holder.mText.setOnClickListener(listener);


    }


    public String getMdate() {

        return mdate;
    }

    public boolean getMtype() {
        return mtype;
    }

    public String getMfromto() {
        return mfromto;
    }

    public String getMresult() {
        return mresult;
    }

    public String getDate_answ() {
        return date_answ;
    }
    /**
     * Maps each ASCII digit to its Extended Arabic-Indic form, for example 1402/05/10 becomes
     * ۱۴۰۲/۰۵/۱۰; the order of replacements does not matter since no replacement yields an ASCII
     * digit.
     */
    public String set_int(String m){
        return m.replace("0","۰").replace("1","\u06f1").replace("2","۲").replace("3","۳")
                .replace("4","۴").replace("5","۵").replace("6","۶").replace("7","۷").replace("8","۸").replace("9","۹");
    }

}
