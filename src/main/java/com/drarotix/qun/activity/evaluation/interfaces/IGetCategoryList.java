/*
 * Declares no methods, so implementing it puts no requirements on a class.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

public interface IGetCategoryList {
}
