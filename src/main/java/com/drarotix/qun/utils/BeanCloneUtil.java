/*
 * Deep-copies an object. Parcelable objects, and lists whose first element is Parcelable, go
 * through ParcelHelper; anything else is written to a byte array with Java serialization and read
 * back as a new object.
 */
package com.drarotix.qun.utils;

import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class BeanCloneUtil {

	/**
	 * @param obj 必须实现Serializable（Object嵌套的子类也需要实现）
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(final T obj) {
		// An empty list of any type comes back as a new empty ArrayList. Only the first element is
		// checked for Parcelable.
		if (obj instanceof List) {
			final List list = (List) obj;
			if (list.isEmpty()) {
				return (T) new ArrayList<>();
			}
			if (list.get(0) instanceof Parcelable) {
				return (T) ParcelHelper.copyParcelableList(list);
			}
		}
		if (obj instanceof Parcelable) {
			return (T) ParcelHelper.copyParcelable((Parcelable) obj);
		}

		// serialize
		T rst = null;

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			oos = new ObjectOutputStream(bos);
			// write to stream
			oos.writeObject(obj);
			oos.flush();

			// read from stream -> generate copy object
			ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			// A null argument is serialized as null and comes back as null. Any failure, such as a
			// member that is not Serializable, is rethrown wrapped in a RuntimeException.
			rst = (T) ois.readObject();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (final IOException ex) {
					// ignore
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (final IOException ex) {
					// ignore
				}
			}
		}

		return rst;
	}
}
