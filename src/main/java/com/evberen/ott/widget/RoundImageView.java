/*
 * Image view that clips its drawing to a rounded rectangle the size of the view. The corner radius
 * is taken from the radius field.
 */
package com.evberen.ott.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on every draw from the current width and height, so the clip
        // follows any size change.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // The path is reset first, so shapes from earlier draws do not pile up in it.
        path.reset();

        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // The clip is applied before super.onDraw, so the image is drawn inside the rounded shape.
        canvas.clipPath(path);


        super.onDraw(canvas);
    }

    protected RoundImageView() {
        super(null);

    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RectF rect;

    private final Path path = new Path();

    private float radius;

}
