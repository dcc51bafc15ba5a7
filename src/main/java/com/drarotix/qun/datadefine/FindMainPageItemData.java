package com.drarotix.qun.datadefine;

/**
 * One item of a discovery-page block ("item_list" of a block), as FindMainPageActivity fills it
 * and FindMainPageAdapter shows it. pic_url is the picture for this device (big_pic_url on a
 * tablet, medium_pic_url on a phone); hToW is height / width from wxh ("600x300" gives 0.5), 0
 * when unknown; jsonStr is the item's raw JSON, handed on when it is tapped.
 */
public final class FindMainPageItemData {
    public int showType;
    public String type;
    public String wxh;
    public String fileid;
    public String title;
    public String chId;
    public String chName;
    public String qid;
    public String textAlign;
    public String medium_pic_url;
    public String big_pic_url;
    public String pic_url;
    public double hToW;
    public String jsonStr;
}
