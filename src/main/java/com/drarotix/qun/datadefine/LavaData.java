/*
 * Keeps the app's session state (the active flag, userInfo and the basePath directory) together
 * with a lazily built emoticon table, and turns server XML into VersionData and NotifyData through
 * small MyXmlParser subclasses that each fill one object as tags arrive. initUserDir sets
 * basePath, so it must run before saveMyInfo or getMyInfoLastModified build the myinfo.xml path.
 * The emoticon table is filled only through getEmotionCount (or getLavaCount), so one of those
 * must be called before the index getters, which read emotionKeys directly. start sets active,
 * stop, deactivate and reset clear it, and sound_alert does nothing while it is false.
 */
package com.drarotix.qun.datadefine;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.domain.VersionData;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.MyXmlParser;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class LavaData {
    private boolean          active;        // 是否已激活
    private String           basePath;
    /**
     * Replaced with a fresh zeroed instance by start; initUserDir writes gid and state into it,
     * and deactivate and reset set state back to 0.
     */
    private UserInfo         userInfo       = new UserInfo(0, 0, 0, 0);
    /**
     * Maps every emoticon key text to its drawable id; it stays null until ensureLoaded runs, and
     * its being null is what marks the table as not loaded yet.
     */
    private ArrayMap emotionResIds; //<String, Integer> 
    /**
     * Holds only the first key of each emoticon, in file order, so its size is the emoticon count
     * and its positions are the indexes the getters take.
     */
    private ArrayList emotionKeys;

    /**
     * Builds one VersionData from an update document: the update tag creates the object and the
     * file and desc tags write into it, so they are expected to come after update.
     */
    static class XmlVersionData extends MyXmlParser {
        VersionData versionData;

        @Override
        protected boolean onStartTag(final String tag, XmlPullParser parser) {
            switch (tag) {
                case "update":
                    versionData = new VersionData();
                    try {
                        // A missing or non-numeric force attribute makes parseInt throw, which
                        // lands in the catch and sets force to 0.
                        int force = Integer.parseInt(parser.getAttributeValue(
                                "", "force"));
                        versionData.setForce(force);
                    } catch (Exception ex) {
                        versionData.setForce(0);
                        ex.printStackTrace();
                    }
                    break;
                case "file":
                    // Absent attributes come back null and are skipped, leaving that field of the
                    // VersionData unset.
                    String url = parser.getAttributeValue(null, "url");
                    if (null != url) {
                        versionData.setUrl(url);
                    }
                    String fileId = parser.getAttributeValue(null, "fileid");
                    if (null != fileId) {
                        versionData.setFileId(fileId);
                    }
                    break;
                case "desc":
                    try {
                        // A failure while reading the element text is only logged, and desc stays
                        // unset.
                        String desc = parser.nextText();
                        if (desc != null) {
                            versionData.setDesc(desc);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        protected boolean onEndTag(String name, String text) {
            return false;
        }
    }

    /**
     * Same pattern as XmlVersionData for notifications: longpolling creates the NotifyData, meta
     * copies its attributes onto it and content supplies its text. Being an inner class, it needs
     * a LavaData instance, which is why parseNotifyData is not static.
     */
    class XmlNotifyData extends MyXmlParser {
        NotifyData notifyData;

        @Override
        protected boolean onStartTag(final String tag, XmlPullParser parser) {
            switch (tag) {
                case "longpolling":
                    notifyData = new NotifyData();
                    break;

                case "meta":
                    // Each attribute is copied only when present, so a meta tag lacking one leaves
                    // that field of the NotifyData untouched.
                    String type = parser.getAttributeValue(null, "type");
                    if (null != type) {
                        notifyData.setType(type);
                    }
                    String chat_type = parser.getAttributeValue(null, "chat_type");
                    if (null != chat_type) {
                        notifyData.setChatType(chat_type);
                    }
                    String subtype = parser.getAttributeValue(null, "subtype");
                    if (null != subtype) {
                        notifyData.setSubtype(subtype);
                    }
                    String from = parser.getAttributeValue(null, "from");
                    if (null != from) {
                        notifyData.setFrom(from);
                    }
                    String to = parser.getAttributeValue(null, "to");
                    if (null != to) {
                        notifyData.setTo(to);
                    }
                    String channel = parser.getAttributeValue(null, "channel");
                    if (null != channel) {
                        notifyData.setChannel(channel);
                    }
                    String nopush = parser.getAttributeValue(null, "nopush");
                    if (null != nopush) {
                        notifyData.setNopush(nopush);
                    }
                    break;
                case "content":
                    try {
                        String title = parser.nextText();
                        if (title != null) {
                            notifyData.setContent(title);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        protected boolean onEndTag(String name, String text) {
            return false;
        }
    }

    /**
     * Walks the emoticon index XML: each Emotion element names a drawable file, and its Key
     * children give the text codes that stand for that drawable.
     */
    class XmlPEmotion extends MyXmlParser {
        String   fileName;
        int resId; 
        /**
         * True until the first Key of the current Emotion has been stored; it decides which key
         * goes into emotionKeys.
         */
        boolean firstKeyPending = true;
        private final Context context;

        public XmlPEmotion(Context context) {
            this.context = context;
        }

        @Override
        protected boolean onStartTag(String name, XmlPullParser parser) {
            if ("Emotion".equals(name)) {
                fileName = parser.getAttributeValue(null, "file");
                // A result of 0 is only logged; the keys of this Emotion are still stored with id
                // 0.
                resId = AppUtils.getDrawableId(context, fileName);
                if (resId == 0) {
                    AppUtils.logError("Xnw-resid", fileName + "=" + resId);
                }
                firstKeyPending = true;
            }
            return false;
        }

        @Override
        protected boolean onEndTag(final String tag, String text) {
            if ("Emotion".equals(tag)) {
                // Clearing fileName means Key tags outside an Emotion, or inside one without a
                // file attribute, are ignored.
                fileName = null;
            } else if ("Key".equals(tag) && fileName != null) {
                // Every key is mapped but only the first per emoticon is listed: for an Emotion
                // with keys "[smile]" then ":)", both map to its id while only "[smile]" joins
                // emotionKeys. A key text seen again overwrites its earlier mapping.
                emotionResIds.put(text, resId);
                if (firstKeyPending) {
                    emotionKeys.add(text);
                    firstKeyPending = false;
                }
            }
            return false;
        }
    }

    /**
     * Turns a NUL-terminated byte array back into a String with the platform default charset,
     * dropping one trailing '\0' if present: {'h','i',0} and {'h','i'} both give "hi", and null or
     * an empty array gives "".
     */
    public static String bytesToString(final byte[] data) {
        if (data == null) {
            return "";
        }
        if (data.length > 0 && data[data.length - 1] == '\0') {
            return new String(data, 0, data.length - 1);
        }

        return new String(data, 0, data.length);
    }

    /**
     * Counterpart of bytesToString: encodes with the default charset and appends one '\0', so "hi"
     * becomes three bytes ending in 0.
     */
    public static byte[] stringToBytes(final String str) {
        final byte[] b = str.getBytes();
        final ByteBuffer buffer = ByteBuffer.allocate(b.length + 1);
        buffer.put(b);
        buffer.put((byte) '\0');
        return buffer.array();
    }

    /**
     * Builds the emoticon table on first use only; later calls see a non-null map and return at
     * once.
     */
    private void ensureLoaded(Context context) {
        if (emotionResIds == null) {
            // Both collections are created before parsing because XmlPEmotion writes into them as
            // it reads.
            emotionResIds = new ArrayMap();
            emotionKeys = new ArrayList();
            loadEmotions(context);
        }
    }

    private void loadEmotions(Context context) {
        final XmlPEmotion xiu = new XmlPEmotion(context);
        xiu.parseResource(context, R.xml.index);
    }

    /**
     * Returns null when the string had no update tag, since only that tag creates the VersionData.
     */
    public static VersionData parseVersionData(String dialog) {
        XmlVersionData xmlVersionData = new XmlVersionData();
        xmlVersionData.parseString(dialog);
        return xmlVersionData.versionData;
    }

    /**
     * Overwrites the file at that path with data; try-with-resources closes the stream, and any
     * failure to open or write is logged and reported as false.
     */
    private boolean writeFile(String file, byte[] data) {
        File f = new File(file);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public void start() {
        // Logs out the current uid and clears userInfo; reset drops active to false, so active is
        // set last.
        lava.logout(Long.toString(AppUtils.getLoginUid()));
        userInfo = new UserInfo(0, 0, 0, 0);
        reset();
        // 改变状态变量。
        active = true;
    }

    /**
     * Loading here is what makes getEmotionKey and getEmotionResId usable.
     */
    public int getEmotionCount(Context context) {
        ensureLoaded(context);
        return emotionKeys.size();
    }

    public String getEmotionKey(final int index) {
        // Reads emotionKeys without loading it, so getEmotionCount must have run first; an index
        // outside 0..count-1 throws.
        return (String) emotionKeys.get(index);
    }

    public int getEmotionResId(final int index) {
        // Looks up the key at this index in the map and unboxes the drawable id stored for it.
        return (Integer) emotionResIds.get(emotionKeys.get(index));
    }

    /** Same as getEmotionCount: how many emoticons there are. */
    public int getLavaCount(Context context) {
        return getEmotionCount(context);
    }

    /** Same as getEmotionKey: the emoticon's text code. */
    public String getEmotionText(final int index) {
        return getEmotionKey(index);
    }

    /** Same as getEmotionKey. */
    public String getEmoKey(final int index) {
        return getEmotionKey(index);
    }

    /** Same as getEmotionKey: the emoticon's text code. */
    public String getEmoText(final int index) {
        return getEmotionKey(index);
    }

    /** Same as getEmotionResId. */
    public int getEmoResId(final int index) {
        return getEmotionResId(index);
    }

    /**
     * Returns null when no longpolling tag was seen, since only that tag creates the NotifyData.
     */
    public NotifyData parseNotifyData(String dialog) {
        XmlNotifyData xmlNotifyData = new XmlNotifyData();
        xmlNotifyData.parseString(dialog);
        return xmlNotifyData.notifyData;
    }

    public void initUserDir(String version, Long ver, int time, int state) {
        userInfo.gid = ver;
        userInfo.state = 1;
        TimeUtil.syncServerTime(time);
        // basePath becomes version + "/" + gid, so "files" and gid 42 give "files/42", and
        // myinfo.xml lives directly under it.
        basePath = version + "/" + userInfo.gid;
        AppUtils.logError(
                "Xnw",
                T.getStringById(R.string.XNW_LavaData_1)
                        + " gid: "
                        + userInfo.gid
                        + " State: "
                        + userInfo.state);
    }

    public boolean saveMyInfo(byte[] data) {
        // Writes basePath/myinfo.xml, for example "files/42/myinfo.xml"; before initUserDir
        // basePath is null and the path starts with "null/".
        return writeFile(basePath + "/myinfo.xml", data);
    }

    /**
     * 释放
     */
    public void deactivate() {
        // 改变状态变量。
        active = false;
        // Unlike stop, also drops userInfo.state to 0; the effect is the same as reset.
        userInfo.state = 0;
    }

    /**
     * 停止
     */
    public void stop() {
        // 改变状态变量。
        active = false;
    }

    public void reset() {
        // 改变状态变量。
        active = false;
        userInfo.state = 0;
    }

    public long getMyInfoLastModified() {
        // Same path that saveMyInfo writes.
        File f = new File(basePath + "/myinfo.xml");
        long r = 0;
        if (f.exists()) {
            // lastModified is in milliseconds, so dividing by 1000 gives whole seconds (5500 ms
            // gives 5); a missing file gives 0.
            r = f.lastModified() / 1000;
        }
        return r;
    }

    /**
     * Announces an alert (e.g. Constants.ACTION_ALERT_SM for a new short message) as an app
     * broadcast with that action; whoever plays the alert listens for it. Does nothing while not
     * active or before the application exists.
     */
    public void sound_alert(String action) {
        lava app = lava.getApp();
        if (!active || app == null || !T.valid(action)) {
            return;
        }
        // setPackage limits delivery to receivers in this app's own package.
        app.sendBroadcast(new android.content.Intent(action).setPackage(app.getPackageName()));
    }
}
