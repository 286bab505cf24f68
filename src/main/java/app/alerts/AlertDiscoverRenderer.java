package app.alerts;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ViewTracker;
import app.match.ui.AlertsDiscoverAdapter;

import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.Model.AlertDiscoverRow;
import com.zenlanor.sports.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders the Discover (market monitor) tab of the alert sheet.
 */
public abstract class AlertDiscoverRenderer {

	/**
	 * Adds one gate card standing in for {@code count} locked rows from rank {@code position} on. The card at rank 1
	 * carries its own upgrade button.
	 */
	public static void addGateRow(Activity activity, LayoutInflater inflater, LinearLayout column, int position,
                                              int count) {

        // Rank 1 gets the header-style card, whose body and upgrade button carry different
        // VipGateClickListener modes. Later runs get a compact row card.
        if (position == 1) {
            View card = inflater.inflate(R.layout.alert_discover_header_card, column, false);
            TextView reason = card.findViewById(R.id.tv_discover_gate_reason);
            reason.setText(activity.getString(R.string.alert_discover_gate_locked, count));
            card.setOnClickListener(new VipGateClickListener(activity, 0));
            card.findViewById(R.id.btn_discover_gate_upgrade).setOnClickListener(new VipGateClickListener(activity, 1));
            column.addView(card);
            ViewTracker.trackView(card, "discover_gate", null);
            return;
        }
        View card = inflater.inflate(R.layout.alert_discover_card_hour, column, false);
        TextView label = card.findViewById(R.id.tv_history_rank);
        // A run shows its rank range: position 4 with count 3 reads "4–6".
        label.setText(count > 1 ? (position + "–" + (position + count - 1)) : String.valueOf(position));
        TextView reason = card.findViewById(R.id.tv_stands);
        reason.setText(activity.getString(R.string.alert_discover_gate_locked_hidden, count));
        card.setOnClickListener(new VipGateClickListener(activity, 2));
        column.addView(card);
        ViewTracker.trackView(card, "discover_gate", null);
    }

