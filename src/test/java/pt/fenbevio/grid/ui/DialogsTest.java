/*
 * Checks the result callbacks of the app's dialogs on a bare AppCompatActivity, with no sign-in:
 * the widgets option list, the input dialog, the yes/no ConfirmDialog and the app chooser sheet.
 * Each dialog is shown, the main looper is idled so the fragment's dialog exists, one button or
 * row is used, and every callback appends a string to results, which is compared at the end. The
 * host is built fresh for each test by the field initialisers and torn down after it.
 */
package pt.fenbevio.grid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.PlayStoreApp;
import pt.fenbevio.grid.ui.dialog.ConfirmDialog;
import pt.fenbevio.grid.ui.widgets.InputDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * setup takes the host through create, start and resume, so dialogs can be shown at once.
     */
    private final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    private final FragmentManager fm = host.get().getSupportFragmentManager();
    private final List<String> results = new ArrayList<>();

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Idling runs the pending show transaction; before it getDialog would still be null.
     */
    private static AlertDialog shown(DialogFragment dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    /**
     * Idles after the click so the listener and the dismissal have run before results is read.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Cancelling the dialog takes its cancel path, which no button press does.
     */
    private static void cancel(DialogFragment dialog) {
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionListReturnsTheTappedOptionAndCancelNothing() {
        String[] options = {"Take", "Load", "Remove"};
        // The ConfirmDialog from widgets is a list that reports the tapped option's index with the
        // dialog id.
        pt.fenbevio.grid.ui.widgets.ConfirmDialog list = pt.fenbevio.grid.ui.widgets.ConfirmDialog.newInstance(20, "Photo", options);
        list.setListener((id, option) -> results.add(id + ":" + option));
        list.showDialog(fm);
        // Position 1 is the second option, recorded as "20:1".
        shown(list).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        pt.fenbevio.grid.ui.widgets.ConfirmDialog other = pt.fenbevio.grid.ui.widgets.ConfirmDialog.newInstance(20, "Photo", options);
        other.setListener((id, option) -> results.add(id + ":" + option));
        other.showDialog(fm);
        shown(other);
        // Cancelling the second list adds nothing, so results keeps only the first pick.
        cancel(other);
        assertEquals(Collections.singletonList("20:1"), results);
    }

    @Test
    public void inputReturnsTheTextOnOkAndNoTextOnCancel() {
        InputDialog.InputDialogListener listener = (id, resultCode, text) -> results.add(id + ":" + resultCode + ":" + text);
        InputDialog email = InputDialog.newInstance(21, "Email", "member@example.com");
        email.setListener(listener);
        email.showDialog(fm);
        // OK yields -1 with the prefilled text; Cancel on the next dialog yields 0 and a null
        // text, as the expected list shows.
        click(shown(email), DialogInterface.BUTTON_POSITIVE);

        InputDialog phone = InputDialog.newInstance(22, "Phone", "912345678");
        phone.setListener(listener);
        phone.showDialog(fm);
        click(shown(phone), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("21:-1:member@example.com", "22:0:null"), results);
    }

    @Test
    public void yesNoReturnsTheButtonAndCancelOnlyTheDismissal() {
        // Both callbacks append, so the expected list shows a positive click giving its result and
        // then a dismissal, while a cancel gives only the dismissal.
        ConfirmDialog.ConfirmDialogListener listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override public void onDialogResult(int requestCode, int which) { results.add(requestCode + ":" + which); }
            @Override public void onDialogDismissed(int requestCode) { results.add(requestCode + ":dismissed"); }
        };
        int[] labels = {android.R.string.yes, android.R.string.no};
        ConfirmDialog yes = ConfirmDialog.newInstance(10, "Book", "Book this class?", labels);
        yes.setListener(listener);
        yes.show(fm);
        click(shown(yes), DialogInterface.BUTTON_POSITIVE);

        ConfirmDialog cancelled = ConfirmDialog.newInstance(10, "Book", "Book this class?", labels);
        cancelled.setListener(listener);
        cancelled.show(fm);
        shown(cancelled);
        cancel(cancelled);
        assertEquals(Arrays.asList("10:-1", "10:dismissed", "10:dismissed"), results);
    }

    @Test
    public void appChooserOpensTheTappedAppsLink() {
        // The PlayStoreApp is built through its Parcelable CREATOR, so the writes follow the order
        // it reads: a name, a null string, then the store link.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("PDF Reader");
        parcel.writeString(null);
        parcel.writeString("https://play.google.com/store/apps/details?id=pdf.reader");
        // The parcel is rewound to its start, or createFromParcel would read past the written
        // data.
        parcel.setDataPosition(0);
        AppChooserDialog chooser = AppChooserDialog.newInstance(Collections.singletonList(PlayStoreApp.CREATOR.createFromParcel(parcel)));
        chooser.show(fm, "BottomSheetAppChooserDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chooser.requireView().findViewById(R.id.list);
        // The list is measured and laid out by hand at 480 by 800 so its first row exists as a
        // child to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=pdf.reader", opened.getDataString());
        // After the tap the chooser must have removed itself.
        assertFalse(chooser.isAdded());
    }
}
