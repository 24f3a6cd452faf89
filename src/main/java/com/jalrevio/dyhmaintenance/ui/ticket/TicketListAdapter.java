/*
 * Renders invoice entries for a RecyclerView using two row layouts. Entries whose type name
 * matches the literal in getItemViewType get a plain layout that shows only the title; all others
 * get a detailed one with tax, address, phone and bank fields. The data list is held by reference,
 * so its owner changes it and calls notify. Click and long-click listeners are attached when
 * holders are created and report the holder's current layout position. An optional select mode
 * highlights entries whose isSelected flag is set.
 */
package com.jalrevio.dyhmaintenance.ui.ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {
    private Context context;
    private List<TicketListRes.InvoicesBean> data;
    /**
     * Off by default; while off, onBindViewHolder leaves row backgrounds untouched.
     */
    private boolean isSelectMode = false;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    public TicketListAdapter(Context context, List<TicketListRes.InvoicesBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Must be set before the first onCreateViewHolder call, because holders created earlier are
     * given no click listener.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        itemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Same rule as the click listener: set it before rows are created, or existing holders have no
     * long-press handler.
     */
    public void setItemLongClickListener(OnRecyclerViewItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 is the detailed layout and 1 the plain one, as returned by getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ticket_added, parent,
                    false);
            ViewHolder holder = new ViewHolder(context, view);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it matches the row's current
                        // index in data even after rows shift.
                        itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire.
                    return true;
                });
            }
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ticket_normal, parent,
                    false);
            ViewHolder holder = new ViewHolder(context, view);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    return true;
                });
            }
            return holder;
        }
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This test must match getItemViewType, since each layout's holder is filled only through
        // the TextViews of its own branch.
        if ("普通发票".equals(data.get(position).invoiceTypeName)) {
            holder.normalName.setText(data.get(position).titleName);
        } else {
            holder.titleName.setText(data.get(position).titleName);
            holder.taxNo.setText(data.get(position).taxNo);
            holder.companyAddress.setText(data.get(position).registeAddress);
            holder.companyPhone.setText(data.get(position).registePhone);
            holder.openBankName.setText(data.get(position).openBankName);
            holder.bankAccount.setText(data.get(position).bankAccount);
        }
        // Background 0 removes the highlight; without it a recycled holder could keep the
        // highlight of another row.
        if (isSelectMode) {
            if (data.get(position).isSelected) {
                holder.itemView.setBackgroundResource(R.drawable.shape_rect_primary);
            } else {
                holder.itemView.setBackgroundResource(0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: invoiceTypeName equal to the literal gives 1; null or any other name gives 0,
        // since equals is called on the literal.
        if ("普通发票".equals(data.get(position).invoiceTypeName)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up all seven TextViews whatever layout was inflated; an id missing from that layout
     * yields null, and only the matching onBindViewHolder branch uses its views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView normalName;
        TextView titleName;
        TextView taxNo;
        TextView companyAddress;
        TextView companyPhone;
        TextView openBankName;
        TextView bankAccount;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            normalName = itemView.findViewById(R.id.normalName);
            titleName = itemView.findViewById(R.id.titleName);
            taxNo = itemView.findViewById(R.id.taxNo);
            companyAddress = itemView.findViewById(R.id.companyAddress);
            companyPhone = itemView.findViewById(R.id.companyPhone);
            openBankName = itemView.findViewById(R.id.openBankName);
            bankAccount = itemView.findViewById(R.id.bankAccount);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
