package com.drarotix.qun.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by file name only, ignoring case, so files of the same name in different folders compare
 * equal.
 */
class OpenFileUtils$9 implements Comparator<File> {
	@Override
	public int compare(File object1, File object2) {
		return object1.getName().compareToIgnoreCase(object2.getName());
	}
}
