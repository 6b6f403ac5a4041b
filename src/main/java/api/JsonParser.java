/*
 * Turns JSON text into model objects with one shared Gson instance that has PostProcessingEnabler
 * registered as a type adapter factory, so every parse passes through it.
 */
package api;

import com.cybenex.network.processapi.PostProcessingEnabler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Reads JSON the app holds as text (stored previews, built requests) into its models, the way the
 * network layer reads answers: models come out refreshed.
 */
public final class JsonParser {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final JsonParser INSTANCE = new JsonParser();

    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
