/*
 * Shows a list of PlistQqEmojiInfo, one cell each. Each cell tries to draw its emoji as a picture
 * span built from emojiMap, and falls back to the raw emojiV text when no span comes back. The map
 * is built once in the constructor and reused on every bind. Taps go to an EmojiListener only
 * after setListener has been called.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.emoji.EmojiSpanUtil;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The emoji panel of the chat: one cell per emoji; a tap hands it to the listener.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private final Context context;

    private final ArrayList<PlistQqEmojiInfo> emojis;

    /**
     * Lookup map from getEmojiHashCache; it is handed to EmojiSpanUtil on every bind, so it is
     * built once here instead of per cell.
     */
    private final HashMap<String, String> emojiMap;

    private EmojiListener listener;

    public EmojiAdapter(Context context, ArrayList<PlistQqEmojiInfo> emojis) {
        this.context = context;
        this.emojis = emojis;
        this.emojiMap = new PlistQqEmojiInfo().getEmojiHashCache(context);
    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_emoji, parent, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        final PlistQqEmojiInfo info = emojis.get(position);
        // The picture is drawn at 1.5 times the cell's text size, cut to an int; for example, 20
        // px text gives a 30 px picture.
        Spannable picture = EmojiSpanUtil.getEmojiSpannable(context, new SpannableString(info.emojiV), info.emojiV, (int) (holder.tvEmoji.getTextSize() * 1.5f), emojiMap);
        // A null span means no picture was made for emojiV, so the plain text is shown instead.
        if (picture != null) {
            holder.tvEmoji.setText(picture);
        } else {
            holder.tvEmoji.setText(info.emojiV);
        }
        // A new listener per bind captures this position's info, so reused cells report the right
        // emoji.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setListener has been called.
                if (listener != null) {
                    listener.onEmojiSelected(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis == null ? 0 : emojis.size();
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEmoji;

        EmojiViewHolder(View itemView) {
            super(itemView);
            tvEmoji = itemView.findViewById(R.id.tv_emoji);
        }
    }

    /**
     * A class with an empty method rather than an interface, so callers override only what they
     * use.
     */
    public static class EmojiListener {

        public void onEmojiSelected(PlistQqEmojiInfo info) {
        }
    }
}
