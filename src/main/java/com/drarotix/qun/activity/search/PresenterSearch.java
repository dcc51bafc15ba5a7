/*
 * An empty public abstract class that declares no fields or methods.
 */
package com.drarotix.qun.activity.search;

public abstract class PresenterSearch {

}
