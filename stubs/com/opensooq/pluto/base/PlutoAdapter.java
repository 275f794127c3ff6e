// Stand-in for the Pluto slider library (com.opensooq.pluto), which no registry here serves:
// the adapter that makes one page per item and reports taps on a page.
package com.opensooq.pluto.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds items by position through the subclass's holders. A tap reads the holder's current
 * position at tap time, so a listener gets the item now shown there.
 */
public abstract class PlutoAdapter<T, VH extends PlutoViewHolder<T>> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onItemClicked(T item, int position);
    }

    private final List<T> items;
    private OnItemClickListener<T> onItemClickListener;

    public PlutoAdapter(List<T> items) {
        this.items = items;
    }

    public abstract VH getViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = items.get(position);
        holder.set(item, position);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(items.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
