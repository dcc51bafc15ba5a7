/*
 * Empty class with no fields or methods of its own.
 */
package com.drarotix.qun.activity.feedback.edit.model

class ComplainFinishFlag
