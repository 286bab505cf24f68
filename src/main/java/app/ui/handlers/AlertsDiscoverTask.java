/*
 * Runs one FragmentAlertsDiscover action chosen by kind: refreshing the adapter, calling
 * fetchStars, refresh or openAlertsTab, or rebuilding the custom tab groups. The rebuild reads the
 * system conditions from AlertDiscoverMeta, replaces groupedTabs and titleOverrides, records the
 * selected sub tab, then rebuilds the tab strip and renders the current tier.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * kind：
 *   0 → 刷新适配器
 *   1 → fetchStars
 *   2 → refresh
 *   3 → openAlertsTab
 *   其他 → 构建自定义Tab分组
 */
public final class AlertsDiscoverTask implements Runnable {

    public final int kind;
    public final FragmentAlertsDiscover discover;

    public AlertsDiscoverTask(FragmentAlertsDiscover discover, int kind) {
        this.kind = kind;
        this.discover = discover;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The isAdded check skips the notify when the fragment is no longer attached by
                // the time this runs.
                if (discover.isAdded()) discover.adapter.notifyDataSetChanged();
                break;
            case 1:
                discover.fetchStars();
                break;
            case 2:
                discover.refresh();
                break;
            case 3:
                discover.openAlertsTab();
                break;
            default:
                // The rebuild runs only when the fragment is added and isCustomTab is true;
                // otherwise this kind does nothing.
                if (discover.isAdded() && discover.isCustomTab()) {
                    // 构建自定义Tab分组（使用系统模板列表）
                    AlertDiscoverMeta meta = AlertDiscoverMeta.get();
                    ArrayList<String> templates = new ArrayList<>();
                    HashMap<String, String> displayNames = new HashMap<>();
                    if (meta != null) {
                        // Conditions with a null template are skipped. A repeated template appears
                        // twice in the list, while the name map keeps only the later name.
                        for (AlertCondition cond : meta.system) {
                            if (cond.template != null) {
                                templates.add(cond.template);
                                displayNames.put(cond.template, cond.name);
                            }
                        }
                    }
                    // A new map replaces the previous grouping on each run; with no templates it
                    // stays empty, otherwise it holds one group under the null key.
                    discover.groupedTabs = new LinkedHashMap<>();
                    if (!templates.isEmpty()) {
                        discover.groupedTabs.put(null, templates);
                    }
                    discover.titleOverrides = displayNames;
                    
                    // 初始化子Tab选中状态
                    discover.selectedSubTabs.put("custom", discover.controller.findTemplateForRules());
                    
                    // This runs only after groupedTabs, titleOverrides and the sub tab selection
                    // are all set, and render with currentTier follows it.
                    discover.rebuildTabStrip(true);
                    discover.controller.render(discover.currentTier);
                }
                break;
        }
    }
}
