/*
 * Binds Notification objects to row_notification rows. Besides the row-click listener the base
 * adapter holds, it carries a second listener just for each row's delete button. The view holder
 * looks up its four views once and rebinds them for each item.
 */
package pt.fenbevio.grid.ui.notifications;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.ui.base.BaseAdapter;

/**
 * One row per notification; unread rows are highlighted and their title is bold. The row's delete
 * button goes to deleteListener.
 */
public class NotificationAdapter extends BaseAdapter<Notification> {

    private final OnItemClickListener<Notification> deleteListener;

    public NotificationAdapter(OnItemClickListener<Notification> deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    /**
     * Not static, because bindItem needs the adapter's deleteListener.
     */
    private class NotificationViewHolder extends BaseAdapter.BaseViewHolder<Notification> {

        private final TextView titleText;
        private final TextView messageText;
        private final TextView dateText;
        private final View deleteButton;

        NotificationViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.notification_title);
            messageText = v.findViewById(R.id.notification_message);
            dateText = v.findViewById(R.id.notification_date);
            deleteButton = v.findViewById(R.id.notification_delete);
        }

        @Override
        protected void bindItem(Notification item, View v) {
            titleText.setText(item.getTitle());
            // Typeface and background are set for read and unread items alike, because a recycled
            // row still carries the look of the item it showed before.
            titleText.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            messageText.setText(item.getMessage());
            dateText.setText(item.getData());
            // 0 is a fully transparent colour, so read rows show whatever lies behind them.
            v.setBackgroundColor(item.isRead() ? 0 : ContextCompat.getColor(v.getContext(), R.color.notification_unread));
            // Set again on every bind so the button deletes the item the row shows now, not one it
            // held earlier.
            deleteButton.setOnClickListener(view -> deleteListener.onItemClick(item));
        }
    }
}
