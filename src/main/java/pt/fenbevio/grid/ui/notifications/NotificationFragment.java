/*
 * Loads the notifications through GridRepository, shows them and keeps the unread count in
 * NotificationsManager in step with the list. Every repository result is posted to the main thread
 * by onMainThread and dropped if the view is gone. Marking read and deleting change the local list
 * only after the server reports success. updateState then recounts the unread items and picks the
 * empty or content state.
 */
package pt.fenbevio.grid.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.BaseResponse;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * The notifications list. Tapping one marks it read, its delete button removes it; after each
 * change the unread count goes to NotificationsManager, which updates the toolbar badge.
 */
public class NotificationFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<Notification> {

    private NotificationAdapter adapter;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Deletes go through the adapter's constructor listener and row taps through setListener,
        // so this fragment handles both through separate methods.
        adapter = new NotificationAdapter(this::deleteNotification);
        adapter.setListener(this);
        RecyclerView list = view.findViewById(R.id.notifications_list);
        initRecycler(list, adapter);
        setStateViews(list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is loaded once per view; onItemClick and deleteNotification edit it locally
        // instead of reloading.
        GridRepository.getInstance().loadNotifications(resource -> onMainThread(() -> showNotifications(resource)));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        setTitleRes(R.string.title_notifications);
    }

    /**
     * Repository results arrive on a background thread.
     */
    private void onMainThread(Runnable r) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // A result that arrives after onDestroyView finds no view and is dropped, so no
            // callback reaches a released list or state view.
            if (getView() != null) r.run();
        });
    }

    private void showNotifications(Resource<List<Notification>> resource) {
        if (!resource.isSuccess()) {
            // A failed load leaves any earlier items in the adapter and only switches the state.
            showState(resource.isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
            return;
        }
        adapter.setItems(resource.getData());
        updateState();
    }

    /**
     * Shows the list or the empty state and passes the unread count on.
     */
    private void updateState() {
        // Counted from the adapter's items rather than kept as a running total, so it always
        // matches what is shown. For example, 3 rows with 2 unread, after one is marked read, give
        // 1.
        int unread = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!adapter.getItem(i).isRead()) unread++;
        }
        NotificationsManager.getInstance().setUnreadCount(unread);
        showState(adapter.getItemCount() == 0 ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
    }

    @Override
    public void onItemClick(Notification notification) {
        // A tap on a read item sends no request.
        if (notification.isRead()) return;
        GridRepository.getInstance().markNotificationRead(notification.getId(), resource -> onMainThread(() -> {
            if (!changed(resource)) return;
            // Changes the same Notification object the adapter holds, so notifyDataSetChanged
            // redraws it in the read style.
            notification.setRead(true);
            adapter.notifyDataSetChanged();
            updateState();
        }));
    }

    private void deleteNotification(Notification notification) {
        GridRepository.getInstance().deleteNotification(notification.getId(), resource -> onMainThread(() -> {
            if (!changed(resource)) return;
            adapter.removeItem(notification);
            updateState();
        }));
    }

    /**
     * A failed change leaves the list as it is and says so.
     */
    private boolean changed(Resource<BaseResponse> resource) {
        if (resource.isSuccess()) return true;
        // Only reached from onMainThread callbacks, where the view was already checked as present,
        // so the error can anchor to it.
        showError(getView(), getString(R.string.notification_error));
        return false;
    }
}
