/*
 * Subclass of HomeworkItem that adds no members and inherits all of its parent's state and
 * behavior.
 */
package com.drarotix.qun.activity.homework;

public class CommiteHomeworkItem extends HomeworkItem {
}
