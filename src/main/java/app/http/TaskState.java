/*
 * Holds a string-to-string task map and a set of keys, both empty when constructed.
 */
package app.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class TaskState {
    public final HashMap<String, String> tasks = new HashMap<>();
    public final HashSet keys;

    public TaskState() {
        new ArrayList<>();
        keys = new HashSet<>();
    }
}
