/*
 * Reports connectivity from the application instance's ConnectivityManager; both offline checks
 * are simply the negation of isOnline.
 */
package pt.fenbevio.grid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pt.fenbevio.grid.App;

public class NetworkUtils {

    public static boolean isOnline() {
        ConnectivityManager manager =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOffline() {
        return !isOnline();
    }

    /**
     * Calls that have a cache skip the network while offline and read the cache at once.
     */
    public static boolean skipNetworkCalls() {
        return isOffline();
    }
}
