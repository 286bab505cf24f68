/*
 * Opens odds detail or match detail for a match row on the European odds screen. Mode 0 needs the
 * fragment's own matchId and passes this row's id as an int. Any other mode opens match detail
 * with the row id as a string.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.OddsEuropeanFragment;

final public class OddsMatchClickListener implements android.view.View.OnClickListener {

    public final OddsEuropeanFragment fragment;
    public final String matchId;
    public final int mode;

    public OddsMatchClickListener(OddsEuropeanFragment fragment, String matchId, int mode) {
        this.fragment = fragment;
        this.matchId = matchId;
        this.mode = mode;
    }

    @Override
    final public void onClick(android.view.View v) {
        switch (mode) {
            case 0:
                if (this.fragment.matchId != null) {
                    int targetId = 0;
                    try {
                        // A row id that is not a plain integer leaves targetId at 0 instead of
                        // failing the tap.
                        targetId = Integer.parseInt(this.matchId);
                    } catch (NumberFormatException e) {
                    }
                    com.zenlanor.sports.activity.OddsDetailActivity.launchOddsDetail(this.fragment.requireContext(), this.fragment.matchId, 0, targetId, 0);
                    return;
                }
                return;
            default:
                // The null context check skips the tap once the fragment is no longer attached.
                if (this.fragment.getContext() != null) {
                    android.content.Intent intent = new android.content.Intent(this.fragment.getContext(), com.zenlanor.sports.activity.MatchDetailActivity.class);
                    intent.putExtra("match_id", this.matchId);
                    this.fragment.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
