package com.drarotix.qun.activity.qun.questionnaire.data;

public class SingleChoiceItemData extends InnerItemData {

}
