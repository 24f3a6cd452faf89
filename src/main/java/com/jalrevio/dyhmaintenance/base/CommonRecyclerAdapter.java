/*
 * Turns a caller-owned list into rows of one layout. onCreateViewHolder inflates the layout into a
 * ViewHolder. onBindViewHolder puts the adapter-wide click and long-click listeners on the row,
 * hands it to the subclass's convert, then may fade it in. The ViewHolder helpers cache child
 * lookups, so convert can set text, images and visibility by id. The count follows the list's
 * current size, so the caller's changes appear only after it notifies the adapter.
 */
package com.jalrevio.dyhmaintenance.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Adapter for lists with one item layout. The list is kept by reference: callers change it and
 * call notifyDataSetChanged. Subclasses fill each row in convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * Shared with the caller, not copied. A null list counts as empty in getItemCount, so
     * onBindViewHolder is never asked for a row of it.
     */
    private final List<T> data;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;
    private boolean animEnable = false;
    /**
     * The highest position that has already faded in. -1 means none, so with animation on the
     * first bind at position 0 fades in. Setting it to 9 through setmLastPosition stops the fade
     * for rows 0 to 9.
     */
    private int mLastPosition = -1;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setItemLongClickListener(OnRecyclerViewItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Rows fade in the first time they are shown after the last position set below.
     */
    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setmLastPosition(int mLastPosition) {
        this.mLastPosition = mLastPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before convert, so a listener that convert puts on the row itself wins.
        if (onRecyclerViewItemClickListener != null) {
            // The position is read when the tap happens, not fixed at bind time, so a row that
            // moved since binding reports its current place. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while a layout is pending.
            holder.itemView.setOnClickListener(v -> onRecyclerViewItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
        convert(holder, data.get(position), position);
        // Only rows past the last animated position fade in, so scrolling back shows earlier rows
        // without animation. For example, binding 0, 1 and 2 animates each and leaves
        // mLastPosition at 2; binding row 1 again does not animate.
        if (animEnable && position > mLastPosition) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            holder.itemView.startAnimation(animation);
            mLastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Row holder that finds child views by id once and keeps them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        /**
         * Keyed by view id. The first getView for an id stores the findViewById result, which is
         * null for an id not in this row, and later calls return the stored entry.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: the type the caller assigns to decides V. Asking for the wrong kind
            // of view fails with ClassCastException at the caller's assignment.
            return (V) view;
        }

        public RecyclerView getRecyclerView(int viewId) {
            return getView(viewId);
        }

        public String getText(int viewId) {
            TextView textView = getView(viewId);
            return textView.getText().toString();
        }

        public void setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        public void setTextColor(int viewId, int color) {
            TextView textView = getView(viewId);
            textView.setTextColor(color);
        }

        public void setImageResource(int viewId, int resId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resId);
        }

        /**
         * Loads a remote image.
         */
        public void setImageURI(int viewId, String url) {
            ImageView imageView = getView(viewId);
            // Glide is tied to the adapter's context, so the load follows that context's
            // lifecycle.
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * Loads an image file from the device.
         */
        public void setImagePath(int viewId, String filePath) {
            ImageView imageView = getView(viewId);
            Glide.with(context).load(new File(filePath)).into(imageView);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
        }

        /**
         * true shows the view, false removes it from the layout (GONE).
         */
        public void setViewVisible(int viewId, boolean visible) {
            // GONE also frees the space the view took in the layout.
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setSelected(int viewId, boolean selected) {
            getView(viewId).setSelected(selected);
        }

        public void setBackgroundColor(int viewId, int color) {
            getView(viewId).setBackgroundColor(color);
        }

        public void setRate(int viewId, float rating) {
            RatingBar ratingBar = getView(viewId);
            ratingBar.setRating(rating);
        }
    }
}
