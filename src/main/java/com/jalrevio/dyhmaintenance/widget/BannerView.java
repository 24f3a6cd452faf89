/*
 * Image carousel. setViewList builds one ImageView per ImageWrap and loads its URL with Glide, and
 * the inner adapter serves those same views to the ViewPager. startLoop posts a runnable that
 * turns one page every LOOP_INTERVAL, wrapping from the last page to the first. The runnable
 * reposts itself only while looping is on and there are at least two images. Detaching from the
 * window drops the pending turn, and it is not resumed on reattach.
 */
package com.jalrevio.dyhmaintenance.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：a ViewPager of images loaded with Glide; optionally turns the pages by itself.
 */
public class BannerView extends FrameLayout {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long LOOP_INTERVAL = 3000;

    private final ViewPager viewPager;
    /**
     * The page views, owned here and reused. A view is inside the pager only while its page is
     * instantiated.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private boolean loop;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Once the condition fails the runnable stops reposting itself. Turning looping back on, or
     * adding images later, needs another startLoop call.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (loop && imageViews.size() > 1) {
                // The modulo wraps past the last page: with 3 images the pages go 0, 1, 2, 0 and
                // so on.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Turns automatic page turning on or off.
     */
    public void startLoop(boolean loop) {
        this.loop = loop;
        // Removing the pending runnable first keeps at most one queued, so repeated calls do not
        // speed up the turning.
        removeCallbacks(loopRunnable);
        if (loop) {
            postDelayed(loopRunnable, LOOP_INTERVAL);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Replaces the shown images.
     */
    public void setViewList(List<ImageWrap> list) {
        imageViews.clear();
        // An empty list leaves the pager with no pages, and looping then stops at its next tick.
        for (ImageWrap wrap : list) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(wrap.imageUrl).into(imageView);
            // The index is captured per view, so a click reports that image's position in the list
            // passed in.
            final int position = imageViews.size();
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            });
            imageViews.add(imageView);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
        // re-instantiate every page from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        // Returns to the first page without animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued turn so the runnable does not keep posting after the view leaves the
        // window. startLoop must be called again after reattaching.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is taken from imageViews, not created here. A view can have only one
            // parent, so destroyItem must have removed it before it is added again.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the view from the pager but keeps it in imageViews for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the list is replaced.
            return POSITION_NONE;
        }
    }
}
