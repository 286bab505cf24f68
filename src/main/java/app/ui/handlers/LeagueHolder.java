/*
 * Wraps a single FragmentLeague reference and adds no behaviour of its own.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentLeague;

public final class LeagueHolder {

    public final FragmentLeague league;

    public LeagueHolder(FragmentLeague league) {
        this.league = league;
    }
}
