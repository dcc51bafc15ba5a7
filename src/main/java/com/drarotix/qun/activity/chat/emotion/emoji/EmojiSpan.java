/*
 * Image span that sizes its line box around the drawable and draws the drawable vertically centred
 * between the line's top and bottom.
 */
package com.drarotix.qun.activity.chat.emotion.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class EmojiSpan extends ImageSpan {

	public EmojiSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public EmojiSpan(Drawable b) {
		super(b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// Example: a font with top -30 and bottom 8 has height 38, and a 40px drawable gives
			// top = 20-9 = 11 and bottom = 20+9 = 29. Ascent -29 and descent 11 then make a 40px
			// box.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		int transY = bottom - top - d.getBounds().bottom;
		// This centres the drawable in the line: a line from 0 to 50 with drawable bottom 40 gives
		// a translation of 5.
		transY = top + transY/2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
