/*
 * Builds a typed list adapter over JSON rows for an author-focused list. The constructor hands the
 * row list to WeiboTypeAdapter and registers nine item views: first the author bar, author and
 * author-more views, then a weibo bar, and then the vote, group game, question, journal and
 * unknown post views.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorBarViewItem;
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorMoreViewItem;
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorViewItem;
import com.drarotix.qun.activity.qun.adapter.viewItem.WeiboBarViewItem;
import com.drarotix.qun.activity.qun.fragment.KeywordLiveData;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class AuthorWeiboAdapter extends WeiboTypeAdapter<JSONObject> {

    public AuthorWeiboAdapter(List<JSONObject> data ,KeywordLiveData keywordLiveData) {
        super(data);
        addItemViewToDelegate(new AuthorBarViewItem());
        // The same KeywordLiveData goes to this author view and to the journal view registered
        // below; the other seven item views get nothing from the constructor.
        addItemViewToDelegate(new AuthorViewItem(keywordLiveData));
        addItemViewToDelegate(new AuthorMoreViewItem());
        addItemViewToDelegate(new WeiboBarViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new JournalViewItem(keywordLiveData));
        addItemViewToDelegate(new UnknownViewItem());
    }
}
