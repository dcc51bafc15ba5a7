package com.drarotix.qun.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image to draw on: while drawing is on, each touch stroke adds a line in the paint colour over
 * the picture. Strokes can be undone one by one or cleared. The picture and strokes are shown at
 * the scale set, about the view's centre. Text added with addText sits in a box that is dragged,
 * scaled and turned through its handle at the bottom right, and removed through the one at the
 * top left (TextTouchUtil).
 */
public class MyDrawView extends ImageView {

    private static final float STROKE_WIDTH_DP = 3f;
    private static final float TEXT_SIZE_SP = 20f;
    private static final float TEXT_PADDING_DP = 8f;

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private int paintColor = Color.RED;
    private boolean canDraw;
    private boolean saving;
    private boolean changed;
    private float scale = 1f;
    private final List<TextItem> texts = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextItem touchedText;

    private static final class TextItem {
        final String text;
        final int color;
        final TextObject box;
        final TextTouchUtil touch;

        TextItem(String text, int color, TextObject box, TextTouchUtil touch) {
            this.text = text;
            this.color = color;
            this.box = box;
            this.touch = touch;
        }
    }

    private static final class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    public MyDrawView(Context context) {
        this(context, null);
    }

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Whether the picture carries any stroke or text. */
    public boolean hasDrawing() {
        return !strokes.isEmpty() || !texts.isEmpty();
    }

    /** Puts text in the paint colour in the middle of the view. */
    public void addText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        float padding = TEXT_PADDING_DP * getResources().getDisplayMetrics().density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        TextObject box = new TextObject(getWidth() / 2f, getHeight() / 2f,
                textPaint.measureText(text) + 2 * padding, fm.descent - fm.ascent + 2 * padding);
        final TextItem item = new TextItem(text, paintColor, box, new TextTouchUtil(box, getWidth(), getHeight()));
        item.touch.setListener(new TextTouchUtil.MyListener() {
            @Override
            public void onClick(TextObject textObject) {
                // The handle at the top left removes the text.
                texts.remove(item);
                changed = true;
                invalidate();
            }

            @Override
            public void onDoubleClick(TextObject textObject) {
            }
        });
        texts.add(item);
        changed = true;
        invalidate();
    }

    private TextItem findText(float x, float y) {
        for (int i = texts.size() - 1; i >= 0; i--) {
            TextObject box = texts.get(i).box;
            if (box.contains(x, y) || box.isInButton(x, y, 1) || box.isInButton(x, y, 3)) {
                return texts.get(i);
            }
        }
        return null;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /** While saving, the picture is drawn as it is, with no stroke under way. */
    public void setSaving(boolean saving) {
        this.saving = saving;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** Whether any stroke was drawn, undone or cleared since the picture was shown. */
    public boolean isChanged() {
        return changed;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            changed = true;
            invalidate();
        }
    }

    public void clear() {
        if (!strokes.isEmpty()) {
            strokes.clear();
            changed = true;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that starts on a text box moves that text until the finger is lifted.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedText = findText(event.getX(), event.getY());
        }
        if (touchedText != null) {
            if (event.getPointerCount() > 1) {
                touchedText.touch.handleMultiTouch(event);
            } else {
                touchedText.touch.onTouchEvent(event);
            }
            changed = true;
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                touchedText = null;
            }
            invalidate();
            return true;
        }
        if (!canDraw) {
            return super.onTouchEvent(event);
        }
        // Touch points are turned back into the unscaled picture's coordinates.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float x = cx + (event.getX() - cx) / scale;
        float y = cy + (event.getY() - cy) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintColor);
                current.path.moveTo(x, y);
                strokes.add(current);
                changed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            if (saving && stroke == current) {
                continue;
            }
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
        canvas.restore();
        for (TextItem item : texts) {
            TextObject box = item.box;
            PointF p = box.getPoint();
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(box.getDegree());
            canvas.scale(box.getScale(), box.getScale());
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textPaint.setColor(item.color);
            canvas.drawText(item.text, 0, -(fm.ascent + fm.descent) / 2, textPaint);
            if (!saving) {
                // The frame and its two handles are left out of the saved picture.
                float halfW = box.getWidth() / 2;
                float halfH = box.getHeight() / 2;
                framePaint.setColor(item.color);
                canvas.drawRect(new RectF(-halfW, -halfH, halfW, halfH), framePaint);
                float r = 6 * getResources().getDisplayMetrics().density / box.getScale();
                canvas.drawCircle(-halfW, -halfH, r, framePaint);
                canvas.drawCircle(halfW, halfH, r, framePaint);
            }
            canvas.restore();
        }
    }
}
