/*
 * Callback that receives a boxed Double value, which may be null.
 */
package app.alerts;

public interface DoubleCallback { void onValue(Double value); }
