/*
 * Empty base type for homework items, declaring no members at all.
 */
package com.drarotix.qun.activity.homework;

public class HomeworkItem {
	
}
