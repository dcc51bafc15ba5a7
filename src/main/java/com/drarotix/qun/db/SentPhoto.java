/*
 * Mutable holder for a sent photo: an optional DbSending.IValue, a file id, two more ids, a
 * position and a count.
 */
package com.drarotix.qun.db;

import androidx.annotation.Nullable;

public final class SentPhoto {

    public long id = 0;
    @Nullable
    public DbSending.IValue photo = null;
    @Nullable
    public String fileid = null;
    @Nullable
    public String idMiddle = null;
    @Nullable
    public String idSmall = null;
    public int position = 0;
    public int count = 0;

}
