/*
 * Supplies the calendar's weekday header labels from the platform's short weekday names. A nested
 * rule set decides from a document's type string whether the download and share actions apply.
 */
package pt.fenbevio.grid.ui.widgets;

import java.text.DateFormatSymbols;

/**
 * Calendar header labels: the short weekday name of the default locale, capitalised.
 */
public class WeekDayFormatter implements com.prolificinteractive.materialcalendarview.format.WeekDayFormatter {

    /**
     * One shared instance serves every calendar, since format keeps no state.
     */
    public static final WeekDayFormatter instance = new WeekDayFormatter();

    /**
     * dayOfWeek is a java.util.Calendar day (SUNDAY = 1).
     */
    @Override
    public CharSequence format(int dayOfWeek) {
        String name = new DateFormatSymbols().getShortWeekdays()[dayOfWeek];
        // The short-names array has an empty entry at index 0, and the empty check returns that
        // unchanged; any other name gets only its first letter upper-cased.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * What a shown document allows, by its type: PDFs and images can be downloaded and shared.
     */
    public static class DocumentActions {

        public static boolean canDownload(String type) {
            // "application/pdf" passes by containing "pdf" and "image/png" passes by its prefix; a
            // null type allows nothing.
            return type != null && (type.contains("pdf") || type.startsWith("image"));
        }

        public static boolean canShare(String type) {
            return canDownload(type);
        }
    }
}
