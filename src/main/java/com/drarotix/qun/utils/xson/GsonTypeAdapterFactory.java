package com.drarotix.qun.utils.xson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Wraps every adapter Gson builds so that a value which fails to parse becomes null instead of
 * failing the whole document.
 */
public final class GsonTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter create(Gson gson, TypeToken type) {
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<Object>() {

            // Consumes the token at the reader's position so parsing can resume after a failed
            // read. Containers are entered, one nested value is skipped, then closed.
            private void skipValue(JsonReader in) throws IOException {
                if (in.hasNext()) {
                    JsonToken token = in.peek();
                    if (token == JsonToken.STRING) {
                        in.nextString();
                    } else if (token == JsonToken.BEGIN_ARRAY) {
                        in.beginArray();
                        skipValue(in);
                        in.endArray();
                    } else if (token == JsonToken.BEGIN_OBJECT) {
                        in.beginObject();
                        skipValue(in);
                        in.endObject();
                    } else if (token == JsonToken.END_ARRAY) {
                        in.endArray();
                    } else if (token == JsonToken.END_OBJECT) {
                        in.endObject();
                    } else if (token == JsonToken.NUMBER) {
                        in.nextString();
                    } else if (token == JsonToken.BOOLEAN) {
                        in.nextBoolean();
                    } else if (token == JsonToken.NAME) {
                        in.nextName();
                        skipValue(in);
                    } else if (token == JsonToken.NULL){
                        in.nextNull();
                    }
                }
            }

            @Override
            public Object read(JsonReader reader) throws IOException {
                try {
                    return delegate.read(reader);
                } catch (Throwable e) {
                    // The delegate may have consumed part of the value before throwing; skipValue
                    // advances past what remains so the enclosing object can keep reading.
                    skipValue(reader);
                    return null;
                }
            }

            @Override
            public void write(JsonWriter writer, Object value) throws IOException {
                // Writing is passed straight to the delegate; only reading is made tolerant.
                delegate.write(writer, value);
            }
        };
    }

}
