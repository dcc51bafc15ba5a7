package com.drarotix.qun.datadefine;

import android.net.Uri;

/**
 * Plain holder for a contact row read from the phone.
 */
public final class PhoneContact {
    public long contactId;
    public String phoneNumber;
    public String displayName;
    public String label;
    public Uri photoUri;
    public String account;
}
