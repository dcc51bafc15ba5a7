/*
 * Empty public class with no fields or methods, so it carries no data.
 */
package com.drarotix.qun.activity.live.test.question.result;

public class ResultHomeParam {
}
