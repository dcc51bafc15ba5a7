/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.adapter;

public abstract class AdapterStubFive {}
