package app.prefs;

import app.alerts.TaggedHandler;

import org.json.JSONObject;

/**
 * Outcome of a QQ authorisation: the response with the access token, a cancel, or an error whose
 * code, message (value) and detail (target) a TaggedHandler carries.
 */
public interface AuthCallback {
    void onSuccess(JSONObject response);

    void onCancel();

    void onError(TaggedHandler error);
}
