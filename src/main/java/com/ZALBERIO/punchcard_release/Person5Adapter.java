/*
 * Lists Person5 items as radio rows that share one rating bar and one photo view, keeping each
 * row's rating in the shared Myobjet.rq_save_result.Rates list by row index. Binding row i grows
 * that list to cover i, stamps entry i with the item's id and points the rating bar at the
 * selected row. A click on the radio or label moves the selection, loads that person's photo and
 * shows the stored rating. position_item ties the two together, so a rating change lands in the
 * entry of the currently selected row.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.Rq_save_result;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class Person5Adapter extends RadioAdapter<Person5> {

    ArrayList<Person5> person5s = new ArrayList<>();
    ImageView img;
    public int position_item = 0;
    RatingBar ratebar;
    Context ctx;
    /**
     * Collects the radio of each bound holder so the click handlers can uncheck all of them; a
     * rebound holder is added again.
     */
    ArrayList<RadioButton> radioButtons= new ArrayList<>();

    public Person5Adapter(Context context, ArrayList<Person5> items, ImageView imageView, RatingBar ratingBar) {
        super(context, items);
     // a new list of people starts a new set of rates
     Myobjet.rq_save_result.Rates.clear();
     img = imageView ;
     person5s = items;
     ctx = context;
     ratebar = ratingBar;
    }

    @Override
    public void onBindViewHolder(final RadioAdapter.ViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);

        radioButtons.add(holder.mRadio);

        holder.mText.setText(person5s.get(i).mName);

        // Entry i is row i's: entries are added up to row i, and binding a row again adds none.
        while (Myobjet.rq_save_result.Rates.size() <= i) {
            Myobjet.rq_save_result.Rates.add(new Rq_save_result.RateModel12());
        }
        Myobjet.rq_save_result.Rates.get(i).TargetEncRel = person5s.get(i).mId;
        // Each bind replaces the bar's listener with an equivalent one, which reads position_item
        // at change time rather than i.
        ratebar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Ratings are truncated, so 3.5 stars stores 3.
                Myobjet.rq_save_result.Rates.get(position_item).Rate = (int) v;
            }
        });

        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop's i shadows the row position only inside the loop; after it, i again
                // refers to the bound row.
                for(int i =0;i<radioButtons.size();i++){
                    radioButtons.get(i).setChecked(false);
                }
                holder.mRadio.setChecked(true);
                // Updated before setRating below, so if that call fires the rating listener, it
                // writes into this row's own entry rather than the previously selected one.
                position_item = i;
                CostumVolleyRequest.getInstance(ctx).getImageLoader().get(person5s.get(i).mImage,
                        ImageLoader.getImageListener(img,
                                R.mipmap.person,
                                R.mipmap.person));
                ratebar.setRating(Myobjet.rq_save_result.Rates.get(i).Rate);
            }
        });
        holder.mRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i =0;i<radioButtons.size();i++){
                    radioButtons.get(i).setChecked(false);
                }
               holder.mRadio.setChecked(true);
                position_item = i;
                CostumVolleyRequest.getInstance(ctx).getImageLoader().get(person5s.get(i).mImage,
                        ImageLoader.getImageListener(img,
                                R.mipmap.person,
                                R.mipmap.person));
                ratebar.setRating(Myobjet.rq_save_result.Rates.get(i).Rate);
            }
        });

        // Row 0 is preselected; binding the selected row again keeps it checked.
        if(i==position_item){
            holder.mRadio.setChecked(true);
            CostumVolleyRequest.getInstance(ctx).getImageLoader().get(person5s.get(i).mImage,
                    ImageLoader.getImageListener(img,
                            R.mipmap.person,
                            R.mipmap.person));
        }

    }

    /**
     * Same digit mapping as Person4Adapter.set_int.
     */
    public String set_int(String m){
        return m.replace("0","۰").replace("1","\u06f1").replace("2","۲").replace("3","۳")
                .replace("4","۴").replace("5","۵").replace("6","۶").replace("7","۷").replace("8","۸").replace("9","۹");
    }

    /**
     * Index of the selected row, 0 until a row is clicked.
     */
    public  int getpos(){
        return position_item;
    }
}
