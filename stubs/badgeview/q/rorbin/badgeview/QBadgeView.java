/*
 * Stand-in for badgeview's QBadgeView (q.rorbin.badgeview), which no registry serves: binding it
 * to a target puts the target and the badge into one frame in the target's place, and the badge
 * draws its text on a round, optionally stroked background at the target's top end corner.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private String badgeText;
    private float padding;
    private float offsetX;
    private float offsetY;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        backgroundPaint.setColor(0xFFE84E40);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? dp(value) : value;
    }

    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(px(size, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(px(width, isDpValue));
        invalidate();
        return this;
    }

    /** Puts the target and this badge into a frame in the target's place; a badge bound before is removed. */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof BadgeContainer) {
            ((BadgeContainer) parent).removeBadges();
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        return this;
    }

    /**
     * The animate flag is ignored here and the badge only clears its text, while the library's
     * QBadgeView can play a hiding animation when animate is true.
     */
    @Override
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(badgeText) || target == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + 2 * padding;
        float width = Math.max(height, textPaint.measureText(badgeText) + 2 * padding);
        float right = target.getRight() - offsetX;
        float top = target.getTop() + offsetY;
        badgeRect.set(right - width, top, right, top + height);
        float radius = height / 2;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(badgeRect, radius, radius, strokePaint);
        }
        canvas.drawText(badgeText, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    /** The frame that holds a target and its badge in the target's place. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }

        void removeBadges() {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) instanceof QBadgeView) {
                    removeViewAt(i);
                }
            }
        }
    }
}
