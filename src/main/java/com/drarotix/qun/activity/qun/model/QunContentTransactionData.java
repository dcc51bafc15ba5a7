/*
 * Serializable carrier that pairs a label with a group id, so both can be passed between screens
 * as one object.
 */
package com.drarotix.qun.activity.qun.model;

import com.drarotix.qun.datadefine.QunLabelData;

import java.io.Serializable;

/**
 * 用于群组间进行数据传输数据,比如点击标签分类来查看该分类的群组
 */
public class QunContentTransactionData implements Serializable{
    private static final long serialVersionUID = 7040093906926417230L;
    public QunLabelData label;
    public long qid;
}
