/*
 * Binds Conversation rows into one layout. The system entry and the chat rows are told apart per
 * row by item_type rather than by view type. setData supplies the latest notice and the
 * MessageCache behind its badge; tapping that row marks the notice read and saves the cache before
 * opening the list. Click and long-press listeners are reset on every bind, because one holder may
 * be reused for either kind of row.
 */
package com.bratetix.commonapp.module.message.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.activity.DeleteConversationReq;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.smack.db.table.Conversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.util.DateUtil;

/**
 * The conversation list. A row with item_type 1 is the system notice entry (latest notice, unread
 * while MessageCache says so) and opens the notice list; the other rows open the chat with their
 * peer (the in-room chat when viewType is 1) and ask to be deleted on a long press.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {

    private final Activity activity;

    private final ArrayList<Conversation> conversations;

    /**
     * Extra hook, called after the adapter has already opened the row's target.
     */
    private View.OnClickListener itemClickListener;

    /**
     * 1 picks ROOMCHATACTIVITY for chat rows; any other value, including the default 0, picks
     * CHATACTIVITY.
     */
    private int viewType;

    /**
     * May be null; the system row then shows empty text and time and no badge.
     */
    private SysNewItem sysItem;

    /**
     * Shared with the caller: openConversation sets lastsysisread on this same object, so the
     * caller sees the change without reloading.
     */
    private MessageCache messageCache;

    public ConversationListAdapter(Activity activity, ArrayList<Conversation> conversations) {
        this.activity = activity;
        this.conversations = conversations;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setData(SysNewItem sysItem, MessageCache messageCache) {
        this.sysItem = sysItem;
        this.messageCache = messageCache;
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_conversation_list, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        // item_type 1 takes the system branch whatever the row's remotename or unreadcount hold.
        if (conversation.item_type == 1) {
            holder.tvName.setText(R.string.message_sys_title);
            holder.ivAvatar.setImageResource(R.mipmap.ic_launcher);
            holder.tvContent.setText(sysItem == null ? "" : sysItem.title);
            holder.tvTime.setText(sysItem == null ? "" : sysItem.getStrdate());
            // The badge shows only when a notice and a cache exist and the notice is unread; a
            // null cache hides it even when a notice exists. Its text is always "1".
            boolean unread = sysItem != null && messageCache != null && !messageCache.lastsysisread;
            holder.tvUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
            holder.tvUnread.setText("1");
            // Clearing the long press matters because a holder reused from a chat row would
            // otherwise keep that row's delete action.
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.tvName.setText(conversation.remotename);
            ImageLoader.loadImage(activity, holder.ivAvatar, ApiUrls.getAvatarUrl(conversation.remoteid, conversation.remoteavatar));
            holder.tvContent.setText(conversation.text);
            // A time of 0 or less shows nothing rather than a formatted date from the epoch.
            holder.tvTime.setText(conversation.time > 0 ? DateUtil.formatDate(conversation.time, "MM-dd HH:mm") : "");
            holder.tvUnread.setVisibility(conversation.unreadcount > 0 ? View.VISIBLE : View.GONE);
            holder.tvUnread.setText(String.valueOf(conversation.unreadcount));
            // A new listener per bind captures this row's conversation, so a reused holder posts
            // the right one.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DeleteConversationReq req = new DeleteConversationReq();
                    req.conversation = conversation;
                    EventBus.getDefault().post(req);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConversation(conversation);
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    private void openConversation(Conversation conversation) {
        Intent intent = new Intent();
        if (conversation.item_type == 1) {
            if (messageCache != null) {
                // The read flag is saved before opening the list, so the next bind of this row
                // hides the badge.
                messageCache.lastsysisread = true;
                MessageCache.saveCache(activity.getApplication(), messageCache);
            }
            ActivityRouter.getOpener("SYSLISTACTIVITY").open(activity, intent);
            return;
        }
        // Chat rows pass the peer's id and name as the USERID and NICKNAME extras; the notice list
        // gets an empty intent.
        intent.putExtra("USERID", conversation.remoteid);
        intent.putExtra("NICKNAME", conversation.remotename);
        ActivityRouter.getOpener(viewType == 1 ? "ROOMCHATACTIVITY" : "CHATACTIVITY").open(activity, intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is asked for.
        return conversations == null ? 0 : conversations.size();
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvContent;
        final TextView tvTime;
        final TextView tvUnread;

        ConversationViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvUnread = itemView.findViewById(R.id.tv_unread);
        }
    }
}
