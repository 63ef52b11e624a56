// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** A view that records pen strokes and draws them; the stand-in's writing surfaces build on it. */
public class StrokePad extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected final StringBuilder points = new StringBuilder();
    protected boolean hasStrokes;
    protected Bitmap background;

    public StrokePad(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(8);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPenSize(int size) {
        paint.setStrokeWidth(Math.max(1, size));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                record(x, y, paint.getStrokeWidth());
                onPenDown();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                record(x, y, paint.getStrokeWidth());
                hasStrokes = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                record(x, y, paint.getStrokeWidth());
                points.append("0,0,-1\n");
                hasStrokes = true;
                onPenUp();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void record(float x, float y, float size) {
        points.append(x).append(',').append(y).append(',').append(size).append('\n');
    }

    protected void onPenDown() {
    }

    protected void onPenUp() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    public void clearStrokes() {
        path.reset();
        points.setLength(0);
        hasStrokes = false;
        background = null;
        invalidate();
    }

    /** The strokes on a bitmap of the given size. */
    public Bitmap drawStrokes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /** The strokes cut to their bounds (with a margin of the pen's width). */
    public Bitmap cutStrokes() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        int pad = (int) paint.getStrokeWidth();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) bounds.width() + pad * 2),
                Math.max(1, (int) bounds.height() + pad * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(pad - bounds.left, pad - bounds.top);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
