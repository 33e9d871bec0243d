package pt.fenbevio.grid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.download.MediaDownloadManager;

/** A class of the school calendar: its detail, its documents, and downloading them all. */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailDocumentsTest extends SignedInMain {

    @Test
    public void theDetailShowsTimesColourTeachersAndDocumentsAndOpensTheAbsenceReport() {
        // classDetail returns only once the teachers list has rows, so the checks below read
        // loaded data rather than an empty screen.
        View detail = classDetail(5, "Português");
        assertEquals("10:15 - 11:15", text(detail, R.id.time_range));
        // The colour indicator carries the class colour as a background tint, so the check reads
        // the default colour of its tint list and not its background.
        assertEquals(Color.parseColor("#009688"),
                detail.findViewById(R.id.color_indicator).getBackgroundTintList().getDefaultColor());
        // rows lays each list out before counting, so these are bound rows: two teachers, one
        // document and one justification document.
        assertEquals(2, rows(detail.findViewById(R.id.teachers_list)));
        assertEquals(1, rows(detail.findViewById(R.id.documents_list)));
        assertEquals(1, rows(detail.findViewById(R.id.justification_docs_list)));
        // The button is checked as enabled first, because a click on a disabled button would do
        // nothing and the report screen would never appear.
        assertTrue(detail.findViewById(R.id.report_absence_button).isEnabled());
        detail.findViewById(R.id.report_absence_button).performClick();
        // The report screen's own document list must hold the single justification document as
        // well.
        assertEquals(1, rows(shown("ReportAbsenceFragment").getView().findViewById(R.id.report_absence_docs)));

        // Two back presses pop the report screen and then the class detail before the second class
        // is opened.
        main.onBackPressed();
        main.onBackPressed();
        // an approved justification cannot be reported again
        assertFalse(classDetail(2, "Matemática").findViewById(R.id.report_absence_button).isEnabled());
    }

    @Test
    public void documentsOpenFullScreenOrWithAnotherAppOrItsSuggestions() {
        // A fourth document is appended under the class key 101, the class that day 2's Matemática
        // opens, as the four-row wait in document shows; opening it must end in the error state.
        JsonObject missing = new JsonObject();
        missing.addProperty("link", server.baseUrl() + "files/perdido.pdf");
        missing.addProperty("tipo", "pdf");
        server.state().getAsJsonObject("classDetails").getAsJsonObject("101").getAsJsonArray("documentos").add(missing);
        classDetail(2, "Matemática");
        // Row 0 is an image: the wait ends only when the state overlay is hidden and the photo
        // view has a drawable.
        document(0).performClick();
        View image = shown("FullScreenDocumentFrag").getView();
        waitUntil(() -> !shown(image, R.id.state_root) && ((ImageView) image.findViewById(R.id.photo_view)).getDrawable() != null);
        main.onBackPressed();
        // Row 1 is a PDF; besides leaving the state overlay, it must have been written to the
        // documents folder of the cache directory.
        document(1).performClick();
        View pdf = shown("FullScreenDocumentFrag").getView();
        waitUntil(() -> !shown(pdf, R.id.state_root));
        assertTrue(new File(main.getCacheDir(), "documents/sumario.pdf").exists());
        main.onBackPressed();
        // Row 3 is the added document; the wait succeeds only once the error view of the state
        // overlay is visible.
        document(3).performClick();
        View lost = shown("FullScreenDocumentFrag").getView();
        waitUntil(() -> shown(lost, R.id.state_error));
        main.onBackPressed();

        // no app opens a .docx: the suggestions, and one opens its store page
        document(2).performClick();
        // The chooser sheet is added later, so its fragment is looked up by tag in a wait before
        // its list is read.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetAppChooserDialogFragment") != null);
        RecyclerView apps = main.getSupportFragmentManager().findFragmentByTag("BottomSheetAppChooserDialogFragment")
                .getView().findViewById(R.id.list);
        assertTrue(rows(apps) > 0);
        // Tapping the first suggestion must start an activity whose data is a store link.
        apps.getChildAt(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));

        // The .docx MIME type given to both fake viewers; it has to match the type the app sets on
        // its view intent.
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        // A viewer without CATEGORY_DEFAULT: the started intent is then an ACTION_CHOOSER, not the
        // view intent.
        installViewer("chooser.only", docx, false);
        document(2).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // With a viewer that declares CATEGORY_DEFAULT the view intent itself is started, carrying
        // the .docx type and a content URI under the app's provider authority instead of a file
        // path.
        installViewer("word.viewer", docx, true);
        document(2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(docx, open.getType());
        assertEquals("content://pt.fenbevio.esp2000.provider/documents/ficha.docx", open.getDataString());
    }

    @Test
    public void downloadAllSavesEveryDocumentAndTellsSo() {
        View detail = classDetail(2, "Matemática");
        // Snackbar texts are gathered in the order their views are added to the content view.
        List<String> snackbars = new ArrayList<>();
        ((ViewGroup) main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override public void onChildViewAdded(View parent, View child) {
                        // Every child added here is read as a snackbar, so each must contain the
                        // snackbar_text view.
                        snackbars.add(text(child, com.google.android.material.R.id.snackbar_text));
                    }
                    @Override public void onChildViewRemoved(View parent, View child) { }
                });
        detail.findViewById(R.id.download_all_button).performClick();
        // The wait is on the last message; the start message must then be the first collected.
        waitUntil(() -> snackbars.contains("Documents saved to Downloads"));
        assertEquals("Download started", snackbars.get(0));
        // The files land in the app-specific Downloads folder on external storage under the
        // documents' own names.
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (String name : new String[] {"quadro.png", "sumario.pdf", "ficha.docx"}) {
            assertTrue(name, new File(dir, name).exists());
        }

        // the screen is left while another download runs: that one ends without it
        List<String> ended = new ArrayList<>();
        // Only onDownloadFinished is recorded: the listener watches the second download through
        // the shared MediaDownloadManager instance, not through the screen.
        MediaDownloadManager.Listener endings = new MediaDownloadManager.Listener() {
            @Override public void onDownloadStarted() { }
            @Override public void onDownloadSucceeded() { }
            @Override public void onDownloadFinished() { ended.add("finished"); }
        };
        MediaDownloadManager.getInstance().addListener(endings);
        detail.findViewById(R.id.download_all_button).performClick();
        // The detail is left while the download runs; the wait shows the download still reaches
        // its end.
        main.onBackPressed();
        waitUntil(() -> !ended.isEmpty());
        // The listener is removed so the shared manager does not keep it past this test.
        MediaDownloadManager.getInstance().removeListener(endings);
        // One back press must have returned to the day's event list.
        shown("DayEventsFragment");
    }

    @Test
    public void belowAndroid10ARefusedStoragePermissionShowsTheRationaleAndTheSettingsLink() {
        View detail = classDetail(2, "Matemática");
        // SDK_INT is saved and then set to Android 9 (P) so the runtime storage-permission path
        // runs; the finally block puts it back for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            detail.findViewById(R.id.download_all_button).performClick();
            // Idling lets the permission request be issued before its request code is read.
            idle();
            int code = shadowOf(main).getLastRequestedPermission().requestCode;
            // The denial is fed back by hand with the same request code the app used.
            main.onRequestPermissionsResult(code, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_DENIED});
            // Without a rationale flag, the denial shows a Settings action that opens the app's
            // details settings.
            waitUntil(() -> withText(main.getWindow().getDecorView(), "Settings") != null);
            withText(main.getWindow().getDecorView(), "Settings").performClick();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

            // Once the package manager says a rationale should be shown, a second tap must show
            // the explanation text.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            detail.findViewById(R.id.download_all_button).performClick();
            waitUntil(() -> withText(main.getWindow().getDecorView(),
                    "Storage access is needed to save the documents.") != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** School calendar, the day, then the class on that day's list. */
    private View classDetail(int day, String title) {
        View calendar = tab(6, "SchoolCalendarFragment").getView().findViewById(R.id.calendarView);
        // the day's dot tells its events are loaded
        waitUntil(() -> ((Spanned) ((TextView) day(calendar, day)).getText()).getSpans(0, 1, Object.class).length > 0);
        day(calendar, day).performClick();
        RecyclerView events = shown("DayEventsFragment").getView().findViewById(R.id.recyclerView);
        // Both conditions are polled, since the list can have rows before one carries this title.
        waitUntil(() -> rows(events) > 0 && withText(events, title) != null);
        withText(events, title).performClick();
        View detail = shown("ClassDetailFragment").getView();
        waitUntil(() -> rows(detail.findViewById(R.id.teachers_list)) > 0);
        return detail;
    }

    /** A document of the class detail on top, once its list is loaded again. */
    private View document(int position) {
        RecyclerView docs = shown("ClassDetailFragment").getView().findViewById(R.id.documents_list);
        // Four rows is the count after the test added its document; this wait also covers the list
        // loading again after a back press.
        waitUntil(() -> rows(docs) == 4);
        return docs.getChildAt(position);
    }

    /**
     * Registers a fake activity named pkg plus ".View" that accepts ACTION_VIEW for the given
     * type, in the default category only when asked; a malformed type becomes a test failure.
     */
    private void installViewer(String pkg, String type, boolean defaultCategory) {
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        if (defaultCategory) filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
