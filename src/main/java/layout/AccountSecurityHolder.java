package layout;

import app.feature.LoaderConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.Chain;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

/**
 * A group of widgets with its own id and orientation. A group can be merged into another with
 * moveTo, after which cleanup forwards its widgets to the target.
 */
public final class AccountSecurityHolder {
    public static int count;
    public ArrayList results;
    public int moveTargetId;
    public int id;
    public int orientation;
    public ArrayList widgets;

    /**
     * Hands the widgets over to the group this one was moved into and removes
     * this group from the list once it has no widgets.
     */
    public final void cleanup(ArrayList groups) {
        int size = widgets.size();
        // A moveTargetId of -1 means the group was never moved, and empty groups have nothing to
        // hand over.
        if (moveTargetId != -1 && size > 0) {
            for (int index = 0; index < groups.size(); index++) {
                AccountSecurityHolder group = (AccountSecurityHolder) groups.get(index);
                if (moveTargetId == group.id) {
                    moveTo(orientation, group);
                }
            }
        }
        // The size is read before the hand-over, and moveTo does not remove widgets from this
        // list. So only a group that was already empty is removed here.
        if (size == 0) {
            groups.remove(this);
        }
    }

    /**
     * Returns the group's extent, measured on the container of its first widget: mLeft to mRight for
     * direction 0, otherwise mTop to mBottom. An empty group returns 0 without touching the solver.
     */
    public final int measure(LinearSystem solver, int direction) {
        ArrayList arrayList = this.widgets;
        int size = arrayList.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) ((ConstraintWidget) arrayList.get(0)).mParent;
        // solver.reset() is called here and again before each return, so the solver is left the same
        // way on both exits.
        solver.reset();
        container.addToSolver(solver, false);
        for (int j = 0; j < arrayList.size(); j++) {
            ((ConstraintWidget) arrayList.get(j)).addToSolver(solver, false);
        }
        if (direction == 0 && container.mHorizontalChainsSize > 0) {
            Chain.applyChainConstraints(container, solver, arrayList, 0);
        }
        if (direction == 1 && container.mVerticalChainsSize > 0) {
            Chain.applyChainConstraints(container, solver, arrayList, 1);
        }
        // A failure in solver.minimize() is only printed, and the values below are still read.
        try {
            solver.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaced on every call, with one entry per widget in list order.
        this.results = new ArrayList();
        while (index < arrayList.size()) {
            ConstraintWidget widget = (ConstraintWidget) arrayList.get(index);
            LoaderConfig loaderConfig = new LoaderConfig();
            new WeakReference<>(widget);
            solver.getObjectVariableValue(widget.mLeft);
            solver.getObjectVariableValue(widget.mTop);
            solver.getObjectVariableValue(widget.mRight);
            solver.getObjectVariableValue(widget.mBottom);
            solver.getObjectVariableValue(widget.mBaseline);
            this.results.add(loaderConfig);
            index++;
        }
        if (direction == 0) {
            int n = solver.getObjectVariableValue(container.mLeft);
            int n2 = solver.getObjectVariableValue(container.mRight);
            solver.reset();
            return n2 - n;
        }
        int n3 = solver.getObjectVariableValue(container.mTop);
        int n4 = solver.getObjectVariableValue(container.mBottom);
        solver.reset();
        return n4 - n3;
    }

    /**
     * Widgets are added to the target but stay in this list. Duplicates in the target are skipped.
     * Direction 0 writes the target id to horizontalGroup, any other value to verticalGroup.
     */
    public final void moveTo(int direction, AccountSecurityHolder target) {
        ArrayList<ConstraintWidget> arrayList = this.widgets;
        for (ConstraintWidget widget : arrayList) {
            ArrayList targetWidgets = target.widgets;
            if (!targetWidgets.contains(widget)) {
                targetWidgets.add(widget);
            }
            int targetId = target.id;
            if (direction == 0) {
                widget.horizontalGroup = targetId;
            } else {
                widget.verticalGroup = targetId;
            }
        }
        this.moveTargetId = target.id;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Orientation 0 to 2 have names; any other value prints as "Unknown".
        int kind = this.orientation;
        String str = "Horizontal";
        if (kind != 0) {
            str = kind == 1 ? "Vertical" : kind == 2 ? "Both" : "Unknown";
        }
        sb.append(str);
        sb.append(" [");
        String text = com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(sb, this.id, "] <");
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            text = com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(text, " ").append(it.next().getDebugName()).toString();
        }
        return com.huawei.secure.android.common.ssl.AppHelpers.concat(text, " >");
    }
}
