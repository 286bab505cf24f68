/*
 * Mutable holder of a count, index, item list, score record and text, with no behaviour of its
 * own.
 */
package app.listeners;

import java.util.ArrayList;

public final class CachedState {

    public int count; public int index; public ArrayList items; public ScoreRecord delegate; public String text;

}
