/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves here:
 * a vertical container around one content child (the list). A downward drag of 80dp at the top of
 * the content, or startRefresh(), shows the header and calls the listener's onRefresh; an upward
 * drag of 80dp at the bottom, a RecyclerView scrolled down to its end, or startLoadMore(), shows the
 * footer and calls onLoadMore (only while load-more is enabled). finishRefreshing() and
 * finishLoadmore() hide them again. Like the library, start* deliver the call on a later main-loop
 * turn.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TwinklingRefreshLayout extends LinearLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout headerHolder;
    private final FrameLayout bottomHolder;
    private final int touchSlop;
    private final int triggerDistance;
    private View content;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int drag = DRAG_NONE;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
        headerHolder = new FrameLayout(context);
        headerHolder.setVisibility(GONE);
        bottomHolder = new FrameLayout(context);
        bottomHolder.setVisibility(GONE);
        addView(headerHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            content = getChildAt(1);
            // The content takes the height left over by the header and the footer.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !refreshing && !loadingMore) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        addView(bottomHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(IHeaderView headerView) {
        headerHolder.removeAllViews();
        if (headerView != null) {
            // Only the header's view is used. The library also calls the header's pull and finish
            // callbacks, so its header reacts to the pull. This stub's IHeaderView has none of
            // those callbacks, so the header here stays static.
            headerHolder.addView(headerView.getView());
        }
    }

    public void setBottomView(IBottomView bottomView) {
        bottomHolder.removeAllViews();
        if (bottomView != null) {
            bottomHolder.addView(bottomView.getView());
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
        if (!enableLoadmore) {
            loadingMore = false;
            bottomHolder.setVisibility(GONE);
        }
    }

    public void startRefresh() {
        refreshing = true;
        headerHolder.setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void startLoadMore() {
        if (!enableLoadmore) {
            return;
        }
        loadingMore = true;
        bottomHolder.setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        headerHolder.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        bottomHolder.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Follows one gesture: returns true once it has become a pull on this layout. On release a pull
     * of at least triggerDistance starts the refresh or the load-more.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && !refreshing && !canContentScroll(-1)) {
                        drag = DRAG_DOWN;
                    } else if (dy < -touchSlop && enableLoadmore && !loadingMore && !canContentScroll(1)) {
                        drag = DRAG_UP;
                    }
                }
                return drag != DRAG_NONE;
            // In the library the content follows the finger and the header or footer grows with
            // the pull. Here nothing moves during the drag. The header or footer appears only
            // after a release past triggerDistance, and a shorter pull shows nothing.
            case MotionEvent.ACTION_UP:
                float distance = ev.getY() - downY;
                if (drag == DRAG_DOWN && distance >= triggerDistance) {
                    startRefresh();
                } else if (drag == DRAG_UP && -distance >= triggerDistance) {
                    startLoadMore();
                }
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                return false;
            default:
                return drag != DRAG_NONE;
        }
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }
}
