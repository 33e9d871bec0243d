/*
 * Shows a duration in a text view through a format resource, or hides the view when there is no
 * duration.
 */
package pt.fenbevio.grid.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class DurationUtils {

    /**
     * Shows the duration through the format string formatRes, or hides the view when there is none.
     */
    public static void formatDuration(TextView view, String duration, int formatRes) {
        view.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
        // getString fills formatRes's placeholder with the duration string; the text is set
        // whether or not the view is shown.
        view.setText(view.getContext().getString(formatRes, duration));
    }
}
