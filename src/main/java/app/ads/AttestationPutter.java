/*
 * Copies a stored token into a JSON payload: apply takes the "pii" object that
 * JsonObjects.nestedObject returns for the given JSONObject and puts the token under "attok"
 * unless it is null or empty, logging any JSONException instead of throwing.
 */
package app.ads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttestationPutter implements Consumer {
    public final String token;

    public AttestationPutter(String str) {
        this.token = str;
    }

    @Override
    public final void apply(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            JSONObject pii = z2.JsonObjects.nestedObject("pii", json);
            if (!TextUtils.isEmpty(this.token)) {
                pii.put("attok", this.token);
            }
        } catch (JSONException e) {
            z2.SdkLogger.warn("Failed putting attestation token.", e);
        }
    }
}
