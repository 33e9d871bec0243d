/*
 * Shows one row per Activity: a description over a horizontally scrolling, snapping list of that
 * activity's items, and each row gets its own ActivityItemAdapter. The click listener given to
 * this adapter is passed to each row holder when it is created, and from there to every inner
 * adapter. Taps on inner items therefore reach it, while the row itself is left unclickable.
 */
package pt.fenbevio.grid.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.ActivityItem;
import pt.fenbevio.grid.ui.base.BaseAdapter;

/**
 * Row adapter for activities. Each row holds its own horizontal list of ActivityItem, and clicks
 * on those inner items go to itemClickListener.
 */
public class ActivitiesAdapter extends BaseAdapter<Activity> {

    /**
     * Listener for taps on inner items. It is kept apart from the inherited row listener, which
     * this adapter never sets.
     */
    private OnItemClickListener<ActivityItem> itemClickListener;

    public ActivitiesAdapter(OnItemClickListener<ActivityItem> listener, List<Activity> items) {
        this.itemClickListener = listener;
        this.items = items;
    }

    /**
     * Only holders created after this call get the new value. Existing row holders keep the
     * listener they were built with, and their inner adapters keep it too.
     */
    public void setItemClickListener(OnItemClickListener<ActivityItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_activity, parent, false);
        return new ActivityViewHolder(view, itemClickListener);
    }

    static class ActivityViewHolder extends BaseViewHolder<Activity> {

        private OnItemClickListener<ActivityItem> itemClickListener;

        private RecyclerView itemsList;
        private TextView descriptionText;

        protected ActivityViewHolder(View itemView, OnItemClickListener<ActivityItem> listener) {
            super(itemView);
            itemsList = itemView.findViewById(R.id.activities_list);
            descriptionText = itemView.findViewById(R.id.activity_text);
            this.itemClickListener = listener;
        }

        @Override
        protected void bindItem(Activity item, View view) {
            // BaseViewHolder.bind sets a row click handler just before it calls bindItem. Clearing
            // it here leaves the row with none, so only the inner items respond to taps.
            itemView.setOnClickListener(null);
            descriptionText.setText(item.getDescription());

            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
            // clear any previous fling listener before attaching the snap helper again
            itemsList.setOnFlingListener(null);
            // LinearSnapHelper.attachToRecyclerView throws if the list already has a fling
            // listener, and a recycled holder would still have one from its previous bind.
            new LinearSnapHelper().attachToRecyclerView(itemsList);
            itemsList.setLayoutManager(layoutManager);
            // A new inner adapter and layout manager are made on every bind, so a recycled row
            // never shows the previous activity's items.
            itemsList.setAdapter(new ActivityItemAdapter(itemClickListener, item.getItems()));
        }
    }
}
