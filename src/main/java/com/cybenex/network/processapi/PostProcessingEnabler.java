/*
 * A Gson type adapter factory, registered on the converter of every Retrofit client NetworkManager
 * builds, that wraps the normal adapter of each Refreshable type and calls refresh after every
 * read.
 */
package com.cybenex.network.processapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Calls {@link Refreshable#refresh()} on every Refreshable model right after Gson has read it,
 * so parsed models come out with their display state already derived.
 */
public class PostProcessingEnabler implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!Refreshable.class.isAssignableFrom(type.getRawType())) {
            // Returning null makes Gson fall through to its other factories for types that are not
            // Refreshable.
            return null;
        }
        // getDelegateAdapter skips this factory, so the wrapper does not find itself and recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Nested Refreshable fields pass through this factory too, so they are refreshed
                // before the object holding them. A JSON null yields null and no refresh.
                T value = delegate.read(in);
                if (value != null) {
                    ((Refreshable) value).refresh();
                }
                return value;
            }
        };
    }
}
