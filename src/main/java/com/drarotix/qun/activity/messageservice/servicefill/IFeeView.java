package com.drarotix.qun.activity.messageservice.servicefill;

/**
 * Has no methods, so implementing it adds no obligations.
 */
public interface IFeeView {
}
