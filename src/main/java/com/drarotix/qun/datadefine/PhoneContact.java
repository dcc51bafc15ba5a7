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

    // The names under which the contact screens and PhoneContactData read and write a contact.
    public long id;
    public String number;
    public String name;
    public Uri photo;
    public String pinyin;
    /** The index letter the contact is listed under. */
    public String catalog;
    /** The same index letter under the name the friend-contacts screen uses ("#" for non-letters). */
    public String sortLetter;
}
