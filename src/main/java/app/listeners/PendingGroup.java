package app.listeners;

import java.util.ArrayList;

/**
 * id/name/count/entries.
 */
public final class PendingGroup {

    /**
     * entries starts empty; being final, the list is never replaced.
     */
    public int id;
    public String name;
    public int count;
    public final ArrayList entries = new ArrayList();
}
