/*
 * Frame layout that places room advertisement images at fractional screen positions over a live
 * room. showAdvs groups ads with the same x and y text into one ConvenientBanner carousel and
 * stores each ad's real pixel size and inner text box on the ad, and BannerAdapter later binds
 * those stored values. layoutAdvs is a simpler path that places one ImageView per ad by
 * translation. Taps from either path go to onAdvClick, which sends each ad, based on its app_open
 * value, to the listener, a browser intent or a router-opened activity. Daily-wish ads are
 * recorded as they are bound, and onGiftSent matches sent gifts against them to request the daily
 * task endpoint for the room and user given in setRoomAndUser.
 */
package com.bratetix.commonapp.widget.view.roomadv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.task.DayTaskResponse;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseListAdapter;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.live.entity.SGGInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.DisplayUtil;
import lib.util.IntentUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

public class FloatAdvFL extends FrameLayout {
    private ArrayList<RoomAdv> advList;
    /**
     * Rebuilt on every showAdvs call, keyed by the x and y strings joined together.
     */
    private HashMap<String, ArrayList<RoomAdv>> groupedAdvs;
    private ArrayList<BannerAdapter> adapters;
    private AdvActionListener listener;
    /**
     * Extra pixels added to each banner's height and used as the bottom margin of each picture, so
     * it must be set before showAdvs and before binding.
     */
    private int marginBottom;
    /**
     * Read from index 2 of the FloatAdvFL styleable, with -1 when the attribute is absent.
     */
    private int styleDimen;
    /**
     * Must be set before showAdvs, because display metrics, logging and the activity router all
     * use it.
     */
    private BaseActivity activity;
    private String roomShowId;
    /**
     * Daily-wish ads collected during binding, with at most one entry per non-empty giftid.
     */
    private ArrayList<RoomAdv> dailyWishes;
    private String roomNumber;
    private String toUserId;

    private boolean wishPending = false;
    private ArrayList<ConvenientBanner> banners;

    public FloatAdvFL(@NonNull Context context) {
        super(context);
    }

    public void init(Application application) {
    }

