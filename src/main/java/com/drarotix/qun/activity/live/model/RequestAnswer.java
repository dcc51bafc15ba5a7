/*
 * Holds a question id and an option id as two public strings, with no behavior.
 */
package com.drarotix.qun.activity.live.model;

/**
 * @Description: 请求数据保存
 */
public class RequestAnswer {

    public String question_id;
    public String option_id;
}
