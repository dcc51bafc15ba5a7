/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

public class SchoolPresenter {

}
