/*
 * Copies a fixed cache-state JSON object into each JSON object passed to apply, under the key
 * cache_state.
 */
package app.ads;

import client.AdLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStateWriter implements SignalConsumer {
    public final JSONObject cacheState;

    public CacheStateWriter(JSONObject cacheState) {
        this.cacheState = cacheState;
    }

    @Override
    public final void apply(Object o) {
        // Any argument that is not a JSONObject throws ClassCastException here, before the try.
        final JSONObject json2 = (JSONObject) o;
        try {
            json2.put("cache_state", this.cacheState);
        } catch (JSONException exception) {
            AdLogger.logError("Unable to get cache_state");
        }
    }

}
