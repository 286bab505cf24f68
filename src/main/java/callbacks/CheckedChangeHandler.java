package callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Kind 1: the fortune share sheet's "show the fortune bar" switch. The preference stores the
 * opposite ("hidden forever"), so a checked switch writes false.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SharedPreferences prefs;

    public CheckedChangeHandler(int kind, SharedPreferences prefs) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prefs.edit().putBoolean("pref_fortune_bar_hidden_forever", !isChecked).apply();
    }
}
