/*
 * Each constructor inflates the row layout into this view and keeps the five target views in an
 * array parallel to ITEM_IDS. The pick is stored as an index into that array, and getSelected
 * exposes it. Every click recomputes the index and redraws the selected state of all five views.
 */
package com.bratetix.commonapp.module.room.anchor.start.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;

/**
 * Row of five share targets on the start view; at most one is picked. A tap on the picked one
 * clears it.
 */
public class KaiBoShareView extends LinearLayout implements View.OnClickListener {
    /**
     * Order matters: a view's position in this array is the index that getSelected returns.
     */
    private static final int[] ITEM_IDS = {R.id.iv_kaibo_share_0, R.id.iv_kaibo_share_1, R.id.iv_kaibo_share_2,
            R.id.iv_kaibo_share_3, R.id.iv_kaibo_share_4};
    private final View[] items = new View[ITEM_IDS.length];
    private int selected = -1;

    public KaiBoShareView(Context context) {
        super(context);
        initView();
    }

    public KaiBoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KaiBoShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_kaibo_share, this, true);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i] = view.findViewById(ITEM_IDS[i]);
            items[i].setOnClickListener(this);
        }
    }

    /**
     * @return -1 when nothing is picked, else the index 0..4 of the picked target
     */
    public int getSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (v.getId() == ITEM_IDS[i]) {
                // Example: with 2 picked, tapping 2 gives -1 and tapping 4 gives 4.
                selected = (selected == i) ? -1 : i;
            }
        }
        // All five views are reset, so the previously picked view loses its selected state.
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == selected);
        }
    }
}
