/*
 * Nests two empty interfaces, View and Presenter, inside an otherwise empty class.
 */
package com.drarotix.qun.activity.notify.contact;

public class NoticeContact {

	public interface View{
		
	}
	
	public interface Presenter{
		
	}
}
