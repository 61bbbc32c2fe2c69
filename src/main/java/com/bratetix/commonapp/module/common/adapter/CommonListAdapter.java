/*
 * Shows placeholder rows for a RecyclerView list. Each EmptyData item becomes a loading row or an
 * empty-state row, depending on its status. getItemViewType turns the status into a view type.
 * createItemView inflates the layout for that type, choosing among empty-state layouts by the
 * scene code from setEmptyScene. afterBindViewHolder then sizes the row, sets its background and
 * wires its clicks. The scene is read at inflate time and the placeholder at bind time, so set
 * them before rows are created.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.BuyZuojiaEvent;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CommonListAdapter extends BaseRecyclerAdapter<EmptyViewHolder, EmptyData> {

    /**
     * View-type codes. They match EmptyData.status 0 and 1 one to one.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_EMPTY = 1;
    private View headerView;
    /**
     * Starts at 0 (EmptySceneCodes.SCENE_0), which matches none of the scene checks in
     * createItemView, so the generic empty layout is used until setEmptyScene is called.
     */
    private int emptyScene = 0;
    private View placeholderView;
    private Bitmap backgroundBitmap;
    /**
     * Image view of the most recently bound row that has an iv_bg view. It lets
     * setBackgroundBitmap update a row already on screen without rebinding it.
     */
    private ImageView backgroundImageView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public CommonListAdapter(Context context, ArrayList<EmptyData> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading, parent, false);
        } else if (viewType == TYPE_EMPTY) {

            // The scene is read only when a view is inflated. Recycled empty rows share the
            // TYPE_EMPTY view type, so they keep the layout chosen when they were created.
            if (emptyScene == EmptySceneCodes.SCENE_3) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_attentionlive_list_empty, parent, false);
            }

            if (emptyScene == EmptySceneCodes.SCENE_20) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_room_onlinelist_empty, parent, false);
            }

            if (emptyScene == EmptySceneCodes.SCENE_32) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_lqadv_room_empty, parent, false);
            }
            if (emptyScene == EmptySceneCodes.SCENE_25) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_shouhu_list_empty, parent, false);
            }
            if (emptyScene == EmptySceneCodes.SCENE_24) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_roomguizu_list_empty, parent, false);
            }

            // 46 and 47 are written as literals. They equal EmptySceneCodes.SCENE_46 and SCENE_47.
            if (emptyScene == 46) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_car_list_empty, parent, false);
            }
            if (emptyScene == 47) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_lianghao_list_empty, parent, false);
            }

            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The cast assumes every item is EmptyData. Statuses other than 0 and 1 fall back to the
        // base adapter's view type.
        EmptyData emptyData = (EmptyData) getItem(position);
        int status = emptyData.status;
        if (status == 0) {
            return TYPE_LOADING;
        } else if (status == 1) {
            return TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    public void setEmptyScene(int emptyScene) {
        this.emptyScene = emptyScene;
    }

    @Override
    protected EmptyViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new EmptyViewHolder(view);
    }

    private ListConfig itemClickListener;

    public void setItemClickListener(ListConfig itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPlaceholderView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        // Only the last bound row is updated here, and unlike afterBindViewHolder this path
        // applies the bitmap whatever the scene.
        if (backgroundImageView != null) {
            backgroundImageView.setImageBitmap(backgroundBitmap);
        }
    }

    @Override
    protected void afterBindViewHolder(EmptyViewHolder holder, int position) {
        if (holder.realBottomView != null) {
            // match the placeholder's height, or collapse when there is none
            if (placeholderView != null) {
                // getHeight is 0 until the placeholder has been laid out, so binding before layout
                // also collapses the row.
                holder.realBottomView.getLayoutParams().height = placeholderView.getHeight();
            } else {
                holder.realBottomView.getLayoutParams().height = 0;
            }
        }
        if (holder.backgroundImage != null) {
            backgroundImageView = holder.backgroundImage;
            // On bind, the bitmap is applied only in the SCENE_3 empty layout.
            if (backgroundBitmap != null && emptyScene == EmptySceneCodes.SCENE_3) {
                holder.backgroundImage.setImageBitmap(backgroundBitmap);
            }
        }
        // A new listener is set on every bind. itemClickListener is read at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
            }
        });
        if (holder.buyButton != null) {
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row only posts the event. Whatever subscribes to BuyZuojiaEvent on the
                    // default EventBus handles it.
                    EventBus.getDefault().post(new BuyZuojiaEvent());
                }
            });
        }
    }

}
