/*
 * Handles the rating buttons and the help link of a recommended-answer card. A useful or useless
 * tap switches both button icons, records the choice on the card's RecommendAnswerInfo and sends
 * it to the server. When the request succeeds, the choice is written into the message's stored
 * JSON on the background thread and the list is refreshed on the UI thread. The help link
 * remembers its message in chatData so that applyUsefulChoice can rate it later. Access to
 * chatData is synchronized on the listener, because the background callback and applyUsefulChoice
 * both swap and clear it.
 */
package com.drarotix.qun.activity.chat.listener;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.BaseCardInfo;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendAnswerInfo;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价，更新好评or差评
 */
public class OnRecommendListener implements View.OnClickListener {
    private AdapterEntity adapterEntity;
    private ChatData chatData;
    /**
     * The message being rated travels as this workflow listener's tag, which sendAnswerUseful sets
     * just before each request.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            if (getTag() instanceof ChatData) {
                ChatData data = (ChatData) getTag();
                synchronized (OnRecommendListener.this) {
                    // submitUsefulStatus works on the chatData field and clears it. The rated
                    // message is swapped in, and the message stored by showHelpDescription is put
                    // back afterwards. If both are the same message it stays cleared, because its
                    // rating has just been written.
                    ChatData previous = chatData;
                    chatData = data;
                    submitUsefulStatus();
                    chatData = previous == data ? null : previous;
                }
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Runs on the UI thread after the background write, so the refreshed list shows the
            // updated rating.
            if (adapterEntity != null && adapterEntity.getInteractListener() != null) {
                adapterEntity.getInteractListener().refresh();
            }
        }
    };

    public OnRecommendListener(AdapterEntity entity) {
        adapterEntity = entity;
    }

    private void sendAnswerUseful(View v, ChatData data, boolean useful) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/customer/set_answer_useful");
        // The card info must be a RecommendAnswerInfo, and both callers check this. Its text is
        // sent as the question id, and status is 1 for useful and 0 for useless.
        RecommendAnswerInfo answerDetail = (RecommendAnswerInfo) data.cardInfo;
        builder.addString("question_id", answerDetail.getText());
        builder.addInt("status", useful ? 1 : 0);
        // The choice is kept in the unrated flag, true for useful. submitUsefulStatus turns it
        // into the useful and useless flags once the server accepts it.
        answerDetail.setUnrated(useful);
        workflowListener.setTag(data);
        ApiWorkflow.request((Activity) v.getContext(), builder, workflowListener, true);
    }

    private void showHelpDescription(View v) {
        if (v.getTag() instanceof ChatData) {
            ChatData chatData = (ChatData) v.getTag();
            synchronized (this) {
                // Stored under the lock so applyUsefulChoice can later rate this message.
                this.chatData = chatData;
            }
            chatData.cardInfo.getText();
            String text = chatData.cardInfo.getText();
            // The card text becomes the query string of the help page, built on the site's web
            // base URL.
            String url = SiteHelper.getWebBaseUrl() + "/h5v3/m/single/help?" + text;
            StartActivityUtils.openWebWeibo(v.getContext(), url);
        }
    }

    private void onPraiseClicked(View v) {
        if (v.getTag() instanceof ChatData) {
            ChatData data = (ChatData) v.getTag();
            if (data.cardInfo instanceof RecommendAnswerInfo) {
                int id = v.getId();
                RecommendAnswerInfo answerDetail = (RecommendAnswerInfo) data.cardInfo;
                // A card already marked useful ignores the tap, so repeated taps send no request.
                if (!answerDetail.isUseful()) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        Drawable icon = ContextCompat.getDrawable(v.getContext(), R.drawable.icon_praise_sel);
                        // setCompoundDrawables draws with the drawable's own bounds. They are set
                        // to its minimum size first; otherwise the icon has zero size.
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        textView.setCompoundDrawables(icon, null, null, null);

                        // The opposite button is kept in this view's R.id.decode tag and is
                        // switched back to its unselected icon.
                        if (textView.getTag(R.id.decode) instanceof TextView) {
                            TextView criticizeView = (TextView) textView.getTag(R.id.decode);
                            Drawable icon01 = ContextCompat.getDrawable(v.getContext(), R.drawable.icon_criticize_nor);
                            icon01.setBounds(0, 0, icon01.getMinimumWidth(), icon01.getMinimumHeight());
                            criticizeView.setCompoundDrawables(icon01, null, null, null);
                        }
                    }
                    sendAnswerUseful(v, data, true);
                }

            }
        }
    }

    private void onCriticizeClicked(View v) {
        if (v.getTag() instanceof ChatData) {
            ChatData data = (ChatData) v.getTag();
            if (data.cardInfo instanceof RecommendAnswerInfo) {
                RecommendAnswerInfo answerDetail = (RecommendAnswerInfo) data.cardInfo;
                // Mirrors the praise path: a card already marked useless ignores the tap, and the
                // praise button is reset through the same tag.
                if (!answerDetail.isUseless()) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        Drawable icon = ContextCompat.getDrawable(v.getContext(), R.drawable.icon_criticize_sel);
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        textView.setCompoundDrawables(icon, null, null, null);

                        if (textView.getTag(R.id.decode) instanceof TextView) {
                            TextView praiseView = (TextView) textView.getTag(R.id.decode);
                            Drawable icon01 = ContextCompat.getDrawable(v.getContext(), R.drawable.icon_praise_nor);
                            icon01.setBounds(0, 0, icon01.getMinimumWidth(), icon01.getMinimumHeight());
                            praiseView.setCompoundDrawables(icon01, null, null, null);
                        }
                    }
                    sendAnswerUseful(v, data, false);
                }
            }
        }
    }

    /**
     * Callers must hold the listener's lock. Example: unrated true sets useful true and useless
     * false, and writes "useful": 1 into the message JSON; unrated false gives the reverse and 0.
     * chatData is cleared at the end even when the JSON is empty or fails to parse, or the card is
     * of another type.
     */
    private void submitUsefulStatus() {
        if (chatData == null) return;
        if (T.isNotEmpty(chatData.json) && chatData.cardInfo instanceof RecommendAnswerInfo) {
            try {
                JSONObject jsonObject = new JSONObject(chatData.json);
                RecommendAnswerInfo answerDetail = (RecommendAnswerInfo) chatData.cardInfo;
                if (answerDetail.isUnrated()) {
                    answerDetail.setUseful(true);
                    answerDetail.setUseless(false);
                } else {
                    answerDetail.setUseful(false);
                    answerDetail.setUseless(true);
                }
                jsonObject.put("useful", answerDetail.isUnrated() ? 1 : 0);
                // The updated JSON is saved through the send manager under the message's local id.
                adapterEntity.getSendMgr().updateJson(chatData.getLocalId(), jsonObject.toString());
            } catch (JSONException e) {
            }
        }
        chatData = null;
    }

    /**
     * Rates the message remembered by showHelpDescription: usefulStatus 1 means useful, and any
     * other value means useless. With no remembered message, only the refresh runs.
     */
    public void applyUsefulChoice(int usefulStatus) {
        synchronized (this) {
            if (chatData != null) {
                final BaseCardInfo baseCardInfo = chatData.cardInfo;
                if (baseCardInfo instanceof RecommendAnswerInfo) {
                    ((RecommendAnswerInfo) baseCardInfo).setUnrated(usefulStatus == 1 ? true : false);
                    submitUsefulStatus();
                }
            }
        }
        if (adapterEntity != null && adapterEntity.getInteractListener() != null) {
            adapterEntity.getInteractListener().refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_useful) {
            onPraiseClicked(v);
        } else if (v.getId() == R.id.tv_useless) {
            onCriticizeClicked(v);
        } else if (v.getId() == R.id.tv_answer_show_description) {
            showHelpDescription(v);
        }
    }
}
