/*
 * Lists one day's classes, passed in as a parcelable list, and lets the user book or cancel a
 * class. A tap checks the class status and connectivity, stores the class in selectedClass and
 * shows a confirm dialog with request code 10. A positive answer sends the toggled status to
 * GridRepository.makeReservation, and its result comes back through onRange, which recolours the
 * matching row. selectedClass links the tap to the dialog answer and is cleared on either button
 * or on dismissal.
 */
package pt.fenbevio.grid.ui.training.calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.RangeCallback;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.dialog.ConfirmDialog;
import pt.fenbevio.grid.utils.NetworkUtils;

public class CalendarDayFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<Classes>, RangeCallback, ConfirmDialog.ConfirmDialogListener {

    private ClassesAdapter adapter;
    /**
     * The class awaiting the confirm dialog's answer. When it is null, no dialog is pending and a
     * dialog result does nothing.
     */
    private Classes selectedClass;

    public static CalendarDayFragment newInstance(ArrayList<Classes> classes) {
        CalendarDayFragment fragment = new CalendarDayFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("day_classes", classes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRange(int id, int status) {
        // Result of makeReservation: updates the row whose class id matches.
        adapter.updateItem(id, status);
    }

    @Override
    public void onDialogResult(int requestCode, int responseCode) {
        // 10 is the request code that onItemClick passes to ConfirmDialog.newInstance, so results
        // from any other dialog are ignored.
        if (requestCode == 10) {

            if (selectedClass == null) {
                return;
            }

            switch (responseCode) {
                case DialogInterface.BUTTON_POSITIVE:
                    // toggle between available (0) and booked (1)
                    int status = selectedClass.getStatus()==0 ? 1 : 0;
                    // Passing this as the callback routes the reservation result to onRange.
                    GridRepository.getInstance().makeReservation(selectedClass.getId(), selectedClass.getDate(), status, this);
                    // falls through to clear the selection
                case DialogInterface.BUTTON_NEGATIVE:
                    selectedClass = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Classes> classes = new ArrayList<>();
        if (getArguments() != null) {
            classes = getArguments().getParcelableArrayList("day_classes");
        }

        // Display mode 1 makes the adapter colour rows by booking status and accept updateItem
        // calls.
        adapter = new ClassesAdapter(classes, 1, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar_day, container, false);
        initRecyclerById(view, R.id.calendar_day_list, adapter);

        return view;
    }

    @Override
    public void onItemClick(Classes item) {
        Logger.tag("CalendarDayFragment").debug("onItemClick() called with: item = [" + item + "]");
        // Status 2 marks a class that cannot be booked. It shows an error and no dialog, and the
        // selection is left unchanged.
        if (item.getStatus() == 2) {
            showError(getView(), getString(R.string.class_schedule_unavailable));
            return;
        }

        // This check comes before the selection is stored, so an offline tap leaves selectedClass
        // as it was.
        if (NetworkUtils.isOffline()) {
            showError(getView(), getString(R.string.class_schedule_error));
            return;
        }

        selectedClass = item;

        int title = 0;
        int message = 0;

        if (item.getStatus() == 0) {
            title = R.string.class_schedule_confirm_title;
            message = R.string.class_schedule_confirm_message;
        } else if (item.getStatus() == 1){
            title = R.string.class_schedule_confirm_cancel_title;
            message = R.string.class_schedule_confirm_cancel_message;
        }

        // The dialog has yes and no buttons, and its answer arrives in onDialogResult because this
        // fragment is set as its listener.
        ConfirmDialog dialog = ConfirmDialog.newInstance(10, getString(title), getString(message), new int[]{R.string.yes, R.string.no});
        dialog.setListener(this);
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onDialogDismissed(int requestCode) {
        // Clearing the selection here as well means a dialog closed without an answer leaves no
        // stale selection.
        selectedClass = null;
    }

    @Override
    public void onError(ApiError error, String message) {
        // A page left before its result arrives has nowhere to show it.
        if (getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            // An empty or null message falls back to the generic schedule error text.
            message = getString(R.string.class_schedule_error);
        }
        showError(getView(), message);
    }

    @Override
    public void onPause() {
        Logger.tag("CalendarDayFragment").debug("onPause() called");
        // The listener is removed here and set again in onResume.
        adapter.removeListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.tag("CalendarDayFragment").debug("onResume() called");
        adapter.setListener(this);
    }
}
