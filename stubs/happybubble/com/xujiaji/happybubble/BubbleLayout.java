// Stand-in for the HappyBubble library (com.xujiaji.happybubble.BubbleLayout): holds only the members the app calls.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A speech-bubble background: a rounded rectangle in the bubble colour with a triangular pointer
 * ("look") centred on its bottom edge. The look's width and length are in pixels; the body
 * fills the view's height minus the look's length.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float radius;
    private int lookWidth;
    private int lookLength;

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        lookWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        lookLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h <= lookLength) return;
        body.set(0, 0, w, h - lookLength);
        float r = Math.min(radius, Math.min(body.width(), body.height()) / 2);
        float half = Math.min(lookWidth / 2f, w / 2f - r);
        canvas.drawRoundRect(body, r, r, paint);
        if (half > 0) {
            path.reset();
            path.moveTo(w / 2f - half, body.bottom);
            path.lineTo(w / 2f, h);
            path.lineTo(w / 2f + half, body.bottom);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
