/*
 * Stores and reads the app's string settings (username, hash key, grid configuration, messaging
 * token and server base URL) in the private "gridprefs" SharedPreferences file, reached through
 * the App instance. One shared object is made on the first getInstance call. Every accessor looks
 * the file up again through getPreferences, so the instance holds no other state. Getters fall
 * back to an empty string when a key is absent, and the clear methods write that same empty string
 * instead of removing the key.
 */
package pt.fenbevio.grid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import logging.facade.Logger;
import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;

public class PreferencesDataSource {
    private static volatile PreferencesDataSource instance;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static PreferencesDataSource getInstance() {
        if (instance == null) {
            instance = new PreferencesDataSource();
        }
        return instance;
    }

    /**
     * Context.MODE_PRIVATE limits the file to this app, and App.getInstance() must already return
     * the application before any accessor runs.
     */
    private SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences("gridprefs", Context.MODE_PRIVATE);
    }

    public String getUsername() {
        return getPreferences().getString("username", "");
    }

    public void clearUsername() {
        saveUsername("");
    }

    public void saveUsername(String value) {
        Logger.tag("PreferencesDataSource").debug("saveUsername() called");
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("username", value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getUsername() already sees the new value.
        editor.apply();
    }

    public String getHashKey() {
        return getPreferences().getString("hash", "");
    }

    public void clearHashKey() {
        saveHashKey("");
    }

    public void saveHashKey(String value) {
        Logger.tag("PreferencesDataSource").debug("saveHashKey() called");
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("hash", value);
        editor.apply();
    }

    public String getGridConfiguration() {
        return getPreferences().getString("grid_configuration", "");
    }

    public void saveGridConfiguration(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("grid_configuration", value);
        editor.apply();
    }

    public String getFirebaseTokenId() {
        return getPreferences().getString("firebase_token_id", "");
    }

    public void saveFirebaseTokenId(String value) {
        Logger.tag("PreferencesDataSource").debug("saveFirebaseTokenId() called");
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("firebase_token_id", value);
        editor.apply();
    }

    /**
     * The server's address: the "base_url" preference when set, else the base_url resource.
     */
    public String getBaseUrl() {
        return getPreferences().getString("base_url", App.getInstance().getString(R.string.base_url));
    }
}
