/*
 * Filter over the adapter's sourceItems. performFiltering, which Filter runs off the main thread,
 * collects the matching Match objects. publishResults then copies them into sourceMatches,
 * rebuilds displayItems and refreshes the list. An empty query keeps every item.
 */
package app.match.ui;

import android.widget.Filter;

import com.zenlanor.sports.Model.Match;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 比赛搜索过滤器，支持按联赛名、球队名（可选备注）筛选比赛。
 * 搜索结果通过 publishResults 回调更新适配器的显示列表。
 */
public final class MatchFilter extends Filter {
    public final MatchListAdapter adapter;

    public MatchFilter(MatchListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        // A null constraint throws NullPointerException here, so callers must pass a non-null
        // query.
        constraint.toString();
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        if (constraint.length() == 0) {
            arrayList.addAll(this.adapter.sourceItems);
        } else {
            // Matching is a case-insensitive substring test. A query made only of spaces trims to
            // an empty string, which every name contains, so all items pass.
            String lowerCase = constraint.toString().toLowerCase().trim();
            Iterator it = this.adapter.sourceItems.iterator();
            while (true) {
                boolean contains = it.hasNext();
                MatchListAdapter matchListAdapter = this.adapter;
                if (!contains) {
                    break;
                }
                Match match = (Match) it.next();
                // Home, away and league must be non-null, otherwise toLowerCase throws.
                boolean contains2 = match.getHome().toLowerCase().contains(lowerCase)
                        || match.getAway().toLowerCase().contains(lowerCase)
                        || match.getLeague().toLowerCase().contains(lowerCase);
                // Remarks are searched only when home, away and league all missed, the adapter's
                // dirty flag is set and the match has remarks.
                if (!contains2 && matchListAdapter.dirty && match.getRemarks() != null) {
                    contains2 = match.getRemarks().toLowerCase().contains(lowerCase);
                }
                if (contains2) {
                    arrayList.add(match);
                }
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        MatchListAdapter adapter = this.adapter;
        // sourceMatches is cleared even when results carry no values, which leaves an empty list.
        adapter.sourceMatches.clear();
        Object results2 = results.values;
        if (results2 != null) {
            adapter.sourceMatches.addAll((List) results2);
        }
        adapter.displayItems = adapter.buildDisplayList();
        adapter.notifyDataSetChanged();
    }
}
