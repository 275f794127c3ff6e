// Stand-in for the Pluto slider library (com.opensooq.pluto), which no registry here serves:
// the holder of one slider page, inflated from the given layout.
package com.opensooq.pluto.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlutoViewHolder<T> extends RecyclerView.ViewHolder {

    public PlutoViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void set(T item, int position);

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
