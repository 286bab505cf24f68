/*
 * Callback that receives a single int code from its caller.
 */
package app.alerts;

public interface IntCallback { void onCode(int code); }
