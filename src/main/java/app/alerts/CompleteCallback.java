/*
 * Callback with no arguments, run when an operation has completed.
 */
package app.alerts;

public interface CompleteCallback { void onComplete(); }
