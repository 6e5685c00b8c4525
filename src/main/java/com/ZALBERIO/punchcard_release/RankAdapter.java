/*
 * Adapts a list of RankModel entries to a RecyclerView, one row per entry. onCreateViewHolder
 * inflates the row layout, and MessageViewHolder looks up its color swatch and text views once.
 * onBindViewHolder then fills those views from the entry at the given position.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.MessageViewHolder> {

    private Context context;
    private ArrayList<RankModel> rankModels = new ArrayList<>();
    public RankAdapter(ArrayList<RankModel> list, Context context) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list change
        // what getItemCount and binding see; a null list fails on the first count.
        rankModels = list;
        this.context=context;

    }
    @Override
    public int getItemCount() {
        return rankModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
      // color must be a string Color.parseColor accepts, such as #FF0000 or #80FF0000; anything
      // else throws IllegalArgumentException during binding.
      holder.view_color.setBackgroundColor(Color.parseColor(rankModels.get(position).color));
      holder.text.setText(rankModels.get(position).name);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_rank, parent, false);
        return new MessageViewHolder(v);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        View view_color;
        TextView text;
        private MessageViewHolder(View itemView) {
            super(itemView);
            view_color=itemView.findViewById(R.id.view_color);
            text=itemView.findViewById(R.id.text2);
        }

    }


}
