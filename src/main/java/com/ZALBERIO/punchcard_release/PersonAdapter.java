/*
 * Binds Person items into radio rows where picking one unchecks each other recorded radio and
 * stores the item's id and name for getId and getName. When built with an image view and animation
 * view, a pick also hides the animation and shows one of six drawables chosen by the id.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class PersonAdapter extends RadioAdapter<Person> {

    String id;
    String name;
    ImageView mImageview;
    LottieAnimationView lottieAnimationView;
    /**
     * Set only by the first constructor; stays -1 otherwise.
     */
    int j = -1;
    ArrayList<RadioButton> radioButtons = new ArrayList<>();
    public PersonAdapter(Context context, ArrayList<Person> items,int i) {
        super(context, items);
        j = i;
    }

    public PersonAdapter(Context context, ArrayList<Person> items,ImageView img,LottieAnimationView animation) {
        super(context, items);
        mImageview = img;
        lottieAnimationView = animation;
    }

    @Override
    public void onBindViewHolder(final RadioAdapter.ViewHolder holder, final int i) {
        super.onBindViewHolder(holder, i);
        holder.mText.setText(mItems.get(i).mName);
        radioButtons.add(holder.mRadio);
        // The click handler's loop declares its own i, so the row position is captured as pos.
        final int pos = i;
        View.OnClickListener listener=new View.OnClickListener() {
            @Override public void onClick(View v) {
                for(int i =0;i<radioButtons.size();i++){
                    radioButtons.get(i).setChecked(false);
                }
                holder.mRadio.setChecked(true);
                mSelectedItem = pos;
                setId(mItems.get(pos).mId);
                setName(mItems.get(pos).mName);
                name = mItems.get(pos).mName;

                // mImageview is non-null only with the second constructor, which also supplies the
                // animation view dereferenced next.
                if (mImageview!=null) {
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                    // Ids 1 to 6 map to drawables in reverse order, 1 to six and 6 to one; any
                    // other id, or null, leaves the image unchanged.
                    if("1".equals(id)){
                        mImageview.setImageResource(R.drawable.six);
                    }else if("2".equals(id)){
                        mImageview.setImageResource(R.drawable.five);
                    }else if("3".equals(id)){
                        mImageview.setImageResource(R.drawable.four);
                    } else if("4".equals(id)){
                        mImageview.setImageResource(R.drawable.three);
                    }else if("5".equals(id)){
                        mImageview.setImageResource(R.drawable.two);
                    }else if("6".equals(id)){
                        mImageview.setImageResource(R.drawable.one);
                    }

                }
            }
        };

        holder.mRadio.setOnClickListener(listener);
        holder.mText.setOnClickListener(listener);
    }

    public String getId(){
        return id;
    }
    public String getName(){
        return name;
    }

    public void setId(String id){
        this.id = id;
    }
    public void setName(String name){
        this.name = name;
    }

}
