package app.filter;

import java.util.ArrayList;

/**
 * One bookmaker ("company") filter entry: a saved preset (name, its company ids, whether stats
 * are recalculated) or a single company (key = id). Stored by app.alerts.CompanyFilterPrefs.
 */
public final class AlertItem {
    public String name;
    /** The preset or company id. */
    public String key;
    public String id;
    public ArrayList<Integer> companyIds;
    /** Preset: recalculate stats for the filtered companies; company: part of the selection. */
    public boolean active;
    public boolean recalculate;

    public AlertItem(boolean recalculate, String name, ArrayList companyIds) {
        this.recalculate = recalculate;
        this.active = recalculate;
        this.name = name;
        this.key = name;
        this.id = name;
        this.companyIds = companyIds == null ? new ArrayList<>() : new ArrayList<Integer>(companyIds);
    }
}
