package layout;

import app.feature.LoaderConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import v.j_2;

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
     * Returns the group's extent, measured on the container of its first widget: J to L for
     * direction 0, otherwise K to M. An empty group returns 0 without touching the solver.
     */
    public final int measure(t.c_2 solver, int direction) {
        ArrayList arrayList = this.widgets;
        int size = arrayList.size();
        int index = 0;
        if (size == 0) {
            return 0;
        }
        v.e_2 container = (v.e_2) ((v.d_2) arrayList.get(0)).V;
        // solver.t() is called here and again before each return, so the solver is left the same
        // way on both exits.
        solver.t();
        container.b(solver, false);
        for (int j = 0; j < arrayList.size(); j++) {
            ((v.d_2) arrayList.get(j)).b(solver, false);
        }
        if (direction == 0 && container.A0 > 0) {
            j_2.a(container, solver, arrayList, 0);
        }
        if (direction == 1 && container.B0 > 0) {
            j_2.a(container, solver, arrayList, 1);
        }
        // A failure in solver.p() is only printed, and the values below are still read.
        try {
            solver.p();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaced on every call, with one entry per widget in list order.
        this.results = new ArrayList();
        while (index < arrayList.size()) {
            v.d_2 widget = (v.d_2) arrayList.get(index);
            LoaderConfig loaderConfig = new LoaderConfig();
            new WeakReference<>(widget);
            t.c_2.n(widget.J);
            t.c_2.n(widget.K);
            t.c_2.n(widget.L);
            t.c_2.n(widget.M);
            t.c_2.n(widget.N);
            this.results.add(loaderConfig);
            index++;
        }
        if (direction == 0) {
            int n = t.c_2.n(container.J);
            int n2 = t.c_2.n(container.L);
            solver.t();
            return n2 - n;
        }
        int n3 = t.c_2.n(container.K);
        int n4 = t.c_2.n(container.M);
        solver.t();
        return n4 - n3;
    }

    /**
     * Widgets are added to the target but stay in this list. Duplicates in the target are skipped.
     * Direction 0 writes the target id to p0, any other value writes it to q0.
     */
    public final void moveTo(int direction, AccountSecurityHolder target) {
        ArrayList<v.d_2> arrayList = this.widgets;
        for (v.d_2 widget : arrayList) {
            ArrayList targetWidgets = target.widgets;
            if (!targetWidgets.contains(widget)) {
                targetWidgets.add(widget);
            }
            int targetId = target.id;
            if (direction == 0) {
                widget.p0 = targetId;
            } else {
                widget.q0 = targetId;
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
        String text = com.huawei.secure.android.common.ssl.d_2.l(sb, this.id, "] <");
        Iterator<v.d_2> it = this.widgets.iterator();
        while (it.hasNext()) {
            text = com.huawei.secure.android.common.ssl.d_2.q(text, " ").append(it.next().j0).toString();
        }
        return com.huawei.secure.android.common.ssl.d_2.j(text, " >");
    }
}
