package com.drarotix.qun.activity.live.replay;

import org.jetbrains.annotations.Nullable;

public final class BinarySearchKt {

    /**
     * Looks up key in a sorted array of [start, end) pairs.
     * Returns the index of the end of the pair containing key, or -1.
     */
    public static int findIndex(@Nullable long[] array, long key) {
        // A null or empty array has no pairs, so the lookup reports -1 before indexing.
        if (array != null ? array.length == 0 : true) {
            return -1;
        }
        return binarySearch(array, 0, array.length - 1, key);
    }

    private static int binarySearch(long[] array, int low, int high, long key) {
        int mid;
        while (low < high) {
            // Shift binds looser than plus, so this is (low + high) / 2; even indices are starts,
            // odd are ends.
            mid = low + high >> 1;
            if (array[mid] < key) {
                if (mid % 2 == 0 && mid + 1 <= high && array[mid + 1] > key)
                    return mid + 1;
                else
                    low = mid + 1;
            } else if (array[mid] > key) {
                if (mid % 2 == 1 && mid - 1 >= low && array[mid - 1] <= key)
                    return mid;
                else
                    high = mid - 1;
            } else
                return mid % 2 == 0 ? mid + 1 : -1;
        }
        return -1;
    }
}
