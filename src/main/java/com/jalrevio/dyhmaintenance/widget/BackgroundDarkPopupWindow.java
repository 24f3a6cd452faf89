package com.jalrevio.dyhmaintenance.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that dims the screen behind it while it shows: a second, untouchable window
 * filled with the dark colour is shown under the popup and closed with it, over the screen's full
 * width down to its bottom. darkFillScreen() turns the dimming on; darkBelow(view) turns it on
 * and makes the dimmed area start below that view.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

    private final View darkView;
    private final PopupWindow darkWindow;
    private boolean dark;
    private View belowView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        darkView = new View(contentView.getContext());
        darkView.setBackgroundColor(0x99000000);
        darkWindow = new PopupWindow(darkView, 0, 0);
        darkWindow.setTouchable(false);
        darkWindow.setFocusable(false);
    }

    /**
     * Animation style of the dark background.
     */
    public void setDarkStyle(int styleRes) {
        darkWindow.setAnimationStyle(styleRes);
    }

    public void setDarkColor(int color) {
        darkView.setBackgroundColor(color);
    }

    /**
     * The dimmed area starts below the given view.
     */
    public void darkBelow(View view) {
        belowView = view;
        dark = true;
    }

    /**
     * Dims behind the popup while it shows.
     */
    public void darkFillScreen() {
        dark = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        if (darkWindow.isShowing()) {
            darkWindow.dismiss();
        }
        super.dismiss();
    }

    private void showDark(View anchor) {
        if (!dark || darkWindow.isShowing()) {
            return;
        }
        View root = anchor.getRootView();
        int top = 0;
        if (belowView != null) {
            int[] location = new int[2];
            belowView.getLocationInWindow(location);
            top = location[1] + belowView.getHeight();
        }
        darkWindow.setWidth(root.getWidth());
        darkWindow.setHeight(Math.max(0, root.getHeight() - top));
        darkWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, top);
    }
}
