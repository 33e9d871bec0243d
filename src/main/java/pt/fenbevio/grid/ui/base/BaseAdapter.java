/*
 * Generic RecyclerView adapter over a list of items, with one optional click listener.
 * onBindViewHolder hands the item at a position and the adapter's listener to BaseViewHolder.bind.
 * That method wires a click on the whole item view to the listener, and the subclass then fills
 * the view in bindItem. Subclasses supply onCreateViewHolder, and it must return BaseViewHolder
 * instances.
 */
package pt.fenbevio.grid.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected OnItemClickListener<T> listener;
    protected List<T> items;

    public BaseAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Null items are ignored. The new item goes at the end, so its position is the list size
     * before adding.
     */
    public void addItem(T t) {
        if (t == null) return;
        int position = items.size();
        items.add(t);
        notifyItemRangeInserted(position, 1);
    }

    public T getItem(final int position) {
        return items.get(position);
    }

    public void clearListener() {
        listener = null;
    }

    public void removeListener() {
        listener = null;
    }

    /**
     * Removes the first element equal to t and notifies at the index found before removal.
     */
    public void removeItem(T t) {
        if (t == null) return;
        int position = items.indexOf(t);
        items.remove(t);
        notifyItemRemoved(position);
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The contents are copied into the adapter's own list object. If a subclass assigned a
     * caller's list to items, that list is cleared and refilled as well. Null clears the adapter.
     */
    public void setItems(List<T> items) {
        if (null == items) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder must extend BaseViewHolder, or this cast throws
        // ClassCastException.
        BaseViewHolder<T> h = (BaseViewHolder) holder;
        T item = items.get(position);
        h.bind(item, listener);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public static abstract class BaseViewHolder<I> extends RecyclerView.ViewHolder {

        protected OnItemClickListener<I> listener;
        protected View itemView;

        protected BaseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        private void onItemClicked(I item, View itemView) {
            if (null != listener) {
                listener.onItemClick(item);
            }
        }

        /**
         * The click handler is set before bindItem runs, so a subclass can replace or clear it
         * there. The listener field is read at click time, so a later bind with another listener
         * takes effect.
         */
        public void bind(final I item, OnItemClickListener<I> listener) {
            this.listener = listener;
            itemView.setOnClickListener(view -> onItemClicked(item, view));
            bindItem(item, itemView);
        }

        protected abstract void bindItem(I item, View view);
    }
}
