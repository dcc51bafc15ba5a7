/*
 * Deep-copies Parcelable objects by writing them into an obtained Parcel and reading them back,
 * then recycling the parcel.
 */
package com.drarotix.qun.utils;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelHelper {

    public static @Nullable Object copyParcelable(@NonNull Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            // The rewind is needed because reading must start where writing began; without it the
            // read would start past the written data.
            parcel.setDataPosition(0);
            return parcel.readParcelable(parcelable.getClass().getClassLoader());
        } finally {
            // Runs even when the read throws, so the obtained parcel always goes back to the pool.
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static List copyParcelableList(List list) {
        if(list.isEmpty()) {
            return new ArrayList();
        }

        // The class loader comes from the first element only, so every element is expected to load
        // through it. An empty list returns early because there is no element to take the loader
        // from.
        ClassLoader cl = list.get(0).getClass().getClassLoader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                // On API 26 and above the whole list is written in one pass and read back through
                // readParcelableList, which is given the input list itself as its target.
                parcel.writeParcelableList(list, 0);
                parcel.setDataPosition(0);
                return parcel.readParcelableList(list, cl);
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }
        }else {
            List dst = new ArrayList();
            for (Object item : list) {
                // Each element is cast to Parcelable, so a non-Parcelable element throws
                // ClassCastException. Copies that come back null are dropped, so the result can be
                // shorter than the input.
                Object copy = copyParcelable((Parcelable) item);
                if(copy != null){
                    dst.add(copy);
                }
            }
            return dst;
        }
    }

    public static @Nullable Object copy(@NonNull Parcelable parcelable) {
        return copyParcelable(parcelable);
    }
}
