/*
 * Turns server paths into full URLs on the base URL from ConfigManager; every other method funnels
 * into resolveUrl. Page URLs also carry the session hash from AuthManager, encoded as a query
 * value. Uri forms are parsed only after resolving, so a null path stays null throughout.
 */
package pt.fenbevio.grid.utils;

import android.net.Uri;
import android.text.TextUtils;

import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;

/**
 * Server paths (for example "files/photo.jpg") become URLs on the base URL; absolute URLs stay as
 * they are. An empty path gives null, never "", which image loaders refuse.
 */
public class UrlUtils {

    public static String resolveUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only these two schemes count as absolute; any other string is joined to the base URL.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // One leading slash is dropped before joining, so "/files/a.jpg" and "files/a.jpg" give
        // the same URL.
        return ConfigManager.getInstance().getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String buildUrl(String path) {
        return resolveUrl(path);
    }

    public static String toAbsoluteUrl(String path) {
        return resolveUrl(path);
    }

    public static String buildImageUrl(String path) {
        return resolveUrl(path);
    }

    public static String getImageUrl(String path) {
        return resolveUrl(path);
    }

    public static String getImagemappUrl(String path) {
        return resolveUrl(path);
    }

    public static String getResourceImageUrl(String resourceName) {
        // "logo" becomes resolveUrl("logo.jpg"); an empty name gives null before any suffix is
        // added.
        return TextUtils.isEmpty(resourceName) ? null : resolveUrl(resourceName + ".jpg");
    }

    /**
     * A web page of the member's area: it carries the session hash.
     */
    public static String buildPageUrl(String page) {
        // Uri.encode escapes characters such as "+", "/" and "=" so the hash stays a single query
        // value. For example, "perfil" becomes the base URL plus "perfil?hash=" and the encoded
        // hash.
        return TextUtils.isEmpty(page) ? null
                : resolveUrl(page + "?hash=" + Uri.encode(AuthManager.getInstance().getHash()));
    }

    public static String getResourceUrl(String resourceName) {
        return buildPageUrl(resourceName);
    }

    public static Uri parseUri(String path) {
        String url = resolveUrl(path);
        // Null is returned as null rather than parsed.
        return url == null ? null : Uri.parse(url);
    }

    public static Uri getUri(String path) {
        return parseUri(path);
    }
}
