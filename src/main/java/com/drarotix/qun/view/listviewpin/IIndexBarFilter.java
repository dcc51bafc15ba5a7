/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.drarotix.qun.view.listviewpin;

public interface IIndexBarFilter {

}
