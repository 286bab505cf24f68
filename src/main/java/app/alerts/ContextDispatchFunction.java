/*
 * Maps a Context and a key to a localized label, with kind choosing the AlertUtils lookup. Kind 0
 * looks up market keys, 1 stats, 2 a string named alerts_score_ plus the key with the key as
 * fallback, and any other kind sides.
 */
package app.alerts;

import android.content.Context;

import java.util.function.BiFunction;

public final class ContextDispatchFunction implements BiFunction {
    public final int kind;

    public ContextDispatchFunction(int i) {
        this.kind = i;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object p1, Object p2) {
        // Both arguments are cast unchecked, so callers must pass a Context and a String.
        Context context = (Context) p1;
        String key = (String) p2;
        switch (this.kind) {
            case 0:
                return AlertUtils.getMarketKeyLabel(context, key);
            case 1:
                return AlertUtils.getAlertStatLabel(context, key);
            case 2:
                return AlertUtils.getStringByName(context, "alerts_score_" + key, key);
            default:
                return AlertUtils.getAlertSideLabel(context, key);
        }
    }
}
