/*
 * Builds an AlertDialog from a Bundle of arguments, so title, message, button labels and request
 * code survive the fragment being recreated. The listener is a plain field, kept neither in the
 * arguments nor in saved state, so after recreation it stays null and nothing is reported until
 * setListener is called again.
 */
package pt.fenbevio.grid.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A yes/no question. The buttons report DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE with
 * the request code; every close, after a button or a cancel, reports the dismissal.
 */
public class ConfirmDialog extends DialogFragment {

    private ConfirmDialogListener listener;

    /**
     * buttonLabelRes holds the positive then the negative button's string resource.
     */
    public static ConfirmDialog newInstance(int requestCode, String title, String message, int[] buttonLabelRes) {
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putString("dialog_title", title);
        args.putString("dialog_message", message);
        args.putIntArray("dialog_buttons", buttonLabelRes);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        // Every instance uses this same tag, so findFragmentByTag cannot tell two open
        // ConfirmDialogs apart.
        show(fragmentManager, "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int[] buttons = args.getIntArray("dialog_buttons");
        // which is the AlertDialog button constant passed through unchanged; the request code is
        // read from the arguments when the button is clicked.
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (listener != null) listener.onDialogResult(args.getInt("request_code"), which);
        };
        // buttons must hold at least two resource ids; index 0 labels the positive button and
        // index 1 the negative.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("dialog_title"))
                .setMessage(args.getString("dialog_message"))
                .setPositiveButton(buttons[0], onClick)
                .setNegativeButton(buttons[1], onClick)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the listener, with the request code newInstance stored.
        super.onDismiss(dialog);
        if (listener != null) listener.onDialogDismissed(requireArguments().getInt("request_code"));
    }

    public interface ConfirmDialogListener {
        void onDialogResult(int requestCode, int which);

        void onDialogDismissed(int requestCode);
    }
}