    /**
     * Old children are removed before the empty check, so an empty or null list clears the ads
     * already shown.
     */
    public void layoutAdvs(ArrayList<RoomAdv> adv_list) {
        this.advList = adv_list;
        this.removeAllViews();
        DisplayMetrics d = DisplayUtil.getDisplayMetrics(getContext());
        int showwidth = d.widthPixels;
        int parentViewHeight = DisplayUtil.getScreenHeight(getContext());
        if (advList == null || advList.size() == 0) {
            return;
        }
        for (final RoomAdv adv : advList) {
            String img_w_scale = adv.img_w_scale;
            String uimgh = adv.uimgh;
            if (StringUtil.isEmptyOrNull(img_w_scale)) {
                img_w_scale = "1";
            }
            if (StringUtil.isEmptyOrNull(uimgh)) {
                uimgh = "100";
            }
            float wscale = Float.valueOf(img_w_scale);
            float hwScale = Float.valueOf(uimgh);
            // Width is a fraction of the screen width, and uimgh divides it to give the height.
            // For example, on a 1080 px screen, scale "0.3" gives 324 px, and uimgh "2" gives 162
            // px.
            int width = (int) (showwidth * wscale);
            int height = (int) (width / hwScale);

            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            this.addView(imageView, layoutParams);
            ImageLoader.loadImage(getContext(), imageView, adv.img);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdvClick(adv);
                }
            });

            String x = adv.x;
            String y = adv.y;
            if (StringUtil.isEmptyOrNull(x)) {
                x = "0";
            }
            if (StringUtil.isEmptyOrNull(y)) {
                y = "0";
            }

            float xOffSet = Float.valueOf(x);
            float yoffset = Float.valueOf(y);
            float left = xOffSet * showwidth;
            // x is a fraction of the screen width, while y is a fraction of a 16:9 height derived
            // from the width (1920 px for a 1080 px width). For example, y "0.5" gives top 960.
            float top = yoffset * (16.0f * showwidth / 9.0f);

            // The image is pulled back inside the screen. For example, width 324 at left 900 would
            // end at 1224, so left becomes 1080 - 324 = 756.
            if (width + left > showwidth) {
                left = showwidth - width;
            }
            if (height + top > parentViewHeight) {
                top = parentViewHeight - height;
            }
            imageView.setTranslationX(left);
            imageView.setTranslationY(top);
        }


    }

    public FloatAdvFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
    }

    public FloatAdvFL(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public FloatAdvFL(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatAdvFL, defStyleAttr, 0);
        styleDimen = a.getDimensionPixelSize(2, -1);
        a.recycle();
    }

    /**
     * Positions are taken from this view's own height, so the call is retried every 1000 ms until
     * layout has given the view a positive height.
     */
    public void showAdvs(final ArrayList<RoomAdv> advs) {
        final int parentViewHeight = this.getHeight();
        if (parentViewHeight <= 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdvs(advs);
                }
            }, 1000);
            return;
        }

        if (marginBottom == 0) {
            marginBottom = 0;
        }

        groupedAdvs = new HashMap<>();

        this.advList = advs;
        if (adapters == null) {
            adapters = new java.util.ArrayList<>();
        }
        if (banners == null) {
            banners = new java.util.ArrayList<>();
        }
        for (ConvenientBanner banner : banners) {
        }
        for (BannerAdapter adapter : adapters) {

        }
        this.removeAllViews();
        if (advList == null || advList.size() == 0) {
            return;
        }
        // 相同位置的广告放进同一个轮播
        for (RoomAdv adv : advList) {
            // Ads whose x and y strings are equal share one carousel. For example, x "0.9" and y
            // "0.5" give the key "0.90.5".
            String itemGroupTag = adv.x + adv.y;
            ArrayList<RoomAdv> group = groupedAdvs.get(itemGroupTag);
            if (group == null) {
                group = new ArrayList<>();
            }
            group.add(adv);
            groupedAdvs.put(itemGroupTag, group);

        }

        // Uses the activity set through setActivity rather than this view's context.
        DisplayMetrics d = DisplayUtil.getDisplayMetrics(activity);
        int showwidth = d.widthPixels;
        for (ArrayList<RoomAdv> group : groupedAdvs.values()) {
            int itemMaxWidth = 0;
            int itemMaxHeight = 0;
            int itemAdvLeftMargin = 0;
            int itemAdvTopMargin = 0;
            for (final RoomAdv adv : group) {
                String img_w_scale = adv.img_w_scale;
                String uimgh = adv.uimgh;
                if (StringUtil.isEmptyOrNull(img_w_scale)) {
                    img_w_scale = "1";
                }
                if (StringUtil.isEmptyOrNull(uimgh)) {
                    uimgh = "100";
                }

                float wscale = Float.valueOf(img_w_scale);
                float hwScale = Float.valueOf(uimgh);
                int width = (int) (showwidth * wscale);
                adv.w_real = width;
                // The inner text box is scaled from the original image width to the real width.
                // For example, with width 324 and or_w 648 the scale is 0.5, so in_x 100 becomes
                // 50 px. If any field fails to parse, in_txt is cleared and binding hides the
                // text.
                if (!StringUtil.isEmptyOrNull(adv.in_txt)) {
                    try {
                        float or_w = Float.valueOf(adv.or_w);
                        float scale = width / or_w;
                        adv.in_x_real = scale * Float.valueOf(adv.in_x);
                        adv.in_y_real = scale * Float.valueOf(adv.in_y);
                        adv.in_w_real = scale * Float.valueOf(adv.in_w);
                        adv.in_h_real = scale * Float.valueOf(adv.in_h);
                        adv.in_t_size_real = scale * Float.valueOf(adv.in_t_size);
                    } catch (Exception e) {
                        adv.in_txt = null;
                    }

                }
                int height = (int) (width / hwScale);
                adv.h_real = height;
                // These are running maxima over the group, so each ad's position uses the largest
                // size seen so far.
                if (width > itemMaxWidth) {
                    itemMaxWidth = width;
                }
                if (height > itemMaxHeight) {
                    itemMaxHeight = height;
                }

                String x = adv.x;
                String y = adv.y;
                if (StringUtil.isEmptyOrNull(x)) {
                    x = "0";
                }
                if (StringUtil.isEmptyOrNull(y)) {
                    y = "0";
                }

                float xOffSet = Float.valueOf(x);
                float yoffset = Float.valueOf(y);
                float left = 0;
                // x and y mark where the ad's right and bottom edges fall. For example, with x
                // "0.9", a 1080 px screen and max width 324, left is 972 - 324 = 648. A zero or
                // negative offset keeps the edge at 0.
                if (xOffSet > 0) {
                    left = xOffSet * showwidth - itemMaxWidth;
                }
                float top = 0;
                if (yoffset > 0) {
                    top = yoffset * parentViewHeight - itemMaxHeight;
                }
                if (left > showwidth - itemMaxWidth) {
                    left = showwidth - itemMaxWidth;
                }
                if (top > parentViewHeight - itemMaxHeight) {
                    top = parentViewHeight - itemMaxHeight;
                }
                // The margins are overwritten for each ad, so the last ad in the group decides
                // where the carousel sits.
                itemAdvTopMargin = (int) top;
                itemAdvLeftMargin = (int) left;


            }


            ConvenientBanner banner = new ConvenientBanner<>(getContext());
            // The height includes marginBottom to make room for the bottom margin that
            // bindViewHolder gives each picture.
            LayoutParams param = new LayoutParams(itemMaxWidth, itemMaxHeight + marginBottom);
            param.topMargin = itemAdvTopMargin;
            param.leftMargin = itemAdvLeftMargin;
            banner.setLayoutParams(param);
            LogUtil.log("cj...floatadv..." + DisplayUtil.px2dip(showwidth, activity) + "..." + DisplayUtil.px2dip(parentViewHeight, activity) + "..." + DisplayUtil.px2dip(param.width, activity) + "..." + DisplayUtil.px2dip(param.height, activity) + "..." + DisplayUtil.px2dip(param.bottomMargin, activity) + "..." + DisplayUtil.px2dip(itemAdvTopMargin, activity) + "..." + DisplayUtil.px2dip(itemAdvLeftMargin, activity));


            this.addView(banner);
            BannerAdapter adapter = new BannerAdapter(getContext(), group);
            banner.setAdapter(adapter);
            // A single-ad group shows no indicator and never auto-turns. Larger groups loop and
            // turn every 5000 ms.
            if (group.size() == 1) {
                banner.setIndicatorVisible(false);
            } else {
                banner.setIndicatorOrientation(ConvenientBanner.PageIndicatorOrientation.HORIZONTAL);
                banner.setIndicatorAlign(ConvenientBanner.PageIndicatorAlign.BOTTOM, ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                banner.setIndicatorVisible(true);
                banner.setIndicatorSpacing(5);
                banner.setIndicator(new int[]{R.drawable.shape_indicator_no_floatadv, R.drawable.shape_indicator_on_floatadv}, group.size());
                banner.setCanLoop(true);
                banner.startTurning(5000L);
            }

            // The banners and adapters lists persist across calls and are not emptied here.
            banners.add(banner);
            adapters.add(adapter);

        }

    }

    public void refreshAdvs(ArrayList<RoomAdv> advs) {
        showAdvs(advs);
    }

    /**
     * The user cache is read first because the browser and web branches both append its token to
     * the address.
     */
    private void onAdvClick(RoomAdv adv) {
        UserCache userCache = UserCache.getInstance().getCache();
        // The browser and fallback branches need a non-empty address and stop silently without
        // one. The listener branches do nothing when no listener is set.
        if ("browser".equals(adv.app_open)) {//浏览器

            if (StringUtil.isEmptyOrNull(adv.address)) {
                return;
            }
            Intent intent = IntentUtil.getExplorerIntent(UrlParams.appendToken(adv.address, userCache.token));
            this.getContext().startActivity(intent);


        } else if ("opengame".equals(adv.app_open)) {//打开游戏
            if (listener != null) {
                listener.onOpenGame();
            }
        } else if ("emoji_svga".equals(adv.app_open)) {

            if (listener != null) {
                listener.onEmojiSvga();
            }
        } else if ("openshouhu".equals(adv.app_open)) {//打开守护

            if (listener != null) {
                listener.onOpenShouhu();
            }
        } else if ("openguizu".equals(adv.app_open)) {//打开贵族界面

            if (listener != null) {
                listener.onOpenGuizu();
            }
        } else if ("game_url".equals(adv.app_open)) {
            if (listener != null) {
                GameInfo info = new GameInfo();
                info.game_tag = "url";
                info.game_url = adv.address;
                // web_h_w is passed through, so GameInfo.isBottomGame is true when it parses to a
                // positive number.
                info.game_h_w = adv.web_h_w;
                listener.onGame(info);
            }
        } else if ("game_choujiang".equals(adv.app_open)) {
            if (listener != null) {
                GameInfo info = new GameInfo();
                // Without an address the built-in game tag is used, and with one the game is
                // treated as a url game.
                if (StringUtil.isEmptyOrNull(adv.address)) {
                    info.game_tag = "choujiang";
                } else {
                    info.game_tag = "url";
                    info.game_url = adv.address;
                }
                listener.onGame(info);
            }
        } else if ("game_shaizi".equals(adv.app_open)) {
            if (listener != null) {
                GameInfo info = new GameInfo();
                info.game_tag = "shaizi";
                listener.onGame(info);
            }
        } else if ("game_zadan".equals(adv.app_open)) {
            if (listener != null) {
                GameInfo info = new GameInfo();
                if (StringUtil.isEmptyOrNull(adv.address)) {
                    info.game_tag = "zadan";
                } else {
                    info.game_tag = "url";
                    info.game_url = adv.address;
                }
                listener.onGame(info);
            }
        } else if ("ranklist".equals(adv.app_open)) {
            // The rank list screen is opened only when one is registered.
            com.bratetix.commonapp.launch.ActivityOpener rankOpener = ActivityRouter.getOpener("RANKLISTACTIVITY");
            // The router may have no opener registered for this key, and then the tap does
            // nothing.
            if (rankOpener != null) {
                rankOpener.open(activity, null);
            }
        } else {
            if (StringUtil.isEmptyOrNull(adv.address)) {
                return;
            }

            // The page URL carries the token, while SHAREURL keeps the plain address for sharing.
            Intent intent = new Intent();
            intent.putExtra("URL", UrlParams.appendToken(adv.address, userCache.token));
            intent.putExtra("SHAREPIC", adv.img);
            intent.putExtra("SHAREURL", adv.address);
            intent.putExtra("URL", UrlParams.appendToken(adv.address, userCache.token));
            ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);
        }
    }

    public static class GameInfo implements Serializable {
        public String game_tag;//游戏tag：url、choujiang、shaizi、zadan
        public String game_url;
        public String game_h_w; // 大于0时为底部游戏

        /**
         * An empty or unparsable value gives 0. For example, "0.6" gives 0.6, which makes it a
         * bottom game.
         */
        public float getGameHW() {
            if (StringUtil.isEmptyOrNull(game_h_w)) {
                return 0;
            }
            try {
                return Float.valueOf(game_h_w);
            } catch (Exception e) {
                return 0;
            }

        }

        public boolean isBottomGame() {
            return getGameHW() > 0;
        }
    }

    /**
     * All callbacks are empty, so a subclass overrides only the actions it handles.
     */
    public static class AdvActionListener {
        public void onOpenGame() {

        }

        public void onGame(GameInfo gameInfo) {

        }

        public void onEmojiSvga() {

        }

        public void onOpenShouhu() {

        }

        public void onOpenGuizu() {

        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(AdvActionListener listener) {
        this.listener = listener;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setRoomShowId(String roomShowId) {
        this.roomShowId = roomShowId;
    }

    private class BannerViewHolder extends lib.viewpager.banner.holder.BannerViewHolder {
        public ImageView picView;
        /**
         * This view is looked up in both item layouts, and bindViewHolder checks it for null
         * before using it.
         */
        public ImageView giftPicView;
        public TextView contentView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            giftPicView = itemView.findViewById(R.id.iv_gift_pic);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Pages come from the group list passed in. Each page reads the w_real, h_real and in_*_real
     * values that showAdvs stored on its ad before the adapter was attached.
     */
    private class BannerAdapter extends BaseListAdapter<BannerViewHolder, RoomAdv> {
        public BannerAdapter(Context context, ArrayList<RoomAdv> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // View type 1 comes from getViewType for daily-wish ads and selects the wish layout.
            if (viewType == 1) {
                return LayoutInflater.from(getContext()).inflate(R.layout.layout_roomadv_daily_wish_item, parent, false);
            }

            return LayoutInflater.from(getContext()).inflate(R.layout.layout_roomadv_banneritem, parent, false);
        }

        @Override
        public int getViewType(int position) {
            RoomAdv adv = getItem(position);
            if (adv.isDailyWish()) {
                return 1;
            }
            return 0;
        }

        @Override
        public BannerViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
            return new BannerViewHolder(contentView);
        }

        @Override
        public void bindViewHolder(BannerViewHolder holder, int position) {
            final RoomAdv adv = getItem(position);
            // The cast requires the picture in both item layouts to sit in a RelativeLayout.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.picView.getLayoutParams();
            param.width = (int) adv.w_real;
            param.height = (int) adv.h_real;
            param.bottomMargin = marginBottom;
            LogUtil.log("cj...floatadv...2..." + DisplayUtil.px2dip(adv.w_real, activity) + "..." + DisplayUtil.px2dip(adv.h_real, activity) + "..." + DisplayUtil.px2dip(marginBottom, activity));
            if (adv.isDailyWish()) {
                // Wishes are recorded only when their page is bound, so onGiftSent sees only
                // wishes that have been displayed.
                FloatAdvFL.this.addDailyWish(adv);
                ImageLoader.loadImage(getContext(), holder.picView, adv.img_bg);
                if (holder.giftPicView != null) {
                    // The gift icon is half the picture's size. For example, a 324 by 162 picture
                    // gives a 162 by 81 icon.
                    holder.giftPicView.getLayoutParams().width = param.width * 5 / 10;
                    holder.giftPicView.getLayoutParams().height = param.height * 5 / 10;
                    ImageLoader.loadImage(getContext(), holder.giftPicView, adv.img);
                }
                // A finished wish shows a done label, and otherwise shows progress as
                // "getnum/max_num".
                if (!StringUtil.isEmptyOrNull(adv.getnum) && adv.isFinishWish()) {
                    holder.contentView.setText("已完成");
                } else {
                    holder.contentView.setText(adv.getnum + "/" + adv.max_num);
                }
            } else {
                ImageLoader.loadImage(getContext(), holder.picView, adv.img);
                if (!StringUtil.isEmptyOrNull(adv.in_txt)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) holder.contentView.getLayoutParams();
                    param1.width = (int) adv.in_w_real;
                    param1.height = (int) adv.in_h_real;
                    param1.leftMargin = (int) adv.in_x_real;
                    param1.topMargin = (int) adv.in_y_real;
                    holder.contentView.setText(adv.in_txt);
                    holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adv.in_t_size_real);
                } else {
                    // INVISIBLE rather than GONE, so the text keeps its place in the layout.
                    holder.contentView.setVisibility(View.INVISIBLE);
                }
            }


            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdvClick(adv);
                }
            });

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page when the data changes,
            // instead of reusing stale ones.
            return POSITION_NONE;
        }
    }

    /**
     * Ads with an empty giftid never match an existing entry, so each one is added.
     */
    private void addDailyWish(RoomAdv adv) {
        if (ListUtil.isEmptyOrNull(dailyWishes)) {
            dailyWishes = new ArrayList<>();
        }
        boolean chk = false;
        for (RoomAdv dailyWish : dailyWishes) {
            if (!StringUtil.isEmptyOrNull(adv.giftid) && adv.giftid.equals(dailyWish.giftid)) {
                chk = true;
            }
        }

        if (!chk) {
            dailyWishes.add(adv);
        }
    }


    /**
     * Each recorded wish for the sent gift whose getnum is still below max_num triggers a
     * daily-task request, so several matching wishes mean several requests. A parse failure, such
     * as a null count, skips only that wish.
     */
    public void onGiftSent(SGGInfo gift) {
        if (ListUtil.isEmptyOrNull(dailyWishes)) {
            return;
        }
        if (gift == null) {
            return;
        }
        for (RoomAdv adv : dailyWishes) {
            try {
                if (gift.getGiftid().equals(adv.giftid)) {
                    if (Integer.valueOf(adv.getnum) < Integer.valueOf(adv.max_num)) {
                        markWishPending();
                        requestDailyTask();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void setRoomAndUser(String roomNumber, String toUserId) {
        this.roomNumber = roomNumber;
        this.toUserId = toUserId;
    }

    /**
     * GET request carrying the room number and target user from setRoomAndUser. A response that
     * fails to parse is logged together with its call message.
     */
    private void requestDailyTask() {
        RequestParam param = new ApiHttpClient.ActionParam();
        param.put("roomnumber", roomNumber);
        param.put("touserid", toUserId);
        ApiHttpClient.getInstance(App.getApp()).enqueueGet(ApiUrls.baseHostUrl + "v5/task/daily?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String response) {
                super.onSuccess(message, response);
                try {
                    DayTaskResponse infoResponse = new Gson().fromJson(response, DayTaskResponse.class);
                    if ("200".equals(infoResponse.getApi_code())) {

                    }
                } catch (Exception e) {
                    ApiHttpClient.getInstance(App.getApp()).logCallMessage(message, response);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
                super.onFailure(message, error);
            }
        });
    }

    /**
     * Sets the pending flag that clearWishPending resets.
     */
    private void markWishPending() {
        if (!wishPending) {
            wishPending = true;
        }
    }

    private void clearWishPending() {
        if (wishPending) {
            wishPending = false;
        }
    }
}
