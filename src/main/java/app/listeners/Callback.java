package app.listeners;

/**
 * Callback that receives a single value.
 */
public interface Callback {
    /**
     * The meaning of the value is defined by each implementation.
     */
    void accept(Object capture);
}
