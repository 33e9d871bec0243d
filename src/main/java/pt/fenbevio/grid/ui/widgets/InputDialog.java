/*
 * Shows a DialogFragment with a title and an EditText prefilled from its arguments. It reports the
 * outcome, with the caller's id, to a listener set through setListener.
 */
package pt.fenbevio.grid.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A titled text input. OK reports RESULT_OK with the text, cancel RESULT_CANCELED with no text.
 */
public class InputDialog extends DialogFragment {

    /**
     * Held only as a field, not in the arguments, so a dialog recreated by the system reports
     * nothing until setListener is called again.
     */
    private InputDialogListener listener;

    public static InputDialog newInstance(int id, String title, String text) {
        Bundle args = new Bundle();
        args.putInt("dialog_id", id);
        args.putString("dialog_title", title);
        args.putString("dialog_text", text);
        InputDialog dialog = new InputDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "InputDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Created fresh in each onCreateDialog and prefilled from the arguments.
        EditText input = new EditText(requireContext());
        input.setText(args.getString("dialog_text"));
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("dialog_title"))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> report(Activity.RESULT_OK, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> report(Activity.RESULT_CANCELED, null))
                .create();
    }

    /**
     * Only the two buttons call this, so dismissing the dialog with Back or a tap outside reports
     * nothing. The OK text is passed untrimmed and may be empty.
     */
    private void report(int resultCode, String text) {
        if (listener != null) listener.onInputResult(requireArguments().getInt("dialog_id"), resultCode, text);
    }

    public interface InputDialogListener {
        void onInputResult(int id, int resultCode, String text);
    }
}
