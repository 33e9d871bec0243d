/*
 * Stand-in for q.rorbin.badgeview.QBadgeView (the badge view library, served by no registry). It hands
 * on to Material's BadgeDrawable, drawn over the target view's top end corner.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class QBadgeView implements Badge {

    /** The badge drawn over each target: binding a new one takes the old one off. */
    private static final Map<View, BadgeDrawable> BOUND = new WeakHashMap<>();

    private final BadgeDrawable drawable;
    private final float density;
    private int number;

    public QBadgeView(Context context) {
        drawable = BadgeDrawable.create(context);
        density = context.getResources().getDisplayMetrics().density;
        drawable.setVisible(false);
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        // A negative number hides the badge, whereas the library's QBadgeView shows a plain dot;
        // numbers over 99 are also not shortened to 99+ as they are there.
        if (number > 0) drawable.setNumber(number);
        drawable.setVisible(number > 0);
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? density : 1f;
        drawable.setHorizontalOffset(Math.round(offsetX * scale));
        drawable.setVerticalOffset(Math.round(offsetY * scale));
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        BadgeDrawable old = BOUND.put(targetView, drawable);
        if (old != null) BadgeUtils.detachBadgeDrawable(old, targetView);
        BadgeUtils.attachBadgeDrawable(drawable, targetView);
        // The anchor may not be laid out yet: place the badge again whenever it is.
        targetView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                BadgeUtils.setBadgeDrawableBounds(drawable, v, null));
        return this;
    }
}
