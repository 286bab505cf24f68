/*
 * Click handler for the teenager-mode PIN screen: mode 0 closes it, and any other mode submits the
 * entered PIN, which must be exactly 4 characters. In PIN mode 1 the PIN is entered twice and,
 * when both match, the mode is enabled with a hash of the PIN and a reset usage counter. In PIN
 * modes 2 and 3 the entry is hashed and compared with the stored hash, and a match disables the
 * mode and removes the hash. Success sets result -1 (RESULT_OK) and finishes, which the launching
 * screen receives.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.feature.LoaderConfig;

import com.zenlanor.sports.activity.TeenagerPinActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TeenagerPinClickListener implements View.OnClickListener {

    public final int mode; public final TeenagerPinActivity activity;

    public TeenagerPinClickListener(TeenagerPinActivity teenagerPinActivity, int mode) {
        this.mode = mode;
        this.activity = teenagerPinActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TeenagerPinActivity teenagerPinActivity = this.activity;
        switch (this.mode) {
            case 0:
                int flag = TeenagerPinActivity.DEFAULT_MODE;
                teenagerPinActivity.finish();
                break;
            default:
                String strError = teenagerPinActivity.pinInput.getText().toString();
                // Any length other than 4 is ignored with no message.
                if (strError.length() == 4) {
                    int pinMode = teenagerPinActivity.mode;
                    if (pinMode != 1) {
                        // Other PIN modes besides 1, 2 and 3 do nothing.
                        if (pinMode == 2 || pinMode == 3) {
                            LoaderConfig.getInstance().getClass();
                            String string = teenagerPinActivity.getApplicationContext().getSharedPreferences("UserConfig", 0).getString("pref_teenager_mode_pin_hash", null);
                            // With no stored hash the comparison is false, so the entry is treated
                            // as a wrong PIN.
                            if ((string == null ? false : string.equals(LoaderConfig.hashPin(strError))) == true) {
                                LoaderConfig.getInstance().getClass();
                                // Disabling also removes the stored hash, so the next enable
                                // starts with a new PIN.
                                teenagerPinActivity.getApplicationContext().getSharedPreferences("UserConfig", 0).edit().putBoolean("pref_teenager_mode_enabled", false).remove("pref_teenager_mode_pin_hash").apply();
                                Toast.makeText(teenagerPinActivity, "青少年模式已关闭", 0).show();
                                teenagerPinActivity.setResult(-1);
                                teenagerPinActivity.finish();
                            } else {
                                // A wrong PIN clears the input for another try and leaves the
                                // stored state unchanged.
                                teenagerPinActivity.subtitleView.setText("密码错误，请重试");
                                teenagerPinActivity.pinInput.setText("");
                            }
                        }
                    } else {
                        String str = teenagerPinActivity.pinCode;
                        // The first entry is only kept in memory, and updateLabels(true) moves the
                        // screen on to the confirmation step.
                        if (str == null) {
                            teenagerPinActivity.pinCode = strError;
                            teenagerPinActivity.updateLabels(true);
                        } else if (str.equals(strError)) {
                            LoaderConfig.getInstance().getClass();
                            // Enabling stores the hash, not the PIN, and starts the daily usage at
                            // 0 ms with today's date in yyyy-MM-dd format using the US locale.
                            teenagerPinActivity.getApplicationContext().getSharedPreferences("UserConfig", 0).edit().putBoolean("pref_teenager_mode_enabled", true).putString("pref_teenager_mode_pin_hash", LoaderConfig.hashPin(strError)).putLong("pref_teenager_mode_usage_ms_today", 0L).putString("pref_teenager_mode_usage_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).apply();
                            Toast.makeText(teenagerPinActivity, "青少年模式已开启", 0).show();
                            teenagerPinActivity.setResult(-1);
                            teenagerPinActivity.finish();
                        } else {
                            // A mismatch throws away the first entry, so both entries must be
                            // typed again.
                            teenagerPinActivity.pinCode = null;
                            teenagerPinActivity.subtitleView.setText("两次输入的密码不一致，请重试");
                            teenagerPinActivity.updateLabels(false);
                        }
                    }
                }
                break;
        }
    }
}
