/*
 * Pairs an integer flag value with a contact; the nested flag annotation uses source retention, so
 * it exists only in source code.
 */
package com.drarotix.qun.activity.contacts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ContactFlag {

	@Retention(RetentionPolicy.SOURCE)
	public @interface flag {
	}

	public int flagValue;

	public Contact contact;

	public ContactFlag(int flagValue, Contact aContact) {
		this.flagValue = flagValue;
		this.contact = aContact;
	}

}
