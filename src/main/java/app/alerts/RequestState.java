/*
 * Plain mutable fields describing one update prompt, including whether it was skipped.
 */
package app.alerts;

public final class RequestState {
    public boolean enabled;
    public String message;
    public int versionCode;
    public String title;
    public String url;
    public boolean skipped;
}
