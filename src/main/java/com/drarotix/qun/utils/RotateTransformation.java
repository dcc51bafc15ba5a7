/*
 * A Glide bitmap transformation that rotates each image by a fixed angle and returns a new rotated
 * bitmap. The angle feeds the disk cache key, equals and hashCode, so images rotated by different
 * angles are cached apart.
 */
package com.drarotix.qun.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 *  自定义Glide转换类，变换图片角度
 *
 */

public final class RotateTransformation extends BitmapTransformation {

	private final float mDegrees;

	public RotateTransformation(float degrees) {
		super();
		this.mDegrees = degrees;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// The key is the class name followed by the angle as text, so 90f and 180f give different
		// keys.
		messageDigest.update((RotateTransformation.class.getName() + mDegrees)
				.getBytes());
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
	                           int outWidth, int outHeight) {
		Matrix matrix = new Matrix();
		matrix.postRotate(mDegrees);
		// Bitmap.createBitmap with a rotation matrix sizes the result to the rotated bounds, so a
		// 100x50 source turned 90 degrees comes back 50x100.
		Bitmap rotate = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
				toTransform.getHeight(), matrix, true);
		return rotate;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RotateTransformation
				&& ((RotateTransformation) o).mDegrees == mDegrees;
	}

	@Override
	public int hashCode() {
		// Built from the same string as the cache key, so equal angles also give equal hashes.
		return (RotateTransformation.class.getName() + mDegrees).hashCode();
	}
}
