/*
 * Receives either the response text on success or a message on failure.
 */
package app.alerts;

public interface ResponseCallback {
  void onSuccess(String response);
  void onFailure(String message);
}
