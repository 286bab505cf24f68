/*
 * Each instance is built for one role by its constructor, and only the fields that constructor
 * sets are meaningful. The company-filter methods keep three JSON strings per page scope in
 * private preferences: saved presets, the chosen preset name, and the chosen bookmaker ids.
 * getCompanies joins the app config's bookmaker lists with the saved id selection. The popup role
 * routes menu clicks back through onMenuItemSelected. The request role casts owner, target and
 * payload according to kind and answers the network callbacks.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.delegate.DelegateHolder;
import app.feature.MatchInfo;
import app.feature.NoteTagListener;
import app.feature.NoteTagManager;
import app.filter.AlertItem;
import app.ui.callbacks.StatsGoalsViewBinder;
import app.ui.handlers.StatsCornersViewBinder;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.fragment.FragmentEsports;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Several small helpers in one class, chosen by constructor:
 * (Context) view models of an activity and layout inflation into a parent;
 * (Context, scope) the saved bookmaker ("company") filters of one odds page, in the
 * "company_filter" preferences; (Activity, View) a popup menu anchored on a view;
 * (AlertSheetState, rowId, onSave) one settings row of the alert sheet; styled attributes
 * (obtain/recycle); (owner, target, payload, kind, flag) a request callback chosen by kind.
 */
public final class CompanyFilterPrefs implements HttpTaskDelegate, MenuBuilder.Callback {
    /**
     * Prefixes for the three preference keys; the scope is appended, so scope "asian" stores its
     * presets under pref_company_filter_presets_asian.
     */
    private static final String TAG = "CompanyFilterPrefs";
    private static final String PRESETS = "pref_company_filter_presets_";
    private static final String CURRENT = "pref_company_filter_current_";
    private static final String SELECTED = "pref_company_filter_selected_";

    /**
     * Set by every constructor except the request-callback one.
     */
    public Context context;

    // Company filter: the preferences and the page scope ("asian", "european", "goals").
    public Object prefs;
    /**
     * prefs and preferences hold the same SharedPreferences object; the methods here read prefs.
     */
    public Object preferences;
    /**
     * scope and filterScope hold the same string; the methods here read scope.
     */
    public Object scope;
    public Object filterScope;

    // Styled attributes.
    public Object array;

    // Popup menu.
    public Object menu;
    public Object popupHelper;
    public Object menuListener;
    public Object menuItemClickListener;

    // Alert sheet row.
    public Object rowView;
    public Object optionsView;
    public Object hintView;
    public Object valueView;
    public Object errorView;
    public Object saveButton;
    public Object submitView;
    public Object actionView;

    // Request callback.
    public int kind;
    public Object owner;
    public Object target;
    public Object payload;

    /**
     * For get, the context must also be a ViewModelStoreOwner.
     */
    public CompanyFilterPrefs(Context context) {
        this.context = context;
    }

