/*
 * Keeps a list of Lelink service infos in memory and mirrors it, as one JSON array, under the
 * preference key "key_local_service_config". A read request posted by sendReadServiceInfos runs on
 * this handler's looper. It parses the stored array into the shared list and reports the list to
 * the DeviceSyncListener, either as a cloud-add notice or as a sync. updateServiceInfo merges a
 * newly seen device into the matching entry, or replaces or appends it, and then rewrites the
 * whole stored array. The listener must be set before a read is handled for that read to be
 * reported.
 */
package com.hpplay.sdk.source.devicemgr.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.devicemgr.repository.DeviceSyncListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDeviceHandler extends Handler {

    public static final String TAG = "LocalDeviceHandler";
    private static final int MSG_READ_SERVICE_INFOS = 0;
    /**
     * A CopyOnWriteArrayList, so updateServiceInfo can remove an entry while iterating, and
     * callers holding the list from getServiceInfos can iterate while the looper thread changes
     * it.
     */
    private List<LelinkServiceInfo> serviceInfos;
    private DeviceSyncListener listener;
    private Preference preference;

    public LocalDeviceHandler(Looper looper) {
        super(looper);
        LeLog.d(TAG, "LocalDeviceHandler Constru");
        serviceInfos = new CopyOnWriteArrayList<>();
        preference = Preference.getInstance();
    }

    /**
     * 读取本地所保存的service info
     *
     * @param isAddToCloud true:通过listener通知onLocalAddToCloud
     *                     false:通过listener更新onSync
     */
    private void readServiceInfos(boolean isAddToCloud) {
        LeLog.d(TAG, "readServiceInfos");
        // With a missing or empty stored string, parsing is skipped and the in-memory list is kept
        // as it is, but the listener is still called with it.
        String jsonString = preference.get("key_local_service_config", null);
        if (!TextUtils.isEmpty(jsonString)) {
            // The list is cleared before parsing so it mirrors the stored array. If the string is
            // not a valid JSON array, the exception is only logged and the list stays empty.
            serviceInfos.clear();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    LelinkServiceInfo serviceInfo = new LelinkServiceInfo(jsonObject);
                    serviceInfos.add(serviceInfo);
                }
            } catch (JSONException e) {
                LeLog.w(TAG, e);
            }
            LeLog.d(TAG, "readServiceInfos jsonString-->" + jsonString);
        }
        if (listener != null) {
            if (isAddToCloud) {
                //添加到了云端，通知更新cloud serviceinfos
                listener.onLocalAddToCloud(serviceInfos);
            } else {
                listener.onSync(1, serviceInfos);
            }
        }
    }

    /**
     * 对serviceInfos 进行 JSON 编码
     */
    private String encodeServiceInfos(List<LelinkServiceInfo> serviceInfos) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list encodes as "[]", so saving it overwrites every stored device.
        if (serviceInfos != null && !serviceInfos.isEmpty()) {
            for (LelinkServiceInfo serviceInfo : serviceInfos) {
                JSONObject jsonObject = serviceInfo.encode();
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray.toString();
    }

    public List<LelinkServiceInfo> getServiceInfos() {
        // Returns the live list, not a copy, so callers see later reads and updates.
        return serviceInfos;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_READ_SERVICE_INFOS) {
            // msg.obj must hold a Boolean, as set by sendReadServiceInfos; the cast unboxes it.
            readServiceInfos((boolean) msg.obj);
        }
        super.handleMessage(msg);
    }

    public void setListener(DeviceSyncListener listener) {
        this.listener = listener;
    }

    /**
     * @param isSaveToCloud 是否添加到了云端
     */
    public void sendReadServiceInfos(boolean isSaveToCloud) {
        Message message = Message.obtain();
        message.obj = isSaveToCloud;
        message.what = MSG_READ_SERVICE_INFOS;
        // The read runs later on the looper thread, not on the caller's thread.
        sendMessage(message);
    }

    public void release() {
        if (listener != null) {
            listener = null;
        }
        // Pending reads are dropped before quitting. After the looper quits, further
        // sendReadServiceInfos calls are not handled.
        removeCallbacksAndMessages(null);
        getLooper().quitSafely();
    }

    /**
     * 更新同一设备的服务信息并保存
     */
    public void updateServiceInfo(LelinkServiceInfo newServiceInfo) {
        if (serviceInfos == null) {
            return;
        }
        // Only the first entry that isSameDevice matches is handled. The branch depends on whether
        // the new and old infos each hold a browser info under key 4. New has it and old lacks it:
        // only that one is merged. New lacks it and old has it: every browser info of the new one
        // is merged. Both have it: keys 4, 1 and 3 are merged. Neither has it: the old entry is
        // removed and the new one is appended. The three merge cases save and return without
        // notifying the listener.
        if (!serviceInfos.isEmpty()) {
            Iterator<LelinkServiceInfo> iterator = this.serviceInfos.iterator();
            while (iterator.hasNext()) {
                LelinkServiceInfo oldServiceInfo = iterator.next();
                //只处理第一个相同的设备
                if (!isSameDevice(oldServiceInfo, newServiceInfo)) {
                    continue;
                }
                if (newServiceInfo.getBrowserInfos().get(4) != null && oldServiceInfo.getBrowserInfos().get(4) == null) {
                    oldServiceInfo.updateByBroserInfo(newServiceInfo.getBrowserInfos().get(4));
                    String newJsonString = encodeServiceInfos(this.serviceInfos);
                    preference.put("key_local_service_config", newJsonString);
                    return;
                } else if (newServiceInfo.getBrowserInfos().get(4) == null && oldServiceInfo.getBrowserInfos().get(4) != null) {
                    //全量更新
                    for (Integer key : newServiceInfo.getBrowserInfos().keySet()) {
                        oldServiceInfo.updateByBroserInfo(newServiceInfo.getBrowserInfos().get(key));
                    }
                    String newJsonString = encodeServiceInfos(this.serviceInfos);
                    preference.put("key_local_service_config", newJsonString);
                    return;
                } else if (newServiceInfo.getBrowserInfos().get(4) != null && oldServiceInfo.getBrowserInfos().get(4) != null) {
                    if (newServiceInfo.getBrowserInfos().get(4) != null) {
                        oldServiceInfo.updateByBroserInfo(newServiceInfo.getBrowserInfos().get(4));
                    }
                    if (newServiceInfo.getBrowserInfos().get(1) != null) {
                        oldServiceInfo.updateByBroserInfo(newServiceInfo.getBrowserInfos().get(1));
                    }
                    if (newServiceInfo.getBrowserInfos().get(3) != null) {
                        oldServiceInfo.updateByBroserInfo(newServiceInfo.getBrowserInfos().get(3));
                    }
                    String newJsonString = encodeServiceInfos(this.serviceInfos);
                    preference.put("key_local_service_config", newJsonString);
                    return;
                } else {
                    //移除旧的服务信息，下面添加新的
                    this.serviceInfos.remove(oldServiceInfo);
                    break;
                }
            }
        }
        // The new info is added, and the listener notified, only if its uid is non-empty. An entry
        // removed above with an empty new uid is therefore dropped, not replaced. This path also
        // runs when no entry matched.
        if (!TextUtils.isEmpty(newServiceInfo.getUid())) {
            this.serviceInfos.add(newServiceInfo);
            if (listener != null) {
                listener.onSync(1, serviceInfos);
            }
        }
        // The list is saved on this path even when nothing was added.
        String newJsonString = encodeServiceInfos(this.serviceInfos);
        preference.put("key_local_service_config", newJsonString);
    }

    private void writeServiceInfos(List<LelinkServiceInfo> serviceInfos) {
        LeLog.d(TAG, "writeServiceInfos");
        if (serviceInfos != null) {
            String newJsonString = encodeServiceInfos(serviceInfos);
            preference.put("key_local_service_config", newJsonString);
        }
    }

    public void removeAllServiceInfos() {
        LeLog.d(TAG, "removeAllLocalServiceInfo");
        if (serviceInfos != null) {
            serviceInfos.clear();
            // Writes "[]", clearing the stored devices as well as the in-memory list.
            writeServiceInfos(serviceInfos);
        }
    }

    public void saveServiceInfos(List<LelinkServiceInfo> serviceInfos) {
        // Only the stored JSON is replaced; the in-memory list is unchanged until the next read
        // reloads it.
        String newJsonString = encodeServiceInfos(serviceInfos);
        preference.put("key_local_service_config", newJsonString);
    }

    private boolean isSameDevice(LelinkServiceInfo oldInfo, LelinkServiceInfo newInfo) {
        // A matching non-null uid decides at once. Otherwise, with either uid null or the uids
        // differing, name and ip must both be equal. For example, uids "a" and "b" with the same
        // name and ip still count as one device.
        if (oldInfo.getUid() != null && newInfo.getUid() != null) {
            if (TextUtils.equals(oldInfo.getUid(), newInfo.getUid())) {
                return true;
            }
        }
        return TextUtils.equals(oldInfo.getName(), newInfo.getName()) && TextUtils.equals(oldInfo.getIp(), newInfo.getIp());
    }
}
