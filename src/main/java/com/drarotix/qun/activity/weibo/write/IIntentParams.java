/*
 * Contract for one kind of Intent that copies its extras into request pairs.
 */
package com.drarotix.qun.activity.weibo.write;

import android.content.Intent;

import com.drarotix.qun.pojo.BasicStringPair;

import java.util.List;

public interface IIntentParams {
    boolean appendParams(List<BasicStringPair> params, Intent data);
}
