package com.drarotix.productlibrary.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Macro {

    public static boolean isNotEmptyString(String string){
        // The length check already rules out "", so the equals test never changes the result.
        return string != null && string.length() > 0 && !"".equals(string);
    }

    public static boolean isNotEmptyArrayList(ArrayList arrayList){
        return arrayList != null && arrayList.size() > 0;
    }

    public static boolean isNotEmptyList(List list){
        return list != null && list.size() > 0;
    }

    public static boolean isNotEmptyJsonArray(JSONArray jsonArray){
        return jsonArray != null && jsonArray.length() > 0;
    }

    public static boolean isNotEmptyJsonObject(JSONObject jsonObject){
        return jsonObject != null && jsonObject.length() > 0;
    }

}
