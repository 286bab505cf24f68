/*
 * Single-method callback that receives a parsed JSON response object.
 */
package app.alerts;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onResult(JSONObject jsonObject);
}
