/*
 * Fills the bottom navigation menu from GridConfig. Each enabled group adds an item, in a fixed
 * order, whose id is one that MainActivity's switch handles, while a counter keeps the bar to at
 * most five slots.
 */
package pt.fenbevio.grid.ui;

import android.text.TextUtils;
import android.view.Menu;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.config.GridConfig;
import pt.fenbevio.grid.data.model.config.MenuGroup;

public class NavMenuHelper {

    private static void addMenuItem(Menu menu, int id, String label, int fallbackStringRes, int icon) {
        // Null-safe label: usa label do config se vier; senão, usa string do strings.xml
        String title = TextUtils.isEmpty(label)
                ? App.getInstance().getString(fallbackStringRes)
                : label;
        // Items are added in call order with Menu.NONE as their order, so the bar follows the
        // order of populateMenu.
        menu.add(Menu.NONE, id, Menu.NONE, title).setIcon(icon);
    }

    /**
     * Trace with every group enabled: dashboard gives 1, training 2, bookings 3, chat 4 and
     * activities 5. Profile, school calendar, access log and more options are then skipped, which
     * gives four items because chat uses a slot without adding one.
     */
    public static void populateMenu(Menu menu, GridConfig gridConfig) {
        // Conta os itens já usados; no máximo 5 na barra
        int count = 1;

        // Dashboard
        if (isEnabled(gridConfig.getDashboard())) {
            addMenuItem(menu, 1, gridConfig.getDashboard().getLabel(), R.string.title_home, R.drawable.home);
        } else {
            // Without a dashboard the counter restarts at 0, so the other groups get all five
            // slots.
            count = 0;
        }

        // Treinos / reservas
        if (isEnabled(gridConfig.getTraining()) && count < 5) {
            count++;
            addMenuItem(menu, 3, gridConfig.getTraining().getLabel(), R.string.title_training, R.drawable.training);
        }
        if (isEnabled(gridConfig.getBookings()) && count < 5) {
            count++;
            addMenuItem(menu, 9, gridConfig.getBookings().getLabel(), R.string.title_booking, R.drawable.booking);
        }

        // Chat
        if (isEnabled(gridConfig.getChat()) && count < 5) {
            count++;
            // conta o chat, mas não adiciona item ao menu
        }

        // Atividades / Perfil / Calendário escolar / Acessos / Mais opções
        if (isEnabled(gridConfig.getActivities()) && count < 5) {
            count++;
            addMenuItem(menu, 4, gridConfig.getActivities().getLabel(), R.string.title_activities, R.drawable.activities);
        }
        if (isEnabled(gridConfig.getProfile()) && count < 5) {
            count++;
            addMenuItem(menu, 5, gridConfig.getProfile().getLabel(), R.string.title_profile, R.drawable.profile);
        }
        if (isEnabled(gridConfig.getSchoolCalendar()) && count < 5) {
            count++;
            addMenuItem(menu, 6, gridConfig.getSchoolCalendar().getLabel(), R.string.title_school_calendar, R.drawable.classes_calendar_current);
        }
        if (isEnabled(gridConfig.getAccessLog()) && count < 5) {
            count++;
            addMenuItem(menu, 7, gridConfig.getAccessLog().getLabel(), R.string.title_access_log, R.drawable.acessos);
        }
        if (isEnabled(gridConfig.getMoreOptions()) && count < 5) {
            // More options is the last check and takes the remaining slot without counting it.
            addMenuItem(menu, 8, gridConfig.getMoreOptions().getLabel(), R.string.title_more, R.drawable.more);
        }
    }

    /**
     * A null group counts as disabled.
     */
    public static boolean isEnabled(MenuGroup menuGroup) {
        return menuGroup != null && menuGroup.getEnabled();
    }
}
