/*
 * Each row is bound from an ImageModel, showing its drawable and name, with the row at the
 * selected index tinted green. A click stores that row's index, optionally tints the surrounding
 * card, and rebinds every row so only the new choice stays highlighted. getrate turns the stored
 * index into the text rate.
 */
package com.ZALBERIO.punchcard_release.emogi_recycleview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.R;

import java.util.ArrayList;

/**
 * The mood list, best first. Tapping a mood selects it and highlights it (and the card around
 * the list, when one is given). The rate is the mood's place in the list, "1" for the best, and
 * "-1" while none is picked.
 */
public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {
    private final ArrayList<ImageModel> items;
    private final Context context;
    private final CardView card;
    /**
     * An index into items, or -1 while nothing is chosen.
     */
    private int selected = -1;

    public HorizontalRecyclerViewAdapter(ArrayList<ImageModel> items, Context ctx, CardView card) {
        this.items = items;
        this.context = ctx;
        this.card = card;
    }

    public String getrate() {
        // Example: tapping the third mood sets selected to 2, so this returns "3".
        return selected == -1 ? "-1" : String.valueOf(selected + 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getImagePath());
        holder.name.setText(items.get(position).getImageName());
        // Every row is given an explicit background, so a recycled view never keeps the tint of an
        // earlier selection.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#C8E6C9") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound position, because the holder
            // may have been rebound to another row since.
            selected = holder.getAdapterPosition();
            // card is optional, so the adapter also works without a surrounding card.
            if (card != null) {
                card.setCardBackgroundColor(Color.parseColor("#E8F5E9"));
            }
            // Rebinds all rows so the old selection loses its tint and the new one gains it.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }
}
