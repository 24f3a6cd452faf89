package com.jalrevio.dyhmaintenance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Two pages one above the other ("pull up for details"): the children given in XML are stacked
 * in a vertical LinearLayout that scrolls as a whole, so scrolling on past the first page brings
 * up the second one. The listener hears when the second page's top has been reached and when the
 * view is back at the first page.
 */
public class PullUpToLoadMore extends ScrollView {

    public interface ScrollChangedListener {
        void onScrollToBottom();

        void onScrollToTop();
    }

    private final LinearLayout container;
    private ScrollChangedListener mScrollChangedListener;
    private boolean atSecondPage;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        super.addView(container, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmScrollChangedListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    /**
     * Goes back to the top of the first page.
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (container.getChildCount() < 2) {
            return;
        }
        // The second page counts as reached once its top is at the top of this view, or the
        // view is scrolled as far as it goes (a short second page never reaches the top).
        int secondTop = container.getChildAt(1).getTop();
        int maxScroll = Math.max(0, container.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        boolean second = t > 0 && t >= Math.min(secondTop, maxScroll);
        if (second != atSecondPage) {
            atSecondPage = second;
            if (mScrollChangedListener != null) {
                if (second) {
                    mScrollChangedListener.onScrollToBottom();
                } else {
                    mScrollChangedListener.onScrollToTop();
                }
            }
        }
    }

    // Children from XML go into the vertical container (ScrollView itself takes one child only).

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == container) {
            super.addView(child, index, params);
            return;
        }
        LinearLayout.LayoutParams lp;
        if (params instanceof MarginLayoutParams) {
            lp = new LinearLayout.LayoutParams((MarginLayoutParams) params);
        } else {
            lp = new LinearLayout.LayoutParams(params);
        }
        container.addView(child, index, lp);
    }
}
