/*
 * Empty subtype of HomeworkItem that adds no members or behavior.
 */
package com.drarotix.qun.activity.homework;

public class PublishHomeworkItem extends HomeworkItem {

}
