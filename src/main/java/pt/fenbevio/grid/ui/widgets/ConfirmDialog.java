/*
 * Shows a DialogFragment with a title and a list of options from its arguments. It reports the
 * chosen option index, tagged with the caller's dialog id, to a listener set through setListener.
 */
package pt.fenbevio.grid.ui.widgets;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A titled list of options. Tapping one reports its index with the dialog id; a cancel reports
 * nothing.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Not kept in the arguments, so after the system recreates the dialog this is null until
     * setListener is called again. A tap then reports nothing.
     */
    private ConfirmDialogListener listener;

    public static ConfirmDialog newInstance(int dialogId, String title, String[] options) {
        Bundle args = new Bundle();
        args.putInt("dialog_id", dialogId);
        args.putString("dialog_title", title);
        args.putStringArray("dialog_options", options);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("dialog_title"))
                .setItems(args.getStringArray("dialog_options"), (dialog, which) -> {
                    // which is the 0-based position in the options array, so the second option
                    // gives 1. The AlertDialog closes itself after an item tap.
                    if (listener != null) listener.onOptionSelected(args.getInt("dialog_id"), which);
                })
                .create();
    }

    public interface ConfirmDialogListener {
        void onOptionSelected(int dialogId, int optionIndex);
    }
}
