/*
 * Response callback that reports a completed save to its host: for every kind value, onResult
 * calls host.onSaveSuccess and does not read the response.
 */
package app.alerts;

import app.delegate.TypedDelegate;

import org.json.JSONObject;

public final class HostRefreshCallback implements JsonResultCallback {

    public final int kind;
    public final TypedDelegate host;

    public HostRefreshCallback(TypedDelegate host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(JSONObject response) {
        switch (kind) {
            case 0:
                host.onSaveSuccess();
                break;
            default:
                host.onSaveSuccess();
                break;
        }
    }
}
