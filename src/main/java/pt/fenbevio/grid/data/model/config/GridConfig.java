/*
 * Holds one MenuGroup per app section plus a WhatsApp number. Every getter returns its field
 * as-is, so a section missing from the data comes back null here, unlike MenuGroup.getItems, which
 * never returns null.
 */
package pt.fenbevio.grid.data.model.config;

/**
 * Which sections the app shows, with their labels and items.
 */
public class GridConfig {

    private MenuGroup dashboard;

    private MenuGroup training;

    private MenuGroup bookings;

    private MenuGroup chat;

    private MenuGroup activities;

    private MenuGroup profile;

    private MenuGroup schoolCalendar;

    private MenuGroup accessLog;

    private MenuGroup moreOptions;

    /**
     * Stored as text, so any formatting or leading sign stays exactly as received.
     */
    private String whatsappNumber;

    public MenuGroup getDashboard() {
        return dashboard;
    }

    public MenuGroup getTraining() {
        return training;
    }

    public MenuGroup getBookings() {
        return bookings;
    }

    public MenuGroup getChat() {
        return chat;
    }

    public MenuGroup getActivities() {
        return activities;
    }

    public MenuGroup getProfile() {
        return profile;
    }

    public MenuGroup getSchoolCalendar() {
        return schoolCalendar;
    }

    public MenuGroup getAccessLog() {
        return accessLog;
    }

    public MenuGroup getMoreOptions() {
        return moreOptions;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }
}
