package app.guide;

/**
 * Marks the listener of a LetterIndexBar; the bar itself scrolls the owner's list and shows the
 * letter hint when a letter is touched.
 */
public interface LetterTouchListener {
}
