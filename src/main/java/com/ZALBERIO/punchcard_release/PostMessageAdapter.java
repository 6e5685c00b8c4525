/*
 * Adapts a list of PostMessage items to rows that share one layout; the view type only decides
 * which side the bubble sits on. add and removeAt change the list the caller passed in and notify
 * the view about that one row.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A message thread: the server's messages on the left, the user's own reports (view type 1) on
 * the right.
 */
public class PostMessageAdapter extends RecyclerView.Adapter<PostMessageAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, so changing it elsewhere needs a matching notify call.
     */
    private final ArrayList<PostMessage> messages;

    public PostMessageAdapter(Context context, ArrayList<PostMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void add(PostMessage message) {
        messages.add(message);
        // The new item is last, so its position is size minus one.
        notifyItemInserted(messages.size() - 1);
    }

    public void removeAt(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).mMine ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_post_message, parent, false);
        View bubble = row.findViewById(R.id.chatMessageView);
        ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity = viewType == 1 ? Gravity.END : Gravity.START;
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding sets only the text; alignment was fixed when the holder was made.
        holder.text.setText(messages.get(position).mText);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_message);
        }
    }
}