    /**
     * A section label with 16dp side padding; {@code topPaddingDp} keeps the gap above it.
     */
    public static TextView buildLabel(Activity activity, String text, int color, int sizeSp, int topPaddingDp) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        label.setTextColor(color);
        // Bottom padding stays at 4dp whatever topPaddingDp is.
        label.setPadding(AlertUtils.dpToPx(activity, 16), AlertUtils.dpToPx(activity, topPaddingDp),
                AlertUtils.dpToPx(activity, 16), AlertUtils.dpToPx(activity, 4));
        return label;
    }

    // ---------- Render: Discover (market monitor) ----------
    /**
     * Renders the Discover (market monitor) tab: a header row with the field names, one row per visible match, one gate
     * card per run of locked rows, and a closing gate card or note when rows were left out. Pure rendering; no I/O.
     */
    public static void renderDiscoverList(Activity activity, LinearLayout container, JSONArray tiers, AlertRules rules) {
        // Cleared first so rendering again replaces the rows instead of appending to them.
        container.removeAllViews();
        AlertDiscoverMeta meta = AlertDiscoverMeta.get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        JSONArray items = (JSONArray) rules.items;

        // The plain empty note appears only when nothing is locked. With no items but locked rows,
        // the header and the trailing gate card are still drawn.
        if (items.length() == 0 && rules.lockedCount <= 0) {
            container.addView(buildLabel(activity, activity.getString(R.string.alert_discover_empty), -9735552, 13, 16));
            return;
        }

        // Header row: the field name above each of the three stat columns.
        TextView[] headerStats = new TextView[3];
        View header = inflater.inflate(2131558688, container, false);
        ((TextView) header.findViewById(R.id.tv_pair)).setText(2131951861);
        header.findViewById(R.id.seg_cmp_trophy).setVisibility(View.GONE);
        headerStats[0] = header.findViewById(R.id.tv_m4_1);
        headerStats[1] = header.findViewById(R.id.tv_m4_2);
        headerStats[2] = header.findViewById(R.id.tv_m4_3);
        // At most three stat columns. Header columns beyond tiers are hidden, and rows use the
        // same fieldCount so their values line up under them.
        int fieldCount = Math.min(3, tiers.length());
        for (int i = 0; i < 3; i++) {
            if (i < fieldCount) {
                JSONArray tier = tiers.optJSONArray(i);
                AlertDiscoverMeta.Field field = (meta != null && tier != null) ? meta.fieldByKey.get(tier.optString(0)) : null;
                // Without metadata for a key, the raw key is shown.
                headerStats[i].setText(field == null ? (tier == null ? "" : tier.optString(0)) : field.shortName);
            } else {
                headerStats[i].setVisibility(View.GONE);
            }
        }
        container.addView(header);

        int i = 0;
        int shown = 0;
        int shownTotal = 0;
        while (i < items.length() && shown < Integer.MAX_VALUE) {
            JSONObject item = items.optJSONObject(i);
            JSONObject m = item == null ? null : item.optJSONObject("match");
            // Any item without a "match" object, including a null item, counts as locked.
            if (m == null) {
                // Locked run: fold the whole consecutive run into ONE gate card showing the hidden count, placed at
                // its real position between the visible rows around it.
                int hidden = 0;
                while (i < items.length()) {
                    JSONObject x = items.optJSONObject(i);
                    if (x != null && x.optJSONObject("match") != null) break;
                    hidden++;
                    i++;
                    shownTotal++;
                }
                // shownTotal counts locked rows too, so ranks run on across gates. After two
                // visible rows, a run of three locked rows gets position 3 and the label "3–5",
                // and the next visible row is rank 6.
                addGateRow(activity, inflater, container, shownTotal - hidden + 1, hidden);
                continue;
            }
            i++;
            shown++;

            // One match row: rank, teams with live score, kickoff and league, then the stat values.
            View row = inflater.inflate(R.layout.wv_match_row_history, container, false);
            ((TextView) row.findViewById(R.id.tv_history_rank)).setText(String.valueOf(shownTotal + 1));
            AlertDiscoverRow dr = new AlertDiscoverRow();
            dr.matchId = m.optInt("id");
            dr.home = m.optString("home", "");
            dr.away = m.optString("away", "");
            dr.league = m.optString("league", "");
            dr.countryId = m.optInt("country_id", 0);
            dr.startTime = m.optString("start_time", "");
            dr.startLocal = m.optString("start_local", "");
            dr.day = m.optInt("day", 0);
            JSONObject live = m.optJSONObject("live");
            if (live != null) {
                dr.liveStatus = live.optString("status", null);
                dr.liveScore = live.optString("score", null);
            }
            TextView teams = row.findViewById(R.id.tv_pair);
            // A live score is padded with two spaces on each side; without one, the names are
            // joined by " vs ".
            String score = dr.liveScore != null && !dr.liveScore.isEmpty() ? ("  " + dr.liveScore + "  ") : " vs ";
            // Country flag ahead of the team names
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Flag lookup happens only for positive country ids.
            LayerDrawable flag = dr.countryId > 0 ? AlertsDiscoverAdapter.flagDrawable(activity, dr.countryId) : null;
            if (flag != null) {
                // ImageSpan replaces character 0, the zero-width space, with the flag; the space
                // after it separates the flag from the home name.
                ssb.append("\u200B ");
                ssb.setSpan(new ImageSpan(flag, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(dr.home).append(score).append(dr.away);
            teams.setText(ssb);
            String timeStr = AlertsDiscoverAdapter.formatKickoff(activity, dr);
            TextView leagueView = row.findViewById(R.id.tv_league_name);
            leagueView.setText(dr.league.isEmpty() ? timeStr : timeStr + " · " + dr.league);
            // The first three values fill the stat columns; any further ones are joined into the extra line.
            TextView[] tierViews = {row.findViewById(R.id.tv_m4_1), row.findViewById(R.id.tv_m4_2), row.findViewById(R.id.tv_m4_3)};
            JSONArray vals = item.optJSONArray("values");
            StringBuilder rest = new StringBuilder();
            for (int i2 = 0; i2 < 3; i2++) {
                JSONArray v = vals != null && i2 < vals.length() ? vals.optJSONArray(i2) : null;
                // Values at positions from fieldCount up to 2 appear neither in a column nor in
                // the extra line. Only positions 3 and above are joined there.
                if (i2 >= fieldCount || v == null) {
                    tierViews[i2].setVisibility(View.GONE);
                    continue;
                }
                AlertDiscoverMeta.Field field = meta == null ? null : meta.fieldByKey.get(v.optString(0));
                // Each value is a [key, number] pair; an unknown key gets no unit.
                tierViews[i2].setText(AlertUtils.formatTrimmedNumber(v.optDouble(1)) + (field == null ? "" : field.unit));
                tierViews[i2].setTextColor(activity.getColor(R.color.text_secondary));
            }
            if (vals != null) {
                for (int i2 = 3; i2 < vals.length(); i2++) {
                    JSONArray v = vals.optJSONArray(i2);
                    if (v == null) continue;
                    AlertDiscoverMeta.Field field = meta == null ? null : meta.fieldByKey.get(v.optString(0));
                    if (rest.length() > 0) rest.append(" · ");
                    rest.append(field == null ? v.optString(0) : field.shortName).append(' ')
                            .append(AlertUtils.formatTrimmedNumber(v.optDouble(1)))
                            .append(field == null ? "" : field.unit);
                }
            }
            TextView stands = row.findViewById(R.id.tv_stands);
            stands.setText(rest);
            stands.setVisibility(rest.length() == 0 ? View.GONE : View.VISIBLE);
            // This sub-row of the shared layout is always hidden in this list.
            row.findViewById(R.id.row_sub_half_multi).setVisibility(View.GONE);
            row.setOnClickListener(new ClickActionHandler(activity, dr.matchId));
            container.addView(row);
            // Incremented only after the row is added, so the rank above read shownTotal + 1.
            shownTotal++;
        }

        // Rows beyond those delivered: a gate card when some are locked, otherwise a plain note.
        int omitted = rules.totalCount - shownTotal;
        if (omitted <= 0) return;
        if (rules.lockedCount > 0) {
            addGateRow(activity, inflater, container, shownTotal + 1, omitted);
        } else {
            container.addView(buildLabel(activity, activity.getString(R.string.alert_discover_more,
                    shownTotal), -6511697, 12, 12));
        }
    }

}
