/*
 * Reads typed values from a Bundle or an Intent's extras and falls back to a caller-given default,
 * so screens can read optional arguments without null checks.
 */
package pt.fenbevio.grid.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

/**
 * Null-safe reads: a missing bundle, a missing key or a null value gives the default.
 */
public class BundleUtils {

    public static String getString(Bundle bundle, String key, String def) {
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? def : value;
    }

    public static int getInt(Bundle bundle, String key, int def) {
        // getInt(key, def) already gives def when the key is absent, so only the null bundle needs
        // its own branch.
        return bundle == null ? def : bundle.getInt(key, def);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        return bundle == null ? def : bundle.getBoolean(key, def);
    }

    public static <T extends Parcelable> List<T> getParcelableList(Bundle bundle, String key, List<T> def) {
        // A key that is absent and a key mapped to null both give def.
        List<T> value = bundle == null ? null : bundle.getParcelableArrayList(key);
        return value == null ? def : value;
    }

    public static String getStringExtra(Intent intent, String key, String def) {
        // getExtras is null when the intent carries no extras, and getString turns that into def.
        return intent == null ? def : getString(intent.getExtras(), key, def);
    }
}
