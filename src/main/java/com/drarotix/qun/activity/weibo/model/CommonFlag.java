/*
 * Pairs an int code, marked with a source-only flag annotation, with a value of any type.
 */
package com.drarotix.qun.activity.weibo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonFlag<E> {

	@Retention(RetentionPolicy.SOURCE)
	public @interface flag {

	}

	public @flag
	int flagCode;
	public E value;

	public CommonFlag(@flag int flagCode, E value) {
		super();
		this.flagCode = flagCode;
		this.value = value;
	}

}
