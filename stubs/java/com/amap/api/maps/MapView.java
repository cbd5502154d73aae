// Stand-in for the AMap 3D SDK's MapView (com.amap.api:3dmap needs its native Android libraries,
// which do not load on a desktop JVM): a plain view that follows the lifecycle calls of its owner
// and draws a blank street grid while it is resumed.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final Paint paint = new Paint();
    private boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void onCreate(Bundle savedInstanceState) {
        // no camera state to restore
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        // no camera state to keep
    }

    public void onLowMemory() {
        // no tile cache to free
    }

    public void onDestroy() {
        resumed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resumed) {
            return;
        }
        canvas.drawColor(Color.rgb(232, 236, 224));
        int step = Math.max(1, getWidth() / 6);
        for (int p = step / 2; p < Math.max(getWidth(), getHeight()); p += step) {
            canvas.drawLine(p, 0, p, getHeight(), paint);
            canvas.drawLine(0, p, getWidth(), p, paint);
        }
    }
}
