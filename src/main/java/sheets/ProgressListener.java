package sheets;

/**
 * Receives the match count picked in MatchCountBottomSheet.
 */
public interface ProgressListener {
    void onCountSelected(int count);
}
