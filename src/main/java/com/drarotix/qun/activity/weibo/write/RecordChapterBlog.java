/*
 * Copies qid and chapter_id from a weibo_type 16 Intent into request pairs.
 */
package com.drarotix.qun.activity.weibo.write;

import android.content.Intent;

import com.drarotix.qun.pojo.BasicStringPair;

import java.util.List;

public final class RecordChapterBlog implements IIntentParams {
    @Override
    public boolean appendParams(List<BasicStringPair> params, Intent data) {
        int type = data.getIntExtra("weibo_type", 0);
        if (type == 16) {
            params.add(new BasicStringPair("qid", String.valueOf(data.getLongExtra("qid", 0))));
            // getStringExtra yields null when chapter_id is absent, so this pair can carry a null
            // value.
            params.add(new BasicStringPair("chapter_id", data.getStringExtra("chapter_id")));
            return true;
        }
        return false;
    }
}
