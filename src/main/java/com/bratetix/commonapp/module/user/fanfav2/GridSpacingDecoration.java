/*
 * Adds horizontal spacing to items in a three-column RecyclerView grid. Sizes arrive in dp and are
 * converted to pixels once, in the constructor. The first column gets the edge spacing on its
 * left, the middle column the gap spacing on both sides, and the third column the edge spacing on
 * its right. Layout managers other than GridLayoutManager get zero horizontal offsets.
 */
package com.bratetix.commonapp.module.user.fanfav2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.util.DisplayUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {


    private int edgeSpacing;

    private int gapSpacing;

    public GridSpacingDecoration(int edge,int gap, Context context) {
        edgeSpacing = DisplayUtil.dip2px(edge,context);
        gapSpacing = DisplayUtil.dip2px(gap,context);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        LinearLayoutManager layoutManager= (LinearLayoutManager) parent.getLayoutManager();
        // The column count is fixed at three and is not read from the GridLayoutManager's own span
        // count.
        int spanCount = 3;

        // column of the item in a three-column grid
        int position =  parent.getChildAdapterPosition(view) % spanCount;

        // The cast above also succeeds for GridLayoutManager, because it extends
        // LinearLayoutManager.
        if (parent.getLayoutManager() instanceof GridLayoutManager){
            if (position == 0) {
                outRect.left = edgeSpacing;
            } else if (position == 1) {
                outRect.left = gapSpacing;
                outRect.right = gapSpacing;
            } else {
                outRect.right = edgeSpacing;
            }
        }
        else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
