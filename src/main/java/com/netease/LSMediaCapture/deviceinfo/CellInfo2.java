/*
 * Holds one cell's area code, cell id and signal strength, as built by InfoCollector.getCellInfo,
 * and writes them to JSON under cell_id, lac and strength.
 */
package com.netease.LSMediaCapture.deviceinfo;

import com.netease.LSMediaCapture.collect.info.JsonConvertible;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo2 implements JsonConvertible {

    CellInfo2(int lac, int cid,int strength) {
        this.lac = lac;
        this.cid = cid;
        this.strength=strength;
    }

    private int lac;
    private int cid;
    private int strength;

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Int fields cannot be null, so all three keys are written; a strength of -1 means no
            // matching signal reading was found.
            jsonObject.put("cell_id", cid);
            jsonObject.put("lac", lac);
            jsonObject.put("strength", strength);


        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CellInfo{" +
                "lac=" + lac +
                ", cid=" + cid +
                ", strength=" + strength +
                '}';
    }
}
