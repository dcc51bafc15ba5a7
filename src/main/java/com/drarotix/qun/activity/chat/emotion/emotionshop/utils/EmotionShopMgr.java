/*
 * Keeps one shared list of sticker sets for the emotion shop, each with a state in which 1 means
 * enabled, plus a list of the positions of the enabled sets. load hands a DBRunnable to a single
 * background thread. That runnable reads the sets from a given json, storing those with an id and
 * icon url in the local db, or else from the db rows of the logged-in uid. It then replaces the
 * list on the main thread, lays the states saved in shared preferences over it, rebuilds the
 * enabled positions and calls the weakly held listener. updateItemState writes every set's id and
 * state back to preferences, and getInstance builds a new manager that loads from the db when none
 * exists or preferences report a gid change.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.emotion.emotionshop.engine.EmotionShopSharedPreferencesUtils;
import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData;
import com.drarotix.qun.db.themeemo.test.ThemeEmoService;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmotionShopMgr {

    /**
     * Replaced by getInstance whenever needsReload reports a change, so a reference kept elsewhere
     * can point at a manager that is no longer the shared one.
     */
    public static EmotionShopMgr instance = null;
    private final ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Positions into items of the sets whose state is 1, ascending after a rebuild; they stay
     * valid only while items is not refilled.
     */
    private final ArrayList<Integer> enabledIndexes = new ArrayList<>();
    /**
     * A single thread runs the loads one after another, in the order load submitted them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One runnable serves every load; each submitted task sets its json right before calling run,
     * which works because the executor never runs two tasks at once.
     */
    private final DBRunnable dbRunnable = new DBRunnable(this);

    /**
     * Held weakly so the manager does not keep a screen alive; it is null until a listener is set
     * and after setOnDbLoadListener(null).
     */
    private WeakReference listener;

    private EmotionShopMgr() {

        items.clear();
        enabledIndexes.clear();
    }

    public void clearItems() {
        if (ValueUtil.isNonEmptyArrayList(items))
            items.clear();
        if (ValueUtil.isNonEmptyArrayList(enabledIndexes))
            enabledIndexes.clear();
    }

    public final int getItemCount() {
        return items.size();
    }

    public final int getEnabledCount() {
        return enabledIndexes.size();
    }

    /**
     * Returns null, not an empty list, when nothing is enabled; a position left stale by a refill
     * of items is caught and also yields null.
     */
    public final ArrayList<ItemData> getEnabledItems() {
        try {
            ArrayList<ItemData> ret = new ArrayList<>();
            for (int i = 0, n = enabledIndexes.size(); i < n; i++)
                ret.add(items.get(enabledIndexes.get(i)));
            return ret.size() == 0 ? null : ret;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * enabledIdx counts enabled sets, not items: with enabled positions [2, 5], getEnabledItem(1)
     * returns items[5].
     */
    public final ItemData getEnabledItem(int enabledIdx) {
        if (enabledIdx < 0 || enabledIdx >= enabledIndexes.size())
            return null;
        try {
            return items.get(enabledIndexes.get(enabledIdx));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final ItemData getItem(int index) {
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index);
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public final boolean isEnabled(int index) {
        // The int is boxed, so this tests whether the item position itself is among the enabled
        // positions.
        return enabledIndexes.contains(index);
    }

    public final boolean isSpecialItem(int index) {
        ItemData item = getItem(index);
        return item != null && EmotionMapSymbol.isSpecialEmotion(item.id);
    }

    /**
     * With items already loaded and no json, the db is not read again: an empty enabled list is
     * rebuilt, which notifies, and otherwise the listener is told at once.
     */
    public void load(JSONObject json) {
        if (ValueUtil.isNonEmptyArrayList(items) && json == null) {
            if (!ValueUtil.isNonEmptyArrayList(enabledIndexes))
                rebuildIndexesAndNotify(true);
            else if (listener != null && listener.get() != null)
                ((OnDbLoadListener) listener.get()).onSuccess();
            return;
        }
        // The background load reads the items into a list of its own; the shown list is cleared and
        // refilled on the main thread, where the shop's list reads its count.
        executor.submit(() -> {
            dbRunnable.setPendingObject(json);
            dbRunnable.run();
        });
    }

    /**
     * The entry leaves enabledIndexes before the state changes, and updateItemState is asked not
     * to rebuild. Example: with [2, 5, 7], removeEnabledItem(1) drops 5, sets items[5].state to 0
     * and leaves [2, 7].
     */
    public final ItemData removeEnabledItem(int enabledIdx) {
        if (enabledIdx < 0 || enabledIdx >= enabledIndexes.size())
            return null;
        return updateItemState(enabledIndexes.remove(enabledIdx), 0, false);
    }

    public void setOnDbLoadListener(OnDbLoadListener listener) {
        if (listener == null)
            this.listener = null;
        else
            this.listener = new WeakReference<>(listener);
    }

    // only states 1 (enabled) and 0 (disabled) are accepted
    public final ItemData updateItemState(int index, int newState,
                                          boolean updateNow) {
        // Without updateNow the enabled positions are not touched, so the caller must keep them in
        // step, as removeEnabledItem does.
        if (index < 0 || index >= items.size())
            return null;
        if (newState != 1
                && newState != 0)
            return null;
        ItemData item = items.get(index);
        item.state = newState;
        // Saves the states of all items, not only the changed one, in the shape applyStateJson
        // reads back.
        EmotionShopSharedPreferencesUtils.saveShopData(buildStateJson(items));
        if (updateNow)
            rebuildIndexesAndNotify(true);
        return items.get(index);
    }

    // Loads the items from the given json, or from the local db if there is none,
    // then applies the saved states.
    private static class DBRunnable implements Runnable {

        /**
         * Weak so that a queued load does not keep a manager alive once nothing else references
         * it; run then does nothing.
         */
        private final WeakReference managerRef;
        /**
         * The json is held weakly; the task that load submits keeps it until run reads it.
         */
        private WeakReference pendingObject;

        public DBRunnable(EmotionShopMgr manager) {
            managerRef = new WeakReference<>(manager);
        }

        public void setPendingObject(JSONObject obj) {
            pendingObject = new WeakReference<>(obj);
        }

        @Override
        public void run() {
            EmotionShopMgr manager = (EmotionShopMgr) managerRef.get();
            if (manager == null)
                return;
            JSONObject obj = pendingObject != null ? (JSONObject) pendingObject
                    .get() : null;
            final ArrayList<ItemData> loaded = new ArrayList<>();
            // A json carrying sets wins; an empty or missing json falls back to the db rows of the
            // logged-in uid.
            if (ValueUtil.isNonEmptyJsonObject(obj)) {
                manager.saveEmotionList(obj, loaded);
            } else {
                ThemeEmoService service = new ThemeEmoService();
                List<ThemeEmoSetData> allList = service
                        .query(AppUtils.getLoginUid());
                if (ValueUtil.isNonEmptyList(allList)) {
                    for (ThemeEmoSetData emoSetData : allList) {
                        try {
                            // Each db row holds one set's json, parsed the same way as a server
                            // entry; a row that fails to parse is skipped.
                            JSONObject jsonObject = new JSONObject(emoSetData.getContent());
                            ItemData itemData = new ItemData();
                            ItemData.fromJson(jsonObject, itemData);
                            loaded.add(itemData);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Saved states are read here in the background but applied on the main thread after
            // the list is replaced, so they are not overwritten by the refill.
            final String stateJson = EmotionShopSharedPreferencesUtils.getShopData();
            new Handler(Looper.getMainLooper()).post(() -> {
                manager.clearItems();
                manager.items.addAll(loaded);
                if(ValueUtil.isNotEmpty(stateJson))
                    manager.applyStateJson(stateJson);
                // Passing false does not clear enabledIndexes first; clearItems has just cleared it.
                manager.rebuildIndexesAndNotify( false);
            });
        }
    }

    public interface OnDbLoadListener {
        void onSuccess();
    }

    /**
     * Every non-empty object in emotion_list is added to the list, but only those with both an id
     * and an icon url are inserted into the db. Example: three entries, one without an icon url,
     * give three items and two inserted rows.
     */
    private void saveEmotionList(JSONObject obj, ArrayList<ItemData> items) {
        JSONArray jsArray = SafeJson.getJSONArray(obj, "emotion_list");
        if (ValueUtil.isNonEmptyJsonArray(jsArray)) {
            ItemData itemData;
            ThemeEmoService service = new ThemeEmoService();
            JSONObject jsonObject;
            for (int i = 0, n = jsArray.length(); i < n; i++) {
                jsonObject = jsArray.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(jsonObject)) {
                    itemData = new ItemData();
                    ItemData.fromJson(jsonObject, itemData);
                    if(ValueUtil.isNotEmpty(itemData.id) && ValueUtil.isNotEmpty(itemData.iconUrl)){
                        ThemeEmoSetData data = new ThemeEmoSetData();
                        data.setContentType(itemData.id);
                        data.setContent(jsonObject.toString());
                        data.setUid(AppUtils.getLoginUid());
                        data.setState(itemData.state);
                        service.insert(data);
                    }
                    items.add(itemData);
                }
            }
        }
    }

    public static EmotionShopMgr getInstance() {
        // Creation happens under the class lock so two callers cannot each build a manager; the
        // new manager starts a db load because it is given no json.
        synchronized (EmotionShopMgr.class) {
            if (instance == null || needsReload()) {
                if (instance != null)
                    instance = null;
                instance = new EmotionShopMgr();
                instance.load(null);
            }
        }
        return instance;
    }

    public static boolean needsReload() {
        return EmotionShopSharedPreferencesUtils.isGidChanged();
    }


    // collects the indexes of items in state 1 and notifies the listener
    private void rebuildIndexesAndNotify( boolean notify) {
        // The flag only decides whether the old positions are cleared first; the listener is
        // notified in both cases.
        if (notify)
            enabledIndexes.clear();
        for (int i = 0, n = items.size(); i < n; i++) {
            if (items.get(i).state == 1)
                enabledIndexes.add(i);
        }
        if (listener != null && listener.get() != null)
            ((OnDbLoadListener) listener.get()).onSuccess();
    }


    /**
     * Broadcasts the shop action with notify set to notify_remove and the set as item_data; a null
     * item sends nothing.
     */
    public static void sendRemoveBroadcast(ItemData item) {
        if (item == null)
            return;
        Xnw.getInstance()
                .sendBroadcast(
                        new Intent(Constants.EMOTION_SHOP_ACTION).putExtra("notify",
                                        "notify_remove")
                                .putExtra("item_data", item));
    }

    /**
     * Fetches each sticker of the set, its picture and its thumb, by file id into the image cache,
     * where the keyboard's cells and the chat's rows read them, then tells the keyboards that the
     * set is added. A file already cached is not fetched again.
     */
    public static void startDownload(ItemData item) {
        if (item == null)
            return;
        JSONObject content = new ThemeEmoService().getEmoSetContent(item.content);
        JSONArray list = content == null ? null : content.optJSONArray("emotion_list");
        // With no stored content or no emotion_list the loop runs zero times, yet the add
        // broadcast is still sent.
        for (int i = 0, n = list == null ? 0 : list.length(); i < n; i++) {
            JSONObject emotion = list.optJSONObject(i);
            for (String key : new String[]{"fileid", "thumb"}) {
                String id = emotion == null ? null : emotion.optString(key);
                String path = CacheImages.getOrCreateImagePath(id);
                if (ValueUtil.isNotEmpty(path) && !new File(path).exists())
                    lava.downloadFile(path, id, true);
            }
        }
        sendAddBroadcast(item);
    }

    public static void sendAddBroadcast(ItemData item) {
        if (item == null)
            return;
        Xnw.getInstance().sendBroadcast(
                new Intent(Constants.EMOTION_SHOP_ACTION).putExtra("notify", "notify_add")
                        .putExtra("item_data", item));
    }

    private String buildStateJson(ArrayList<ItemData> list) {
        // Produces {"emotion_array":[{"id":…,"state":…},…]} in list order, one entry per item.
        JSONObject json = new JSONObject();
        JSONArray jsArray = new JSONArray();
        try {
            for (int i = 0, n = list.size(); i < n; i++) {
                JSONObject item = new JSONObject();
                ItemData itemData = list.get(i);
                item.put("id", itemData.id);
                item.put("state", itemData.state);
                jsArray.put(item);
            }
            json.put("emotion_array", jsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Each saved entry sets the state of every item with the same id; ids that match no item are
     * ignored. A non-object entry or an item without an id throws a NullPointerException, which is
     * caught, so the entries after it are not applied.
     */
    private void applyStateJson(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            JSONArray jsArray = json.optJSONArray("emotion_array");
            if (ValueUtil.isNonEmptyJsonArray(jsArray)) {
                for (int i = 0, n = jsArray.length(); i < n; i++) {
                    JSONObject item = jsArray.optJSONObject(i);
                    String id = item.optString("id");
                    // A saved entry without a state gives -1, which the rebuild treats as not
                    // enabled.
                    int state = item.optInt("state", -1);
                    for (int j = 0, N = items.size(); j < N; j++) {
                        ItemData itemData = items.get(j);
                        if (itemData.id.equals(id))
                            itemData.state = state;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

}
