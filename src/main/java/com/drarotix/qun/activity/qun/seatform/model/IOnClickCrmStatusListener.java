package com.drarotix.qun.activity.qun.seatform.model;

public interface IOnClickCrmStatusListener {
}
