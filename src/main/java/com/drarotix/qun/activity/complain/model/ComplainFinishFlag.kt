/*
 * Declares an empty class with no fields or behavior.
 */
package com.drarotix.qun.activity.complain.model

class ComplainFinishFlag
