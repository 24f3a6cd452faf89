/*
 * Reads the theme's android:listDivider drawable once and draws it as a horizontal line under
 * every visible row. getItemOffsets reserves a gap as tall as the drawable's intrinsic height
 * below each row. onDraw paints into that gap, across the list's width inside its left and right
 * padding.
 */
package com.jalrevio.dyhmaintenance.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each row of a vertical list.
 */
public class MyRvDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public MyRvDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The TypedArray is recycled as soon as the drawable is read, which returns it to the
        // framework's pool.
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so each row gains the divider's height below it and
        // nothing on its other sides.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the row's bottom margin, so it falls in the gap reserved by
            // getItemOffsets rather than over the row.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
