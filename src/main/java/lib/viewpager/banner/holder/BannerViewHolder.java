package lib.viewpager.banner.holder;

import android.view.View;

/**
 * Holder of one page view of a banner / pager adapter.
 */
public class BannerViewHolder {
    public final View itemView;

    public BannerViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
