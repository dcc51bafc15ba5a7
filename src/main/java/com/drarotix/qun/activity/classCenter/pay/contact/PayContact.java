/*
 * Subclass of OrderContact that adds nothing; the nested View and Presenter interfaces are
 * inherited through it.
 */
package com.drarotix.qun.activity.classCenter.pay.contact;

import com.drarotix.qun.activity.classCenter.order.contact.OrderContact;

public class PayContact extends OrderContact{
}