    public CompanyFilterPrefs(Context context, String scope) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; all scopes share one preference file and differ only by
        // key suffix.
        SharedPreferences sp = context.getSharedPreferences("company_filter", 0);
        this.prefs = sp;
        this.preferences = sp;
        this.scope = scope;
        this.filterScope = scope;
    }

    public CompanyFilterPrefs(Activity activity, View anchor) {
        this.context = activity;
        // The builder's callback is this object, so item clicks arrive in onMenuItemSelected; the
        // menu appears only when a caller shows popupHelper.
        MenuBuilder menuBuilder = new MenuBuilder(activity);
        menuBuilder.setCallback(this);
        this.menu = menuBuilder;
        this.popupHelper = new MenuPopupHelper(activity, menuBuilder, anchor);
    }

    /** One row of the alert sheet built into its (empty) container: options, hint, error, save. */
    public CompanyFilterPrefs(AlertSheetState sheet, int rowId, Runnable onSave) {
        this.context = sheet.activity;
        // rowId must name a ViewGroup inside the sheet's root, or the cast fails.
        ViewGroup container = (ViewGroup) sheet.root.findViewById(rowId);
        this.rowView = container;
        Context ctx = container.getContext();
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout options = new LinearLayout(ctx);
        options.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(options);
        TextView hint = new TextView(ctx);
        column.addView(hint);
        TextView value = new TextView(ctx);
        // The value and error lines start hidden, so a fresh row shows only the options, the hint
        // and the button.
        value.setVisibility(View.GONE);
        column.addView(value);
        TextView error = new TextView(ctx);
        // Opaque red in ARGB.
        error.setTextColor(0xFFE53935);
        error.setVisibility(View.GONE);
        column.addView(error);
        Button save = new Button(ctx);
        save.setText(android.R.string.ok);
        // The save button runs the caller's onSave on every click; nothing here checks the row's
        // state first.
        save.setOnClickListener(v -> onSave.run());
        column.addView(save);
        // The whole column is appended as a single child, after anything the container already
        // holds.
        container.addView(column);
        this.optionsView = options;
        this.hintView = hint;
        this.valueView = value;
        this.errorView = error;
        this.saveButton = save;
        this.submitView = save;
        this.actionView = save;
    }

    /**
     * kind selects the branch; with 25 the other arguments are a FragmentEsports, a one-slot
     * ArrayList<Match>[] and a one-slot MatchCountStat[]; with 27 they are a NoteTagManager, the
     * tag text and a NoteTagListener or null. The flag argument is not kept.
     */
    public CompanyFilterPrefs(Object owner, Object target, Object payload, int kind, boolean flag) {
        this.owner = owner;
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    // ---- view models and inflation ----

    /** The activity's view model of the given class (created on first use). */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> cls) {
        // A provider over the same owner returns the same instance for a class until the owner's
        // store is cleared.
        return (T) new ViewModelProvider((ViewModelStoreOwner) this.context).get((Class) cls);
    }

    public <T> T getViewModel(Class<T> cls) {
        return get(cls);
    }

    /** Inflates the layout for parent and hands the view to the callback, which adds it. */
    public void inflate(int layoutId, ViewGroup parent, Object callback) {
        // attachToRoot is false, so the view gets the parent's layout params but is not added yet.
        View view = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        // The first matching binder type wins and must add the view itself; only an unmatched or
        // null callback falls through to parent.addView.
        if (callback instanceof StatsCornersViewBinder) {
            ((StatsCornersViewBinder) callback).bindView(view);
        } else if (callback instanceof StatsGoalsViewBinder) {
            ((StatsGoalsViewBinder) callback).bindViews(view);
        } else if (callback instanceof DelegateHolder) {
            ((DelegateHolder) callback).bindStatsView(view);
        } else if (callback instanceof MultiTypeHolder) {
            ((MultiTypeHolder) callback).onInflateFinished(view);
        } else {
            parent.addView(view);
        }
    }

    /** Posted to the parent's queue so the current layout pass finishes first. */
    public void inflateAsync(int layoutId, ViewGroup parent, Object callback) {
        // The lambda runs later on the main thread, after the work already queued.
        parent.post(() -> inflate(layoutId, parent, callback));
    }

    // ---- styled attributes ----

    public static CompanyFilterPrefs obtain(Context context, AttributeSet attrs, int[] attrIds, int defStyleAttr) {
        CompanyFilterPrefs holder = new CompanyFilterPrefs(context);
        // defStyleRes 0 means no default style resource.
        holder.array = context.obtainStyledAttributes(attrs, attrIds, defStyleAttr, 0);
        return holder;
    }

    /** The colour list at index, also for a plain colour resource. */
    public ColorStateList getColorList(int index) {
        TypedArray typedArray = (TypedArray) this.array;
        // A resource id is tried first through ContextCompat; with no id, or when that lookup
        // gives null, the array's own getColorStateList is used.
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList list = ContextCompat.getColorStateList(this.context, resId);
                if (list != null) {
                    return list;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public void recycle() {
        ((TypedArray) this.array).recycle();
    }

    // ---- popup menu ----

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        // Only the two listener interfaces are handled; any other object counts as no listener.
        Object listener = this.menuListener != null ? this.menuListener : this.menuItemClickListener;
        if (listener instanceof PopupMenu.OnMenuItemClickListener) {
            return ((PopupMenu.OnMenuItemClickListener) listener).onMenuItemClick(item);
        }
        if (listener instanceof MenuItem.OnMenuItemClickListener) {
            return ((MenuItem.OnMenuItemClickListener) listener).onMenuItemClick(item);
        }
        // false leaves the item click unconsumed.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
    }

    // ---- alert sheet row ----

    public ViewGroup getOptions() {
        return (ViewGroup) this.optionsView;
    }

    public void setHint(String text) {
        ((TextView) this.hintView).setText(text);
    }

    /** The chosen value, shown under the hint. */
    public void setValue(String text) {
        TextView value = (TextView) this.valueView;
        value.setText(text);
        // Both null and "" hide the line.
        value.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the error, or hides it for null. */
    public void setError(String message) {
        TextView error = (TextView) this.errorView;
        error.setText(message);
        // Only null hides; an empty string leaves an empty, visible line.
        error.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public void showError(String message) {
        setError(message);
    }

    // ---- company filter ----

    private SharedPreferences sp() {
        // Only the (Context, scope) constructor sets prefs.
        return (SharedPreferences) this.prefs;
    }

    /** The saved presets of this page, in saved order. */
    public ArrayList getPresets() {
        ArrayList<AlertItem> list = new ArrayList<>();
        try {
            // The "[]" default gives an empty list when nothing has been saved.
            JSONArray array = new JSONArray(sp().getString(PRESETS + this.scope, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ArrayList<Integer> ids = new ArrayList<>();
                JSONArray idArray = json.optJSONArray("ids");
                if (idArray != null) {
                    for (int j = 0; j < idArray.length(); j++) {
                        ids.add(idArray.getInt(j));
                    }
                }
                // A missing "recalculate" defaults to true, and a missing "name" reads as "".
                list.add(new AlertItem(json.optBoolean("recalculate", true), json.optString("name"), ids));
            }
        } catch (Exception e) {
            // A parse error stops the loop; presets read before the bad entry stay in the returned
            // list.
            Log.w(TAG, "Bad saved company filters for " + this.scope, e);
        }
        return list;
    }

    public void savePresets(ArrayList presets) {
        JSONArray array = new JSONArray();
        for (Object o : presets) {
            AlertItem item = (AlertItem) o;
            JSONObject json = new JSONObject();
            try {
                json.put("name", item.name);
                // The id list is written as a JSON array of numbers, matching the getInt reads in
                // getPresets.
                json.put("ids", new JSONArray(item.companyIds));
                json.put("recalculate", item.recalculate);
            } catch (Exception e) {
                // An item that cannot be written is left out, and the rest are still saved.
                continue;
            }
            array.put(json);
        }
        // Replaces the whole stored list; apply writes to disk in the background.
        sp().edit().putString(PRESETS + this.scope, array.toString()).apply();
    }

    public ArrayList getSavedFilters() {
        return getPresets();
    }

    public ArrayList getItems() {
        return getPresets();
    }

    /** A preset name not used yet: "Filter 1", "Filter 2" ... */
    public String generateName(ArrayList presets) {
        // Counting starts at size+1. For example, with "Filter 1" and "Filter 3" saved (size 2),
        // it tries "Filter 3", which is taken, and returns "Filter 4".
        for (int n = presets.size() + 1; ; n++) {
            String name = "Filter " + n;
            if (findIn(presets, name) == null) {
                return name;
            }
        }
    }

    public String defaultFilterName(ArrayList presets) {
        return generateName(presets);
    }

    private static AlertItem findIn(ArrayList list, String name) {
        // A null name never matches.
        if (name == null) {
            return null;
        }
        for (Object o : list) {
            AlertItem item = (AlertItem) o;
            // Matches on either name or key, and returns the first hit in list order.
            if (name.equals(item.name) || name.equals(item.key)) {
                return item;
            }
        }
        return null;
    }

    /** The preset with this name or key, or null. */
    public AlertItem findFilter(String name) {
        AlertItem item = findIn(getPresets(), name);
        // Presets are searched before companies. A company is found by its bookmaker name or by
        // its id as text, e.g. "8", when no preset has that name.
        return item != null ? item : findIn(getCompanies(), name);
    }

    public AlertItem findGroup(String name) {
        return findFilter(name);
    }

    public AlertItem getGroup(String name) {
        return findFilter(name);
    }

    /** The name of the chosen preset, or null for all companies. */
    public String getSelectedName() {
        // null when nothing is stored for this scope.
        return sp().getString(CURRENT + this.scope, null);
    }

    public String getSelectedFilterName() {
        return getSelectedName();
    }

    public String getSelection() {
        return getSelectedName();
    }

    public void setSelectedName(String name) {
        // A null name removes the key, so getSelectedName returns null again.
        sp().edit().putString(CURRENT + this.scope, name).apply();
    }

    public void setCurrent(String name) {
        setSelectedName(name);
    }

    public void selectFilter(String name) {
        setSelectedName(name);
    }

    /** Every bookmaker of this page from the app config, active when it is in the selection. */
    public ArrayList getCompanies() {
        app.colors.AppConfigManager config = app.colors.AppConfigManager.getInstance();
        // Only "asian" uses the Asian lists; every other scope uses the general bookmaker lists.
        boolean asian = "asian".equals(this.scope);
        int count = asian ? config.asianBookmakerCount : config.bookmakerCount;
        int[] ids = asian ? config.asianBookmakerIds : config.bookmakerIds;
        String[] names = asian ? config.asianBookmakerNames : config.bookmakerNames;
        ArrayList<Integer> selected = selectedIds();
        ArrayList<AlertItem> list = new ArrayList<>();
        // count bounds the loop, so the id and name arrays must be at least count long.
        for (int i = 0; i < count; i++) {
            ArrayList<Integer> one = new ArrayList<>();
            one.add(ids[i]);
            AlertItem item = new AlertItem(false, names[i], one);
            // key and id both hold the bookmaker id as text, which is what findIn matches on.
            item.key = String.valueOf(ids[i]);
            item.id = item.key;
            // Active when the id is in the saved selection; an empty or unreadable selection
            // leaves every company inactive.
            item.active = selected.contains(ids[i]);
            list.add(item);
        }
        return list;
    }

    private ArrayList<Integer> selectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            // Read the same way as presets: "[]" by default, and an error keeps only the ids read
            // so far.
            JSONArray array = new JSONArray(sp().getString(SELECTED + this.scope, "[]"));
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getInt(i));
            }
        } catch (Exception e) {
            Log.w(TAG, "Bad company selection for " + this.scope, e);
        }
        return ids;
    }

    /** The companies picked in the filter sheet. */
    public ArrayList getSelectedCompanies() {
        // Re-reads the config and the preferences on every call.
        ArrayList<AlertItem> list = new ArrayList<>();
        for (Object o : getCompanies()) {
            if (((AlertItem) o).active) {
                list.add((AlertItem) o);
            }
        }
        return list;
    }

    public ArrayList getSelected() {
        return getSelectedCompanies();
    }

    public void setSelected(ArrayList companies) {
        JSONArray array = new JSONArray();
        for (Object o : companies) {
            // Every id of every given item is stored, duplicates included; items with ids [3] and
            // [3, 5] store [3, 3, 5], replacing the previous selection.
            for (Integer id : ((AlertItem) o).companyIds) {
                array.put(id);
            }
        }
        sp().edit().putString(SELECTED + this.scope, array.toString()).apply();
    }

    // ---- request callback (kind 25: esports list, 27: delete a note tag) ----

    @Override
    public void onBeginTask(String key) {
        // Only kind 25 reports a start.
        if (this.kind == 25) {
            ((FragmentEsports) this.owner).onLoadingStarted();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpTaskSuccess(String response, String key) {
        switch (this.kind) {
            case 25: {
                FragmentEsports fragment = (FragmentEsports) this.owner;
                // One-slot arrays act as out-parameters, so the caller holding them also sees the
                // parsed results.
                ArrayList<Match>[] matchesRef = (ArrayList<Match>[]) this.target;
                MatchCountStat[] statsRef = (MatchCountStat[]) this.payload;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray data = json.optJSONArray("data");
                    ArrayList<Match> matches = new ArrayList<>();
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            matches.add(SportsHelper.parseMatch(data.getJSONObject(i)));
                        }
                    }
                    matchesRef[0] = matches;
                    // "e" is preferred whenever present; otherwise "extra" is used.
                    JSONObject extra = json.has("e") ? json.optJSONObject("e") : json.optJSONObject("extra");
                    // Stats are null when neither object is there, while the matches are still
                    // delivered.
                    statsRef[0] = extra == null ? null : new MatchCountStat(extra);
                    fragment.onStatsLoaded(matchesRef[0], statsRef[0]);
                } catch (Exception e) {
                    Log.e(TAG, "Esports list parse failed", e);
                    // A parse failure delivers nulls, the same as a failed request.
                    fragment.onStatsLoaded(null, null);
                }
                return;
            }
            case 27: {
                NoteTagManager manager = (NoteTagManager) this.owner;
                String text = (String) this.target;
                NoteTagListener listener = (NoteTagListener) this.payload;
                boolean ok;
                try {
                    // optString also turns a numeric 1 into "1", so both forms count as success;
                    // anything unparsable counts as failure.
                    ok = "1".equals(new JSONObject(response).optString("success", "0"));
                } catch (Exception e) {
                    ok = false;
                }
                if (ok) {
                    // The lock is the tag list itself, so code that locks the same list cannot
                    // interleave with the removal.
                    synchronized (manager.userTags) {
                        Iterator iterator = manager.userTags.iterator();
                        while (iterator.hasNext()) {
                            // Every tag with this text is removed, not just the first.
                            if (text.equals(((MatchInfo) iterator.next()).text)) {
                                iterator.remove();
                            }
                        }
                    }
                    if (listener != null) listener.onSuccess();
                } else if (listener != null) {
                    String message = "";
                    try {
                        // safe swaps a non-JSON reply for "{}", so the message falls back to "".
                        message = new JSONObject(safe(response)).optString("message", "");
                    } catch (Exception e) {
                        // not JSON: no message to show
                    }
                    listener.onError(message);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Returns the reply unchanged when it parses as a JSON object, otherwise "{}".
     */
    private static String safe(String response) {
        try {
            new JSONObject(response);
            return response;
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String key, String message) {
        // Each kind gets the same outcome as a failed parse; every branch returns true.
        switch (this.kind) {
            case 25:
                ((FragmentEsports) this.owner).onStatsLoaded(null, null);
                return true;
            case 27:
                if (this.payload != null) ((NoteTagListener) this.payload).onError(message);
                return true;
            default:
                return true;
        }
    }

    /** Load callback: a failed load is logged. */
    public void onFailure(String message) {
        // Only logs a warning; no state changes.
        Log.w(TAG, "Load failed: " + message);
    }
}
