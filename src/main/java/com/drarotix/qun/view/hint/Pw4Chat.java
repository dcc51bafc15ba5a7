/*
 * Subclass of HintPopupwindow whose protected constructor passes null to its superclass.
 */
package com.drarotix.qun.view.hint;

public class Pw4Chat extends HintPopupwindow{
	protected Pw4Chat() {
		super(null);
	}
}
