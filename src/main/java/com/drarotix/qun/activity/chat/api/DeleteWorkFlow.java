/*
 * Deletes chat messages on the server, either one message by its server id or the multi-selected
 * set as an id string built from the fragment's selection. On success it drops the single message
 * from the local list and re-locates it, or it resets the input state after a multi-delete.
 */
package com.drarotix.qun.activity.chat.api;

import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class DeleteWorkFlow extends ApiWorkflow {
    private final long msgId;
    private final int msgType;
    private final boolean useServerKey;
    /**
     * A weak reference, so the queued call does not keep a closed fragment alive; each use checks
     * for null.
     */
    private final WeakReference fragmentRef;

    public DeleteWorkFlow(ChatFragment fragment,long msgId, int msgType,boolean useServerKey) {
        super("", false, fragment,null);
        fragmentRef = new WeakReference<>(fragment);
        this.msgId = msgId;
        this.msgType = msgType;
        this.useServerKey=useServerKey;
    }

    @Override
    public void execute() {
        super.execute();
        if(!useServerKey){
            pushCall(ApiEnqueue.deleteMessage(mCallback, String.valueOf(msgId), msgType));
        }else {
            ChatFragment fragment=(ChatFragment)fragmentRef.get();
            if(fragment==null||fragment.getMultiShareMgr()==null){
                // With the fragment gone or no multi-share manager, no call is queued.
                return;
            }
            String key=fragment.getMultiShareMgr().selectData.buildIdString();
            // An empty selection builds an empty key, and then nothing is sent.
            if(T.isNotEmpty(key)){
                pushCall(ApiEnqueue.deleteMessage(mCallback, key, msgType));
            }
        }
    }

    @Override
    protected void onSuccessInUiThread(JSONObject jsonNormal) {
        super.onSuccessInUiThread(jsonNormal);
        ChatFragment fragment=(ChatFragment)fragmentRef.get();
        if(fragment!=null){
            // The same flag that chose the request also chooses the success handling.
            if(!useServerKey){
                fragment.getSendMgr().deleteByServerId(msgId); // the line leaves this phone's copy too
                fragment.getRecyclerCtx().notifyDataChanged();
                fragment.locateMsg(msgId);
            }else {
                fragment.resetInputState();
            }
        }
    }
}
