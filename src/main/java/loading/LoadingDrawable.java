/*
 * Draws a white, round-capped arc whose start angle follows the drawable's level, and redraws on
 * each level change so the ProgressBar's level animation spins it.
 */
package loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Indeterminate spinner for the progress bars: a three-quarter arc turned by the level the
 * ProgressBar runs from 0 to 10000.
 */
public final class LoadingDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is a tenth of the shorter side: bounds of 100 by 80 give an 8 px stroke.
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        arcBounds.set(bounds);
        // Insetting by the stroke keeps the thick line inside the bounds.
        arcBounds.inset(stroke, stroke);
        // Level 2500 starts the arc at 90 degrees, clockwise from three o'clock; the sweep is
        // always 270 degrees.
        canvas.drawArc(arcBounds, getLevel() * 360f / 10000f, 270f, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells the framework the drawable's look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
