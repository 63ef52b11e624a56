/*
 * Stand-in for badgeview's Badge (q.rorbin.badgeview), which no registry serves: a badge with
 * text drawn over the corner of a target view, set up in a chain.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeText(String text);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
