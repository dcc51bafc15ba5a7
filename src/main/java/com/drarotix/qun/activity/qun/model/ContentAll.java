/*
 * Plain mutable holder for one group's member lists, name and a loaded flag.
 */
package com.drarotix.qun.activity.qun.model;

import java.util.ArrayList;

/**
 * 对qid群组的所有数据
 */

public class ContentAll {

    public ArrayList others;//校外
    public ArrayList admins;//管理员
    public ArrayList members;//家长

    public String name;
    public boolean loaded;//是否加载好
}
