/*
 * Sends a point-to-point notification to one user: buildP2pPayload wraps a JSON message in a p2p
 * envelope carrying the class id, and sendP2pNotify embeds that in a longpolling XML document from
 * OnlineData.getSelfId() to the target uid and hands its bytes to lava.LavaAgntSendNotifyData.
 */
package com.drarotix.qun.activity.live.interact.util;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SJ;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Lava 消息类通知工具
 */
public final class LavaNotifyUtils {
    /**
     * Produces {"type":"p2p","subtype":<object's type>,"qid":clsId,"payload":object}; "user" is
     * removed from the caller's own object, and a JSONException yields "".
     */
    private static String buildP2pPayload(JSONObject object, long clsId) {
        String type = SJ.getString(object, "type");
        JSONStringer js = new JSONStringer();
        JSONObject jo;
        try {
            js.object();
            js.key("type").value("p2p");
            js.key("subtype").value(type);
            js.key("qid").value(clsId);
            js.endObject();
            jo = new JSONObject(js.toString());
            object.remove("user");
            jo.put("payload", object);
            return  jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

     public static void sendP2pNotify(long uid, JSONObject object, long clsId) {
         String payload = buildP2pPayload(object, clsId);
         // Locale.US keeps the %d ids in ASCII digits; CDATA lets the JSON quotes pass without XML
         // escaping.
         byte[] x = LavaData.stringToBytes(String.format(Locale.US,
                 "<longpolling><meta from=\"%d\" to=\"%d\" type=\"online_data\"/><content><![CDATA[%s]]></content></longpolling>",
                 OnlineData.getSelfId(),
                 uid,
                 payload));
         int send_result_net = lava.LavaAgntSendNotifyData(lava.getAgentId(uid), x, 20);
         Xnw.log("P2P", send_result_net + " send Received to " + uid);
     }
}
