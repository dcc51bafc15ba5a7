package com.drarotix.qun.activity.live.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.presenter.ISearchPageDataSource;
import com.drarotix.qun.activity.live.chat.presenter.LiveChatSearchInteract;
import com.drarotix.qun.activity.live.chat.presenter.LiveChatSearchPresenterImpl;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

/**
 * Multi-select of live chat messages (the long-press "multi transmit"): the presenter loads the
 * room's chats, taps select up to 50 of them, and the selection is shared to a post as
 * MultiChatMsgToWeiboActivity does for group chats. The room model comes under
 * LargeDataTransactionUtil id 99, the pressed chat as "select_chat".
 */
public final class LiveChatSearchActivity extends BaseActivity
        implements LiveChatSearchInteract.IView, ISearchPageDataSource, IGetLiveModel {

    private EnterClassModel model;
    private ChatBaseData selectedChat;
    private LiveChatSearchInteract.Presenter presenter;
    private RecyclerView recyclerView;
    private LiveChatAdapter adapter;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object value = LargeDataTransactionUtil.getInstance().get(99);
        if (value instanceof EnterClassModel) {
            model = (EnterClassModel) value;
        }
        if (model == null) {
            finish();
            return;
        }
        Object chat = getIntent().getSerializableExtra("select_chat");
        if (chat instanceof ChatBaseData) {
            selectedChat = (ChatBaseData) chat;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmView = new TextView(this);
        confirmView.setText(R.string.multi_transpond);
        confirmView.setOnClickListener(v -> shareToWeibo());
        root.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        presenter = new LiveChatSearchPresenterImpl(this);
        adapter = new LiveChatAdapter(this, presenter.getAdapterDataSource(), presenter.getHolderDataSource());
        adapter.setSelectListener((view, isSelect, position) -> presenter.search(position, isSelect));
        recyclerView.setAdapter(adapter);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    private void shareToWeibo() {
        String content = presenter.getKeyword();
        if (T.isNotEmpty(content)) {
            Intent intent = new Intent(this, WriteWeiboActivity.class);
            intent.putExtra("qid", presenter.getQunId());
            intent.putExtra("share_type", 1);
            intent.putExtra("content", content);
            intent.putExtra("operation_type", 0);
            intent.putExtra("weibo_type", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setResultCount(int count) {
        confirmView.setText(getString(R.string.multi_transpond) + " (" + count + ")");
    }

    @Override
    public void scrollToPosition(int index) {
        recyclerView.scrollToPosition(index);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public IGetLiveModel getLiveModel() {
        return this;
    }

    @Override
    public ArrayList getChatList() {
        return new ArrayList();
    }

    @Override
    public ChatBaseData getChatBaseData() {
        return selectedChat;
    }

    @Override
    public EnterClassModel getModel() {
        return model;
    }
}
