/*
 * Lists the messages from a Response_sabt_morekhasi result. Each element of mItems becomes a
 * row_morekhasi row whose text view shows its Msg. The adapter keeps a reference to the caller's
 * list rather than a copy, so later changes to that list show once the adapter is notified.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rs.Response_sabt_morekhasi;

import java.util.List;

public class morekhasi_adapter extends RecyclerView.Adapter<morekhasi_adapter.ViewHolder> {

    public int mSelectedItem = -1;
    private Context mContext;
    public List<Response_sabt_morekhasi.DataModel.FinalResultModel.IDsmodel> mItems;

    public morekhasi_adapter(Context context, List<Response_sabt_morekhasi.DataModel.FinalResultModel.IDsmodel> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public morekhasi_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_morekhasi, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final morekhasi_adapter.ViewHolder holder, final int position) {

        // The row text comes from the item's Msg field, and nothing else is bound.
        holder.mText.setText(mItems.get(position).Msg);

    }




    @Override
    public int getItemCount() {
        // The row count follows the size of the caller's list at each call.
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mRadio;
        public TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text_morekhasi_sabt);
        }
    }
}
