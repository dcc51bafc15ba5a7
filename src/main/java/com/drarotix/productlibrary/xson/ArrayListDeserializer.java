/*
 * Gson deserializer for ArrayList fields that parses each array element on its own through a new
 * Xson, into the class given by the field's type argument, and returns an empty or partial list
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

class ArrayListDeserializer implements JsonDeserializer<ArrayList> {

    /**
     * Element text is logged only while Xson's debug flag is on.
     */
    private void logElement(String element){
        if(Xson.isDebugEnabled()){
            Log.d("ArrayListDeser",element);
        }
    }
    @Override
    public ArrayList deserialize(JsonElement element, Type elementType, JsonDeserializationContext jsonDeserializationContext) {
        ArrayList datas = new ArrayList<>();
        //if Json traverse failed, the Json shape may has bug, attention!!!
        try {
            // Anything other than a JSON array yields an empty list.
            if (element.isJsonArray()) {
                JsonElement e = null;
                Xson xson = new Xson();
                Class<?> clazz = elementType.getClass().getComponentType();
                if (clazz == null){
                    // For a field like ArrayList<Foo>, Foo.class is used; a raw ArrayList or a
                    // nested generic argument makes a cast fail, and the empty list is returned.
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
                        // JSON nulls are skipped, but an element that fails to parse is added as
                        // null.
                        if(!e.isJsonNull()) {
                            logElement(e.toString());
                            datas.add(xson.deserializeClass(e, clazz));
                        }
                    }
                }
            }
        }catch (IndexOutOfBoundsException | JsonParseException | ClassCastException e){
            e.printStackTrace();
        }
        return datas;
    }
}
