package app.ui.handlers;

/**
 * A match detail page: MatchDetailActivity calls onComplete when the page is shown, and the page
 * loads its data then.
 */
public interface Callback {
    void onComplete();
}
