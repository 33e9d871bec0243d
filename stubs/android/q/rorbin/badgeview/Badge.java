/*
 * Stand-in for q.rorbin.badgeview.Badge (the badge view library, served by no registry): a count badge
 * bound to a view.
 */
package q.rorbin.badgeview;

import android.view.View;

/**
 * Unlike the library's Badge, has no setBadgeText, setBadgeGravity or hide.
 */
public interface Badge {

    /** @param number the count shown; 0 hides the badge */
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    /** @param isDpValue true when the offsets are in dp */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);
}
