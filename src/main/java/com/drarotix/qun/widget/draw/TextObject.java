package com.drarotix.qun.widget.draw;

import android.graphics.PointF;

/**
 * A text box placed on a drawing: its centre point, its unscaled width and height, and the scale
 * and rotation (degrees) it is shown at. Its corners carry handles, numbered clockwise from the
 * top left: 1 deletes the box and 3 scales and rotates it.
 */
public class TextObject {

    /** Half the size of a corner handle, in pixels. */
    private static final float HANDLE_RADIUS = 40f;

    private final PointF point;
    private final float width;
    private final float height;
    private float scale = 1f;
    private float degree;

    public TextObject(float centerX, float centerY, float width, float height) {
        this.point = new PointF(centerX, centerY);
        this.width = width;
        this.height = height;
    }

    public PointF getPoint() {
        return point;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    /** (x, y) turned into the box's own unrotated frame, relative to its centre. */
    private PointF toLocal(float x, float y) {
        double rad = Math.toRadians(-degree);
        float dx = x - point.x;
        float dy = y - point.y;
        return new PointF((float) (dx * Math.cos(rad) - dy * Math.sin(rad)),
                (float) (dx * Math.sin(rad) + dy * Math.cos(rad)));
    }

    /** Whether (x, y) lies inside the scaled and rotated box. */
    public boolean contains(float x, float y) {
        PointF p = toLocal(x, y);
        return Math.abs(p.x) <= width * scale / 2 && Math.abs(p.y) <= height * scale / 2;
    }

    /**
     * Whether (x, y) lies on corner handle number corner: 1 top left, 2 top right, 3 bottom right,
     * 4 bottom left.
     */
    public boolean isInButton(float x, float y, int corner) {
        PointF p = toLocal(x, y);
        float halfW = width * scale / 2;
        float halfH = height * scale / 2;
        float cx = corner == 1 || corner == 4 ? -halfW : halfW;
        float cy = corner == 1 || corner == 2 ? -halfH : halfH;
        return Math.abs(p.x - cx) <= HANDLE_RADIUS && Math.abs(p.y - cy) <= HANDLE_RADIUS;
    }
}
