/*
 * Binds Person3 items into radio rows and drives a detail panel made of views handed in by the
 * caller. Each bind sets the row's label and resizes the panel's texts by the device's screen-size
 * class. A click on the row's radio or label records the selection, copies the item's name, image
 * and id into adapter fields, loads the image into the panel, reveals the panel and picks its
 * background from the item's result flag. The getters expose the last clicked values, and
 * setresult flips an item's flag, which only shows on the next click of that row.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class Person3Adapter extends RadioAdapter<Person3> {
    ImageView imgview;
    /**
     * Holds a fixed placeholder label until the first row click replaces it; mImage and mId stay
     * empty until then.
     */
    String mName = "نام دفتر" ;
    String mImage = "";
    String mId = "";
    TextView send,title_em,mtextView,desc,desc3;
    Context mcontext,ctx;
    Button button;
    ImageView cardView;
    public Person3Adapter(Context context, ArrayList<Person3> items,ImageView imageView,TextView textView,Button button,TextView desc,TextView send,
                          TextView title,TextView desc_2,ImageView grad) {
        super(context, items);
        this.mItems = items;
        this.imgview = imageView;
        this.mtextView = textView;
        this.mcontext = context;
        this.button = button;
        this.desc = desc;
        this.send = send;
        this.title_em = title;
        this.desc3 = desc_2;
        this.cardView = grad;
        this.ctx = context;
    }

    @Override
    public void onBindViewHolder(final RadioAdapter.ViewHolder holder, final int i) {

        super.onBindViewHolder(holder, i);
        holder.mText.setText(mItems.get(i).mName);
        // Masks the layout bits down to the size class; small or undefined sizes match no branch
        // below and keep the views' current text sizes.
        int screenSize =  ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
         if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
             mtextView.setTextSize(32);
             button.setTextSize(22);
             this.desc.setTextSize(32);
             this.send.setTextSize(32);
             this.title_em.setTextSize(32);
             this.desc3.setTextSize(32);
        }

        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mtextView.setTextSize(26);
            button.setTextSize(16);
            this.desc.setTextSize(26);
            this.send.setTextSize(26);
            this.desc3.setTextSize(26);
            this.title_em.setTextSize(26);
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            mtextView.setTextSize(14);
            button.setTextSize(14);
            this.desc.setTextSize(14);
            this.send.setTextSize(14);
            this.desc3.setTextSize(14);
            this.title_em.setTextSize(14);
        }
        // One listener serves both the radio and the label, capturing position i at bind time.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectedItem = i;
                mName = mItems.get(i).mName;
                mImage = mItems.get(i).mImage;
                mId = mItems.get(i).mId;
                // getmImage returns the URL just copied from the clicked item, so the load targets
                // that item; the logo shows while loading and on error.
                CostumVolleyRequest.getInstance(mcontext).getImageLoader().get(getmImage(),
                        ImageLoader.getImageListener(imgview,
                                R.mipmap.logo,
                                R.mipmap.logo));

               mtextView.setText(mName);
                mtextView.setVisibility(View.VISIBLE);
                imgview.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
              desc.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);
                desc3.setVisibility(View.VISIBLE);
                // A failure while setting either text is caught and ignored, leaving the panel's
                // previous text in place.
                try{
                    desc.setText(mItems.get(i).mDesc);
                }catch(Exception r){

                }
                try{
                    send.setText( mItems.get(i).mSend);
                }catch (Exception t){

                }
            title_em.setVisibility(View.INVISIBLE);
            // Only the true branch replaces the button's click listener, with one that shows a
            // toast.
            if(mItems.get(i).result){
                cardView.setBackgroundResource(R.drawable.mor_acc_grad);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mcontext,"جواب دعوت نامه قبلا ارسال شده است..",Toast.LENGTH_LONG).show();

                    }
                });

            }else{
                cardView.setBackgroundResource(R.drawable.mor_grad);
        }


                // Rebinds every row so each reflects the new mSelectedItem.
                notifyItemRangeChanged(0,mItems.size());
            }
        };


        holder.mRadio.setOnClickListener(listener);
        holder.mText.setOnClickListener(listener);
    }
    public String getmName(){
        return mName;
    }
    public String getmImage(){
        return mImage;
    }
    public String getmId(){
        return mId;
    }
    public  int geti(){
        return mSelectedItem;
    }
    /**
     * Throws if i is outside the list; the new flag is read by the next click on row i.
     */
    public void setresult(int i){
        mItems.get(i).result = true;
    }



}
