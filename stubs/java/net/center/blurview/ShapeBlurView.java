// Stand-in for ShapeBlurView (net.center.blurview; served by JitPack only, blurs with RenderScript): a view that
// paints its overlay colour over what lies behind it, without the blur. Fields under the names the app uses:
// t = blur mode, E = overlay colour, C = overlay paint, D = border width, y = corner radii, c = blur radius,
// e = blur settings changed, a() = corner radii changed, getState() = drawable state; Builder a = radius, b = overlay, c = mode, d = corners,
// e = context.
package net.center.blurview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShapeBlurView extends View {
    public int t;
    public ColorStateList E = ColorStateList.valueOf(0);
    public final Paint C = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float D;
    public final float[] y = new float[4];
    public float c = 10f;
    public boolean e;
    private final Path clip = new Path();

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        C.setColor(0);
    }

    public int[] getState() {
        return getDrawableState();
    }

    public void a() {
        clip.reset();
        float[] radii = {y[0], y[0], y[1], y[1], y[2], y[2], y[3], y[3]};
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        a();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(clip, C);
    }

    public static class Builder {
        public float a;
        public ColorStateList b;
        public int c = -1;
        public final float[] d = new float[4];
        public final Context e;

        public Builder(Context context) {
            e = context;
        }
    }
}
