/*
 * Renders a list of chat records (ChatTable) as RecyclerView rows. getItemViewType turns each
 * record's type and issend flag into a view type, createItemView inflates the layout for that view
 * type, and afterBindViewHolder sends the record to a type-specific bind method that fills the
 * views and attaches click and long-click listeners built for that row. ItemClickListener decides
 * what a tap does from the clicked view's id and the record type: it opens screens through
 * ActivityRouter or FlutterNavigator, posts EventBus events, or plays voice. Voice playback state
 * (voiceAnimation, playingHolder) is shared by the click handler and the public stop/resume
 * methods. The setters supply avatars, list mode, read time, id code and the Activity that every
 * screen is opened from.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.chat.GiftItemEvent;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.TakeHongBaoData;
import com.bratetix.commonapp.module.message.chat.emoji.EmojiSpanUtil;
import com.bratetix.commonapp.module.message.chat.event.VoiceCallData;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.largepic.LocationItem;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.xml.InviteInfoXML;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DateUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

public class ChatAdapter extends BaseRecyclerAdapter<ChatViewHolder, ChatTable> {

    /**
     * View type for received text rows. getItemViewType also returns it for received records of
     * any unlisted type, and bindTextMessage compares against it to choose between the remote name
     * and the local nickname.
     */
    private static final int VIEW_TYPE_LEFT_TEXT = 4;
    /**
     * View type for sent text rows, also the fallback for sent records of any unlisted type;
     * createItemView inflates the right-hand text layout for 0.
     */
    private static final int VIEW_TYPE_RIGHT_TEXT = 0;
    /**
     * Passed to the large-picture screen as "is_visitor_msg" when a picture bubble is tapped.
     */
    private boolean visitorMode;
    /**
     * Created lazily by initMessageHelper the first time a valid invite bubble is tapped, then
     * reused.
     */
    private MessageManager messageHelper;
    /**
     * When true, the last row of the list gets a placeholder background before its picture loads,
     * but only if that row's holder has no upload progress bar.
     */
    private boolean lastBubbleEnabled;
    /**
     * Frame animation of the voice row tapped most recently. The next voice tap stops it,
     * stopVoiceAnimation stops it and clears it, and resumeVoiceAnimation starts it.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Record that copyText and forwardMessage act on; both dereference it without a null check.
     */
    private ChatTable selectedTable;
    private ChatItemListener resendListener;
    /**
     * Avatar loaded for every sent row.
     */
    private String selfAvatar;
    /**
     * When non-empty, used for received rows instead of the URL built from the record's remote id;
     * also the avatar shown on job cards.
     */
    private String remoteAvatar;
    /**
     * The value 103 switches text rows to "name：text" form and hides unused time labels with GONE
     * instead of INVISIBLE.
     */
    private int listMode;
    /**
     * Context from which every screen is opened on click, and whose Application builds the
     * MessageManager.
     */
    private Activity activity;
    /**
     * Single event object, reused and re-posted on each voice-call tap with the current idCode.
     */
    private VoiceCallData voiceCallData;
    /**
     * Copied into voiceCallData at the moment of each voice-call tap, so the latest value from
     * setIdCode is the one used.
     */
    private int idCode;
    /**
     * Single event object, reused for every red-packet open with only hongbaoId replaced.
     */
    private TakeHongBaoData hongBaoData;
    /**
     * When it holds at least one entry, text rows outside mode 103 go through EmojiSpanUtil; null
     * or empty means plain text.
     */
    private HashMap<String, String> emojiMap;
    /**
     * Holder whose voice icons were switched for the last voice tap; kept so its static icon can
     * be restored when another voice row is tapped.
     */
    private ChatViewHolder playingHolder;
    /**
     * Compared by ChatTable.isMsgRead to choose the read or unread label on sent rows.
     */
    private long lastReadTime;

    /**
     * Leaves emojiMap null and visitorMode and lastBubbleEnabled false, so text rows show plain
     * text.
     */
    public ChatAdapter(Context context, ArrayList<ChatTable> datas) {
        super(context, datas);
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public ChatAdapter(Context context, ArrayList<ChatTable> datas, HashMap<String, String> emojiMap) {
        super(context, datas);
        this.emojiMap = emojiMap;
    }

    public ChatAdapter(Context context, ArrayList<ChatTable> datas, HashMap<String, String> emojiMap, boolean visitorMode) {
        super(context, datas);
        this.emojiMap = emojiMap;
        this.visitorMode = visitorMode;
    }

    public ChatAdapter(Context context, ArrayList<ChatTable> datas, HashMap<String, String> emojiMap, boolean visitorMode, boolean lastBubbleEnabled) {
        super(context, datas);
        this.lastBubbleEnabled = lastBubbleEnabled;
        this.emojiMap = emojiMap;
        this.visitorMode = visitorMode;
    }

    /**
     * Every value getItemViewType returns has a branch here; any other value yields null. Several
     * view types share a layout: 10/11 stub, 14 tip (both directions), 18/20 validity, 28/29 card,
     * and 31 job pin.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_txt, parent, false);
        } else if (viewType == 1) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_pic, parent, false);
        } else if (viewType == 2) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_voice, parent, false);
        } else if (viewType == 3) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_gift, parent, false);
        } else if (viewType == 4) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_txt, parent, false);
        } else if (viewType == 5) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_pic, parent, false);
        } else if (viewType == 6) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_voice, parent, false);
        } else if (viewType == 7) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_gift, parent, false);
        } else if (viewType == 15) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_voice_call, parent, false);
        } else if (viewType == 16) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_voice_call, parent, false);
        } else if (viewType == 17) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_product, parent, false);
        } else if (viewType == 30) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_sys_product, parent, false);
        } else if (viewType == 23) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_gif, parent, false);
        } else if (viewType == 31) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_job_info_pin, parent, false);
        } else if (viewType == 8) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_location, parent, false);
        } else if (viewType == 9) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_location, parent, false);
        } else if (viewType == 10 || viewType == 11) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_stub, parent, false);
        } else if (viewType == 12) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_invite, parent, false);
        } else if (viewType == 13) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_invite, parent, false);
        } else if (viewType == 14) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_tip, parent, false);
        } else if (viewType == 18 || viewType == 20) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_sys_validity, parent, false);
        } else if (viewType == 19) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_sys_notice, parent, false);
        } else if (viewType == 21) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_video, parent, false);
        } else if (viewType == 22) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_video, parent, false);
        } else if (viewType == 24) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_gif, parent, false);
        } else if (viewType == 25) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_hongbao, parent, false);
        } else if (viewType == 26) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_hongbao, parent, false);
        } else if (viewType == 28 || viewType == 29) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_sys_card, parent, false);
        }
        return null;
    }

    /**
     * One holder class serves every layout; the bind methods guard several of its views with null
     * checks.
     */
    @Override
    protected ChatViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
        return new ChatViewHolder(contentView);
    }

    /**
     * Builds fresh listeners on every bind. They capture this row's record, holder and position,
     * and for the long-click listener the view type, so they carry the values current at bind
     * time.
     */
    @Override
    protected void afterBindViewHolder(ChatViewHolder holder, int position) {
        ChatTable chatTable = getItem(position);
        ItemClickListener clickListener = new ItemClickListener(chatTable, holder, position);
        ItemLongClickListener longClickListener = new ItemLongClickListener(chatTable, holder, getItemViewType(position));
        // Stub rows (type 5) skip avatar, time, resend and read-status binding.
        if (chatTable.type != 5) {
            bindAvatarAndStatus(holder, position, chatTable, clickListener, longClickListener);
        }
        // Record type picks the bind method. Type 4 rows go to bindFileText, and a type with no
        // branch here gets only the avatar and status binding.
        if (chatTable.type == 0) {
            bindTextMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 1) {
            bindPicMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 15) {//gif
            bindVideoMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 14) {
            bindGifMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 2) {
            bindVoiceMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 3) {
            bindGiftMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 4) {
            bindFileText(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 5) {
            bindStubHolder(holder, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 6) {
            bindInviteTip(holder, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 9) {
            bindVoiceCallTip(holder, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 8) {
            bindPlainText(holder, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 10) {
            bindProductCard(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 11) {
            bindSysValidity(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 13) {
            bindSysNotice(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 12) {
            bindSysValidityButton(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 16) {
            bindHongBaoMessage(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 18) {//使用网络图片的卡片
            bindNetImageCard(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 19) {//动态模板
            bindUrlCard(holder, position, chatTable, clickListener, longClickListener);
        } else if (chatTable.type == 17) {//招聘的pin
            bindJobCard(holder, position, chatTable, clickListener, longClickListener);
        }

    }

    /**
     * Job rows show the remote avatar, name, wage, description and remote-job text. Address,
     * experience, major and the first-time line are shown only when their text is non-empty. All
     * five tag views are hidden in every bind.
     */
    private void bindJobCard(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.jobTagView1.setVisibility(View.GONE);
        holder.jobTagView2.setVisibility(View.GONE);
        holder.jobTagView3.setVisibility(View.GONE);
        holder.jobTagView4.setVisibility(View.GONE);
        holder.jobTagView5.setVisibility(View.GONE);
        holder.jobAvatarView.setAvatarUrl(remoteAvatar);
        holder.tvJobName.setText(chatTable.job_name);
        holder.tvWage.setText(chatTable.getWage());
        holder.tvJobDes.setText(chatTable.getDes());
        if (!StringUtil.isEmptyOrNull(chatTable.getAddress())) {
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(chatTable.getAddress());
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmptyOrNull(chatTable.exp)) {
            holder.tvExp.setVisibility(View.VISIBLE);
            holder.tvExp.setText(chatTable.exp);
        } else {
            holder.tvExp.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmptyOrNull(chatTable.major)) {
            holder.tvMajor.setVisibility(View.VISIBLE);
            holder.tvMajor.setText(chatTable.major);
        } else {
            holder.tvMajor.setVisibility(View.GONE);
        }
        holder.tvRemoteJob.setText(chatTable.getRemoteJob());
        // The first-time label and its value view are hidden or shown together.
        if (StringUtil.isEmptyOrNull(chatTable.getFirstTime())) {
            holder.firstTimeView.setVisibility(View.GONE);
            holder.tvFirstTime.setVisibility(View.GONE);
        } else {
            holder.firstTimeView.setVisibility(View.VISIBLE);
            holder.tvFirstTime.setVisibility(View.VISIBLE);
            holder.tvFirstTime.setText(chatTable.getFirstTime());
        }
        // The listener goes on the whole row, not bubbleLL. A tap therefore reaches
        // ItemClickListener with the root view's id and falls through to the type-17 branch,
        // unless that id matches one of the three ids checked first.
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * System notice rows. The button is made INVISIBLE rather than GONE when it has no label, so
     * its space stays in the layout. The validity time is inserted into the
     * chat_sys_validtime_format string.
     */
    private void bindSysNotice(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        if (StringUtil.isEmptyOrNull(chatTable.btnname)) {
            holder.tvBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBtn.setVisibility(View.VISIBLE);
            holder.tvBtn.setText(chatTable.btnname);
        }
        holder.tvExtra.setText(chatTable.extraname);
        holder.tvValidTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), chatTable.validtime));
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    private void bindStubTable(ChatTable chatTable, int position) {
    }

    @SuppressLint("RestrictedApi")
    private void bindStubView(View viewHolder, ChatTable chatTable, int position, int viewType) {
    }

    private void bindStubHolder(ChatViewHolder holder, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
    }

    /**
     * Read only in bindAvatarAndStatus, so a new value changes the labels only on rows that are
     * bound again afterwards.
     */
    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * Sets up the parts shared by most rows. It loads the avatar, shows the time label when
     * needsTimeHeader allows it, shows the resend icon for rows that failed to send, and sets the
     * read label. Each view is used only if the holder has it.
     */
    private void bindAvatarAndStatus(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (holder.ivAvatar != null) {
            if (chatTable.issend) {
                ImageLoader.loadImage(getContext(), holder.ivAvatar, selfAvatar);
            } else {
                if (StringUtil.isEmptyOrNull(remoteAvatar)) {
                    ImageLoader.loadImage(getContext(), holder.ivAvatar, ApiUrls.getAvatarUrl(chatTable.remoteid, chatTable.remoteavatar));
                } else {
                    ImageLoader.loadImage(getContext(), holder.ivAvatar, remoteAvatar);
                }
            }
        }
        if (holder.tvTime != null) {
            if (needsTimeHeader(position)) {
                holder.tvTime.setText(DateUtil.getFixedTime(App.getApp().getResources(), chatTable.time, "MM-dd HH:mm"));
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                if (listMode == 103) {
                    holder.tvTime.setVisibility(View.GONE);
                } else {
                    holder.tvTime.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (holder.vResend != null) {
            // The resend icon is INVISIBLE, not GONE, when sending succeeded, so bubble positions
            // do not shift when the state changes.
            if (chatTable.success) {
                holder.vResend.setVisibility(View.INVISIBLE);
            } else {
                holder.vResend.setVisibility(View.VISIBLE);
            }
            holder.vResend.setOnClickListener(clickListener);
        }
        if (holder.ivAvatar != null) {
            holder.ivAvatar.setOnClickListener(clickListener);
        }
        if (holder.tvReadStatus != null) {
            if (chatTable.isMsgRead(lastReadTime)) {
                holder.tvReadStatus.setText(getContext().getString(R.string.chat_item_is_read_on));
            } else {
                holder.tvReadStatus.setText(getContext().getString(R.string.chat_item_is_read_no));
            }
            // The label text is set on every row, but it is visible only on sent rows.
            if (chatTable.issend) {
                holder.tvReadStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvReadStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true for the first row, or when the row's time is more than 15 whole minutes from
     * the previous row's. Times are in milliseconds. Example: 990000 ms apart is 990 s and 16 min,
     * so true; 959000 ms is 959 s and 15 min after integer division, so false; exactly 900000 ms
     * gives 15, which is not above 15, so false.
     */
    private boolean needsTimeHeader(int position) {
        if (position == 0) {
            return true;
        }
        long pretime = getDatas().get(position - 1).time;
        long currenttime = getDatas().get(position).time;
        long poor = (currenttime - pretime) / 1000;//秒
        // abs makes the test work when the previous row is newer: -990 s divides to -16 and abs
        // gives 16.
        long minute = Math.abs(poor / 60);
        if (minute > 15) {
            return true;
        }
        return false;
    }

    /**
     * Fills the text, the button label and an image whose netimg path is turned into a host URL by
     * ApiUrls.getImgHostUrl; only a click listener is attached.
     */
    private void bindSysPicButton(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        holder.tvBtn.setText(chatTable.btnname);
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.netimg));
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * Same filling as bindSysValidity: text, optional button (INVISIBLE when unnamed),
     * host-resolved image, extra label and formatted validity time.
     */
    private void bindSysValidityButton(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        if (StringUtil.isEmptyOrNull(chatTable.btnname)) {
            holder.tvBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBtn.setVisibility(View.VISIBLE);
            holder.tvBtn.setText(chatTable.btnname);
        }
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.netimg));
        holder.tvExtra.setText(chatTable.extraname);
        holder.tvValidTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), chatTable.validtime));
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * Validity rows: the button is hidden with INVISIBLE when btnname is empty, the image path
     * goes through ApiUrls.getImgHostUrl, and validtime is inserted into the
     * chat_sys_validtime_format string.
     */
    private void bindSysValidity(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        if (StringUtil.isEmptyOrNull(chatTable.btnname)) {
            holder.tvBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBtn.setVisibility(View.VISIBLE);
            holder.tvBtn.setText(chatTable.btnname);
        }
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.netimg));
        holder.tvExtra.setText(chatTable.extraname);
        holder.tvValidTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), chatTable.validtime));
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * Product cards load netimg with Glide as given, without the host URL step the other cards
     * use. The price is put into a format string.
     */
    private void bindProductCard(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        Glide.with(getContext()).load(chatTable.netimg).into(holder.ivPic);
        holder.tvPrice.setText(String.format(getContext().getResources().getString(R.string.chat_sys_product_price_format), chatTable.price));
        holder.tvIntro.setText(chatTable.intro);
        // Without a button label the text line shows extraname. Otherwise it shows text followed
        // by btnname, with only the btnname part colored and underlined.
        if (StringUtil.isEmptyOrNull(chatTable.btnname)) {
            holder.tvText.setText(chatTable.extraname);
        } else {
            String showText = chatTable.text + chatTable.btnname;
            SpannableString spannableString = new SpannableString(showText);
            // The span covers the btnname part of the string. Example: text "Go " (length 3) plus
            // btnname "Buy" (length 3) gives spans over indexes 3 to 6.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.chat_sys_product_btn)), chatTable.text.length(), chatTable.text.length() + chatTable.btnname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), chatTable.text.length(), chatTable.text.length() + chatTable.btnname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvText.setText(spannableString);
        }
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * The valied field picks the tip text: "1" gives the valid string, "0" the invalid one, and
     * any other value, null included, the connected string. Comparing from the literal side keeps
     * a null value from throwing.
     */
    private void bindVoiceCallTip(ChatViewHolder holder, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (holder.tvText != null) {//语音通话的提示
            if ("1".equals(chatTable.valied)) {
                holder.tvText.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_valid));
            } else if ("0".equals(chatTable.valied)) {
                holder.tvText.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_invalid));
            } else {
                holder.tvText.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_jietong));
            }
        }
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * In mode 103 the row shows the sender's name and a full-width colon, colored, before the
     * message; emoji conversion is skipped in that mode. Outside it, emoji are turned into images
     * at 1.5 times the text size, with plain text used when there is no map or the conversion
     * returns null.
     */
    private void bindTextMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (listMode == 103) {//显示  发送者名称：消息文字内容
            String showText;
            int index = 0;
            if (getItemViewType(position) == VIEW_TYPE_LEFT_TEXT) {
                showText = chatTable.remotename + "：";
            } else {
                showText = UserCache.getInstance().nickname + "：";
            }
            // index marks where the name prefix ends. Example: remotename "Amy" gives "Amy：", so
            // index is 4; with text "hi" the shown string is "Amy：hi" and characters 0 to 3 are
            // colored.
            index = showText.length();
            showText += chatTable.text;
            SpannableString spannableString = new SpannableString(showText);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_color_no)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvText.setText(spannableString);
        } else {
            if (emojiMap != null && emojiMap.size() > 0) {
                SpannableString spanText = new SpannableString(chatTable.text);
                Spannable spannable = EmojiSpanUtil.getEmojiSpannable(getContext(), spanText, chatTable.text, (int) (holder.tvText.getTextSize() * 1.5f), emojiMap);
                if (spannable != null) {
                    holder.tvText.setText(spannable);
                } else {
                    holder.tvText.setText(chatTable.text);
                }
            } else {
                holder.tvText.setText(chatTable.text);
            }
        }
        // Long press goes on the text view itself, and onLongClick accepts that id as well as
        // bubbleLL.
        holder.tvText.setOnLongClickListener(longClickListener);
    }

    /**
     * Type-14 records: the file is loaded into ivGif when the layout has one, and the bubble gets
     * both listeners.
     */
    private void bindGifMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (holder.ivGif != null) {
            ImageLoader.loadChatImage(getContext(), holder.ivGif, chatTable.file);
        }
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * Type-15 records: the picture is forced to the small size on every bind. Sent rows use
     * loadImage on the file and received rows use loadChatImage. The caption shows the text only
     * when isScreenshoted is set.
     */
    private void bindVideoMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivPic.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
        holder.ivPic.setLayoutParams(params);
        if (chatTable.issend) {
            ImageLoader.loadImage(getContext(), holder.ivPic, chatTable.file);
        } else {
            ImageLoader.loadChatImage(getContext(), holder.ivPic, chatTable.file);
        }
        if (holder.tvText != null) {
            if (!chatTable.isScreenshoted) {
                holder.tvText.setVisibility(View.GONE);
            } else {
                holder.tvText.setVisibility(View.VISIBLE);
                holder.tvText.setText(chatTable.text);
            }
        }
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * Picture rows. The sign of reviewcount picks the mode: negative shows the real image at the
     * large size, zero shows a small "destroyed" placeholder, and positive shows a small "tap to
     * view" placeholder. One branch always runs, so the size is set on every bind.
     */
    private void bindPicMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivPic.getLayoutParams();
        if (holder.pbUploading != null) {
            // The progress bar shows only while a picture is uploading and has not been marked
            // failed.
            if (chatTable.isUploading && chatTable.success) {
                holder.pbUploading.setVisibility(View.VISIBLE);
            } else {
                holder.pbUploading.setVisibility(View.GONE);
            }
        }
        if (chatTable.reviewcount < 0) {

            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_large);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_large);
            holder.ivPic.setLayoutParams(params);
            // Xfer masking is turned on only for the real image and turned off for the two
            // placeholders.
            if (holder.ivPic instanceof XfermodeImageView) {
                ((XfermodeImageView) holder.ivPic).setNeedXfer(true);
            }
            // The placeholder background is set just before loading, so the last bubble is not
            // empty while its image arrives.
            if (lastBubbleEnabled && position == getDatas().size() - 1 && holder.pbUploading == null) {
                holder.ivPic.setImageResource(R.drawable.shape_chat_pic_common_bg);
            }
            ImageLoader.loadChatImage(getContext(), holder.ivPic, chatTable.file);
        } else if (chatTable.reviewcount == 0) {
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
            holder.ivPic.setLayoutParams(params);
            if (holder.ivPic instanceof XfermodeImageView) {
                ((XfermodeImageView) holder.ivPic).setNeedXfer(false);
            }
            holder.ivPic.setImageResource(R.drawable.chat_review_destroyed);
        } else if (chatTable.reviewcount > 0) {
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
            holder.ivPic.setLayoutParams(params);
            if (holder.ivPic instanceof XfermodeImageView) {
                ((XfermodeImageView) holder.ivPic).setNeedXfer(false);
            }
            holder.ivPic.setImageResource(R.drawable.chat_review_click);
        }
        // The caption shows the record's text only when isScreenshoted is set; otherwise it is
        // removed with GONE.
        if (holder.tvText != null) {
            if (!chatTable.isScreenshoted) {
                holder.tvText.setVisibility(View.GONE);
            } else {
                holder.tvText.setVisibility(View.VISIBLE);
                holder.tvText.setText(chatTable.text);
            }
        }
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * interval is in milliseconds and is truncated to whole seconds. Example: 2900 gives 2, shown
     * as 2".
     */
    private void bindVoiceMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        int intvl = (int) (chatTable.interval / 1000);
        holder.tvVoiceLength.setText(intvl + "\"");
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * The gift image path goes through ApiUrls.getImgHostUrl. The label is the record text with
     * the gift name appended directly, with no separator.
     */
    private void bindGiftMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.giftpic));
        holder.tvText.setText(chatTable.text + chatTable.giftname);
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * hongbao_status chooses the icon and tip: -1 or 0 give the closed icon and the "sent" text, 1
     * the opened icon, 2 invalid and 3 finished. Any other value leaves ivPic and tvText untouched
     * in this bind.
     */
    private void bindHongBaoMessage(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (holder.tvIntro != null) {
            holder.tvIntro.setText(chatTable.hongbao_words);
        }
        if (chatTable.hongbao_status == -1 || chatTable.hongbao_status == 0) {
            holder.ivPic.setImageResource(R.drawable.ic_chat_hongbao_no);
            holder.tvText.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_send_ok));
        } else if (chatTable.hongbao_status == 1) {
            holder.ivPic.setImageResource(R.drawable.ic_chat_hongbao_on);
            // For status 1, received records and group records show the amount and the balance
            // name from TxtCache; a sent one-to-one packet shows the remote tip instead.
            if (!chatTable.issend || isGroupMessage(chatTable)) {
                holder.tvText.setText(String.format(getContext().getResources().getString(R.string.chat_hongbao_tip_self), chatTable.hongbao_money, TxtCache.getCache(App.getApp()).balance_name));
            } else {
                holder.tvText.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_remote));
            }
        } else if (chatTable.hongbao_status == 2) {
            holder.ivPic.setImageResource(R.drawable.ic_chat_hongbao_on);
            holder.tvText.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_invalid));
        } else if (chatTable.hongbao_status == 3) {
            holder.ivPic.setImageResource(R.drawable.ic_chat_hongbao_on);
            holder.tvText.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_over));
        }
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * Used for type-4 (location) records: a preview from the file plus the text. A tap opens the
     * location screen with the record's coordinates.
     */
    private void bindFileText(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        ImageLoader.loadChatImage(getContext(), holder.ivPic, chatTable.file);
        holder.tvText.setText(chatTable.text);
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * Invite rows get both listeners on the bubble. What a tap does is decided in
     * ItemClickListener by InviteInfoXML.isValied on the record's valied field.
     */
    private void bindInviteTip(ChatViewHolder holder, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        if (holder.ivPic != null) {
            InviteInfoXML.isValied(chatTable.valied);
        }
        holder.bubbleLL.setOnClickListener(clickListener);
        holder.bubbleLL.setOnLongClickListener(longClickListener);
    }

    /**
     * Tip rows get only their text; no listener is attached, so they do not react to taps.
     */
    private void bindPlainText(ChatViewHolder holder, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
    }


    /**
     * Holds the record, holder and position from the bind. onClick branches first on the clicked
     * view's id (resend icon, avatar, bubble) and then, for the bubble, on the record type.
     */
    private class ItemClickListener implements View.OnClickListener {

        private ChatTable table;
        private ChatViewHolder holder;
        private int position;

        public ItemClickListener(ChatTable table, ChatViewHolder holder, int position) {
            this.table = table;
            this.holder = holder;
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.v_resend) {
                // The resend callback is optional; with none set, the tap does nothing.
                if (resendListener != null) {
                    resendListener.onResend(table);
                }
            } else if (id == R.id.iv_avatar) {
                if (!table.issend) {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", table.remoteid);
                }
            } else if (id == R.id.bubbleLL) {
                // A picture whose review count is 0 does not open. Otherwise the large-picture
                // screen receives the path as both thumbnail and full image, the remaining count
                // together with this row's position, and the visitor flag.
                if (table.type == 1) {
                    if (table.reviewcount == 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    PicItem picItem = new PicItem();
                    picItem.thum = picItem.large = this.table.file;
                    intent.putExtra("PICPATH", picItem);
                    PicReviewCountItem countItem = new PicReviewCountItem();
                    countItem.reviewCount = this.table.reviewcount;
                    countItem.itemPosition = position;
                    intent.putExtra("reviewcount", countItem);
                    intent.putExtra("is_visitor_msg", visitorMode);
                    ActivityRouter.getOpener("LARGEPICACTIVITY").open(activity, intent);
                } else if (table.type == 14) {

                } else if (table.type == 2) {
                    // Before switching to the tapped row, the previous animation is stopped and
                    // reset to frame 0, and the previous holder shows its static icon again. The
                    // new drawable and holder are only recorded here; nothing in this branch
                    // starts the animation, which resumeVoiceAnimation does.
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                    }
                    if (playingHolder != null) {
                        playingHolder.ivVoiceAnim.setVisibility(View.GONE);
                        playingHolder.ivVoice.setVisibility(View.VISIBLE);
                    }
                    voiceAnimation = (AnimationDrawable) holder.ivVoiceAnim.getDrawable();
                    playingHolder = holder;

                    MediaPlayerUtil.getInstance().play(table.file);
                } else if (table.type == 3) {//礼物
                    // Gift taps only post the gift id on the default EventBus.
                    GiftItemEvent event = new GiftItemEvent();
                    event.giftId = table.giftid;
                    EventBus.getDefault().post(event);

                } else if (table.type == 4) {//地理位置打开
                    // MODE 3 is passed along with the record's lat and lng to the location screen.
                    Intent intent = new Intent();
                    LocationItem locationItem = new LocationItem();
                    locationItem.lat = table.lat;
                    locationItem.lng = table.lng;
                    intent.putExtra("ENABLELOCATION", locationItem);
                    intent.putExtra("MODE", 3);
                    ActivityRouter.getOpener("AMAPGETLOCATIONACTIVITY").open(activity, intent);
                } else if (table.type == 5) {

                } else if (table.type == 6) {//邀请
                    // The MessageManager is created only when the invite is valid.
                    if (InviteInfoXML.isValied(table.valied)) {
                        initMessageHelper(this.table);
                    }
                } else if (table.type == 9) {//语音通话
                    // The event object is created once and reused; only idCode is refreshed before
                    // each post.
                    if (voiceCallData == null) {
                        voiceCallData = new VoiceCallData();
                    }
                    voiceCallData.idCode = idCode;
                    EventBus.getDefault().post(voiceCallData);
                } else if (table.type == 10) {//商品
                    FlutterNavigator.openFlutterDetail(activity, table.flutter_url, table.productid);
                } else if (table.type == 11 || table.type == 13 || table.type == 12) {//系统消息，点击不处理

                } else if (table.type == 16) {
                    // Only an unopened packet (status 0) is opened; taps in any other status do
                    // nothing.
                    if (table.hongbao_status == 0) {
                        openHongBao(table.hongbao_id);
                    }
                } else if (table.type == 19) {
                    openDynamicDetail(table);
                }
            } else if (table.type == 17) {//招聘的pin
                FlutterNavigator.openFlutterDetailWithJob(activity, "job_detail", table.job_userid, table.job_id);
            }
        }
    }

    /**
     * Returning true in every case consumes the long press, so Android does not also deliver a
     * click for that touch.
     */
    private class ItemLongClickListener implements View.OnLongClickListener {

        private ChatViewHolder holder;
        private ChatTable table;
        private int viewType;

        public ItemLongClickListener(ChatTable table, ChatViewHolder holder, int viewType) {
            this.holder = holder;
            this.table = table;
            this.viewType = viewType;
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.bubbleLL || id == R.id.tv_text) {
                if (table.type == 1) {
                    int reviewcount = table.reviewcount;
                }
            }
            return true;
        }

    }

    /**
     * Creates the MessageManager once, from the Activity's Application; later calls keep the
     * existing instance. activity must be set before the first valid invite tap.
     */
    private void initMessageHelper(ChatTable table) {
        if (messageHelper == null) {
            messageHelper = new MessageManager(activity.getApplication());
        }
    }

    public void setIdCode(int idCode) {
        this.idCode = idCode;
    }

    /**
     * super runs first, then the picture is cleared only for holders whose layout has ivPic.
     */
    @Override
    public void onViewRecycled(@NonNull ChatViewHolder holder) {
        super.onViewRecycled(holder);
        //主动回收图片 (text and tip rows have no picture)
        if (holder.ivPic != null) {
            ImageLoader.clear(holder.ivPic);
        }
    }

    /**
     * Only non-video dynamics open a detail screen, and the screen is always told the dynamic
     * belongs to the current user.
     */
    private void openDynamicDetail(ChatTable table) {
        if (!table.isVideo()) {
            Intent intent = new Intent();
            intent.putExtra("DYNAMICID", table.dynamicid);
            intent.putExtra("ISSELFDYNAMIC", true);
            ActivityRouter.getOpener("DYNAMICDETAILACTIVITY").open(activity, intent);
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setResendListener(ChatItemListener resendListener) {
        this.resendListener = resendListener;
    }

    public AnimationDrawable getVoiceAnimation() {
        return voiceAnimation;
    }

    /**
     * Resets the animation to frame 0 and drops the reference, then shows the static icon on the
     * last played holder. playingHolder is kept, so a later resumeVoiceAnimation switches the
     * icons back but has no animation to start.
     */
    public void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
            voiceAnimation = null;
        }
        if (playingHolder != null) {
            if (playingHolder.ivVoiceAnim != null) {
                playingHolder.ivVoiceAnim.setVisibility(View.GONE);
            }
            if (playingHolder.ivVoice != null) {
                playingHolder.ivVoice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales the view on both axes from 1 down to 0.7 and back over 950 ms, repeating forever; the
     * two animators run together in one set.
     */
    private void playPulseAnimation(ImageView target) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.7f, 1f).setDuration(950);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.7f, 1f).setDuration(950);
        animator1.setRepeatMode(ObjectAnimator.RESTART);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Shows the animated icon, hides the static one and starts the stored animation. Called after
     * a voice tap, it starts the drawable recorded by that tap.
     */
    public void resumeVoiceAnimation() {
        if (playingHolder != null) {
            if (playingHolder.ivVoiceAnim != null) {
                playingHolder.ivVoiceAnim.setVisibility(View.VISIBLE);
            }
            if (playingHolder.ivVoice != null) {
                playingHolder.ivVoice.setVisibility(View.GONE);
            }
        }
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }

    }

    /**
     * Sent and received records get separate view types where the layouts differ. Example: a
     * type-10 record gives 30 when sent and 17 when received. Types 8, 11, 12, 13, 17, 18 and 19
     * map to the same view type in both directions.
     */
    @Override
    public int getItemViewType(int position) {
        ChatTable chatTable = getItem(position);
        if (chatTable.issend) {
            if (chatTable.type == 0) {
                return 0;
            } else if (chatTable.type == 1) {//图片
                return 1;
            } else if (chatTable.type == 2) {//语音
                return 2;
            } else if (chatTable.type == 3) {//礼物
                return 3;
            } else if (chatTable.type == 4) {//地理位置
                return 8;
            } else if (chatTable.type == 5) {
                return 10;
            } else if (chatTable.type == 6) {//邀请
                return 12;
            } else if (chatTable.type == 8) {//纯文本
                return 14;
            } else if (chatTable.type == 9) {//语音通话
                return 15;
            } else if (chatTable.type == 10) {//商品
                return 30;
            } else if (chatTable.type == 11) {//系统消息
                return 18;
            } else if (chatTable.type == 13) {//系统消息
                return 19;
            } else if (chatTable.type == 12) {//系统消息
                return 20;
            } else if (chatTable.type == 14) {
                return 21;
            } else if (chatTable.type == 15) {//gif
                return VIEW_TYPE_RIGHT_GIF;
            } else if (chatTable.type == 16) {
                return 25;
            } else if (chatTable.type == 18) {
                return 28;
            } else if (chatTable.type == 19) {
                return 29;
            } else if (chatTable.type == 17) {
                return 31;
            }
            // Any sent type not listed above falls back to the right-hand text layout.
            return VIEW_TYPE_RIGHT_TEXT;
        } else {
            if (chatTable.type == 0) {
                return VIEW_TYPE_LEFT_TEXT;
            } else if (chatTable.type == 1) {//图片
                return 5;
            } else if (chatTable.type == 2) {//语音
                return 6;
            } else if (chatTable.type == 3) {//礼物
                return 7;
            } else if (chatTable.type == 4) {//地理位置
                return 9;
            } else if (chatTable.type == 5) {
                return 11;
            } else if (chatTable.type == 6) {//邀请
                return 13;
            } else if (chatTable.type == 8) {//纯文本
                return 14;
            } else if (chatTable.type == 9) {//语音通话
                return 16;
            } else if (chatTable.type == 10) {
                return 17;
            } else if (chatTable.type == 11) {//系统消息
                return 18;
            } else if (chatTable.type == 13) {//系统消息
                return 19;
            } else if (chatTable.type == 12) {//系统消息
                return 20;
            } else if (chatTable.type == 14) {
                return 22;
            } else if (chatTable.type == 15) {//gif
                return 24;
            } else if (chatTable.type == 16) {
                return 26;
            } else if (chatTable.type == 18) {
                return 28;
            } else if (chatTable.type == 19) {
                return 29;
            } else if (chatTable.type == 17) {
                return 31;
            }
            // Any received type not listed above falls back to the left-hand text layout.
            return VIEW_TYPE_LEFT_TEXT;
        }
    }

    /**
     * Returned for sent type-15 records; createItemView inflates the right-hand gif layout for
     * this value.
     */
    private static final int VIEW_TYPE_RIGHT_GIF = 23;

    /**
     * Copies to the clipboard only when the selected record is a text record (type 0); other types
     * do nothing.
     */
    private void copyText() {
        if (selectedTable.type == 0) {
            StringUtil.copyToClipBoard(activity, selectedTable.text);
        }
    }

    /**
     * Passes the whole selected record to the forward screen as the "CHATMESSAGE" extra.
     */
    private void forwardMessage() {
        Intent intent = new Intent();
        intent.putExtra("CHATMESSAGE", selectedTable);
        ActivityRouter.getOpener("ZHUANFACHOOSEACTIVITY").open(activity, intent);
    }

    /**
     * True when groupid is non-empty and contains an uppercase "G" anywhere. Example: "G12" gives
     * true, "12" false, and null or empty false.
     */
    private boolean isGroupMessage(ChatTable chatTable) {
        return !StringUtil.isEmptyOrNull(chatTable.groupid) && chatTable.groupid.contains("G");
    }

    /**
     * Reuses one event object; each call overwrites hongbaoId before posting it on the default
     * EventBus.
     */
    private void openHongBao(String hongbao_id) {
        if (hongBaoData == null) {
            hongBaoData = new TakeHongBaoData();
        }
        hongBaoData.hongbaoId = hongbao_id;
        EventBus.getDefault().post(hongBaoData);
    }

    /**
     * Like bindNetImageCard, but the image path comes from the url field instead of netimg. Only a
     * click listener is attached, with no long press.
     */
    private void bindUrlCard(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        holder.tvBtn.setText(chatTable.btnname);
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.url));
        holder.bubbleLL.setOnClickListener(clickListener);
    }

    /**
     * The netimg path is turned into a full URL by ApiUrls.getImgHostUrl. A tap on this card
     * reaches ItemClickListener, which has no branch for type 18.
     */
    private void bindNetImageCard(ChatViewHolder holder, int position, ChatTable chatTable, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        holder.tvText.setText(chatTable.text);
        holder.tvBtn.setText(chatTable.btnname);
        ImageLoader.loadImage(getContext(), holder.ivPic, ApiUrls.getImgHostUrl(chatTable.netimg));
        holder.bubbleLL.setOnClickListener(clickListener);
    }
}
