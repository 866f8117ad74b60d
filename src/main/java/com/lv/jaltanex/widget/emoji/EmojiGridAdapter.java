/*
 * Shows a list of drawable resource ids as tappable image cells and reports taps by adapter
 * position. setResList fills resList, which getItemCount and onBindViewHolder both read; each
 * bound cell gets fixed-height layout params, its image and a click listener that forwards the
 * position to the EmojiClick listener, if one is set.
 */
package com.lv.jaltanex.widget.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EmojiClick emojiClick;
    List<Integer> resList = new ArrayList<>();

    public void setOnEmojiClick(EmojiClick emojiClick) {
        this.emojiClick = emojiClick;
    }

    /**
     * Copies the ids into the existing list rather than keeping the caller's list; nothing here
     * notifies the RecyclerView, so the caller refreshes it after this call.
     */
    public void setResList(List<Integer> resList) {
        this.resList.clear();
        this.resList.addAll(resList);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(new ImageView(parent.getContext()));
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageView img = (ImageView) holder.itemView;
        // Width -1 is MATCH_PARENT, so each image fills its cell's width at a fixed 28dp height
        // with a 10dp gap above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, EmojiUtil.dp2px(28.0F));
        lp.topMargin = EmojiUtil.dp2px(10.0F);
        img.setLayoutParams(lp);
        img.setImageResource(resList.get(position));
        // The listener captures the position at bind time, and rebinding the holder replaces it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (emojiClick != null) {
                    emojiClick.onClick(position);
                }
            }
        });
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(ImageView itemView) {
            super(itemView);
        }
    }

    @Override public int getItemCount() {
        return resList.size();
    }

    public interface EmojiClick {
        void onClick(int position);
    }
}
