/*
 * Gson deserializer for List fields that parses each array element separately through a new Xson
 * into the field's type argument. It builds an ArrayList and gives back an empty or partial list
 * instead of throwing.
 */
package com.drarotix.productlibrary.xson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListDeserializer implements JsonDeserializer<List> {

    /**
     * Logs element text only while Xson's debug flag is on.
     */
    private void logElement(String element){
        if(Xson.isDebugEnabled()){
            Log.d("ListDeserializer",element);
        }
    }
    @Override
    public List deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        List datas = new ArrayList<>();
        //if Json traverse failed, the Json shape may has bug, attention!!!
        try {
            // Anything other than a JSON array gives an empty list.
            if (element.isJsonArray()) {
                JsonElement e = null;
                Xson xson = new Xson();
                Class<?> clazz = elementType.getClass().getComponentType();
                if (clazz == null){
                    // For List<Foo> the element class is Foo; a raw List or a nested generic
                    // argument makes a cast fail, and the empty list is returned.
                    Type[] typeArguments = ( ( ParameterizedType ) elementType ).getActualTypeArguments();
                    if(typeArguments != null && typeArguments.length > 0){
                        clazz = ( Class ) typeArguments[0];
                    }
                }
                if ((clazz == null)) {
                    return datas;
                }
                Iterator<JsonElement> iterator = element.getAsJsonArray().iterator();
                while (iterator.hasNext()) {
                    e = (JsonElement)iterator.next();
                    if (e != null) {
                        logElement(e.toString());
                        Object sub = xson.deserializeClass(e, clazz);
                        // Null results are dropped, so JSON nulls and elements that fail to parse
                        // leave no entry.
                        if(sub != null){
                            datas.add(sub);
                        }
                    }
                }
            }
        }catch (IndexOutOfBoundsException | JsonParseException | ClassCastException e){
            // An exception partway through the array keeps the elements already added.
            e.printStackTrace();
        }
        return datas;
    }
}
