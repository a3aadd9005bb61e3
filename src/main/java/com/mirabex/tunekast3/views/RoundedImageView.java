/*
 * Clips drawing to a rounded rectangle whose corner radius setRadius sets and then redraws; a
 * radius of zero or less leaves drawing unclipped.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws its image with rounded corners.
 */
public class RoundedImageView extends ImageView {
	private final Path clipPath = new Path();
	private float radius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			clipPath.reset();
			// Rebuilt on each draw from the current size, so the corners follow any resize.
			clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
					Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		// Drawing after the clip is what rounds the image.
		super.onDraw(canvas);
	}
}
