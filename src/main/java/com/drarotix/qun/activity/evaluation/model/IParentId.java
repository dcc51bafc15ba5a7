/*
 * Lets callers set the parent id on Category and MeasurePoint in one way.
 */
package com.drarotix.qun.activity.evaluation.model;

public interface IParentId {
    void assignParentId(String id);
}
