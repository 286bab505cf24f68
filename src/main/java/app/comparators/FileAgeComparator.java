/*
 * Picks one ordering at construction, then casts both arguments in compare to the type that
 * ordering expects: File, CardStatsItem, CornerStatsItem or Match. The table orderings pass the
 * arguments in swapped order to get descending order. The match orderings go through compareStart,
 * which handles missing kick-off times. An unknown kind returns 0 for every pair, so a stable sort
 * leaves the list in its current order.
 */
package app.comparators;

import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.Model.Match;

import org.joda.time.DateTime;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator chosen by kind: 1 files oldest first, 2 files newest first; 3-12 league table rows,
 * largest value first (callers reverse it for ascending); 13-16 match lists (15 and 16 by kick-off,
 * up and down).
 */
public final class FileAgeComparator implements Comparator {
    public final int kind;

    public FileAgeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 1:
                // File.lastModified returns 0 for a file that no longer exists, so such a file
                // sorts as oldest here and last in kind 2.
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
            case 2:
                return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 3:
                // Swapped arguments put larger values first: with a at 0.2 and b at 0.4, the
                // result is 1, so a goes after b.
                return Float.compare(((CardStatsItem) b).avgRedCards, ((CardStatsItem) a).avgRedCards);
            case 4:
                return Float.compare(((CardStatsItem) b).avgYellowCards, ((CardStatsItem) a).avgYellowCards);
            case 5:
                return Float.compare(((CornerStatsItem) b).avgHalfCornersAgainst, ((CornerStatsItem) a).avgHalfCornersAgainst);
            case 6:
                // Kind 6 uses the full-match difference and kind 7 the first-half difference; for
                // example, 5.5 for and 4.0 against gives 1.5.
                return Float.compare(cornerDiff((CornerStatsItem) b, false), cornerDiff((CornerStatsItem) a, false));
            case 7:
                return Float.compare(cornerDiff((CornerStatsItem) b, true), cornerDiff((CornerStatsItem) a, true));
            case 8:
                return Float.compare(((CornerStatsItem) b).avgTotalCorners, ((CornerStatsItem) a).avgTotalCorners);
            case 9: {
                CornerStatsItem x = (CornerStatsItem) a;
                CornerStatsItem y = (CornerStatsItem) b;
                // Orders by total first-half corners, for plus against, largest first.
                return Float.compare(y.avgHalfCornersFor + y.avgHalfCornersAgainst, x.avgHalfCornersFor + x.avgHalfCornersAgainst);
            }
            case 10:
                return Float.compare(((CornerStatsItem) b).avgCornersFor, ((CornerStatsItem) a).avgCornersFor);
            case 11:
                return Float.compare(((CornerStatsItem) b).avgHalfCornersFor, ((CornerStatsItem) a).avgHalfCornersFor);
            case 12:
                return Float.compare(((CornerStatsItem) b).avgCornersAgainst, ((CornerStatsItem) a).avgCornersAgainst);
            case 13:
                return compareStart((Match) a, (Match) b);
            case 14: {
                // By league name, then kick-off.
                String la = ((Match) a).getLeague();
                String lb = ((Match) b).getLeague();
                // A null league counts as the empty string, which sorts before any named league;
                // equal leagues fall back to kick-off order.
                int byLeague = (la == null ? "" : la).compareTo(lb == null ? "" : lb);
                return byLeague != 0 ? byLeague : compareStart((Match) a, (Match) b);
            }
            case 15:
                return compareStart((Match) a, (Match) b);
            case 16:
                // Swapping the arguments also mirrors the null rule, so in kind 16 matches without
                // a time come first.
                return compareStart((Match) b, (Match) a);
            default:
                return 0;
        }
    }

    /** For minus against, full match or first half, as the table shows it. */
    private static float cornerDiff(CornerStatsItem item, boolean half) {
        return half ? item.avgHalfCornersFor - item.avgHalfCornersAgainst : item.avgCornersFor - item.avgCornersAgainst;
    }

    /** Kick-off ascending; matches without a time go last. */
    private static int compareStart(Match a, Match b) {
        DateTime ta = a.getStart_time();
        DateTime tb = b.getStart_time();
        if (ta == null || tb == null) {
            // If a has no time and b has one, the result is 1, so a goes after b; if neither has a
            // time, the result is 0.
            return ta == null ? (tb == null ? 0 : 1) : -1;
        }
        return ta.compareTo(tb);
    }
}
