/*
 * One class serves several callback interfaces, and each method casts target to the type that
 * callback expects: AccountSecurityActivity for the login results and cancel, PlanDetailActivity
 * for unlock and the toasts, LoginActivity for completion, LoginManager for the click, and
 * AlertSetupDialog for save and range errors. Calling a method on an instance built with a
 * different target type throws ClassCastException, so each instance must only be registered for
 * callbacks matching its target. Login results are moved onto the activity's UI thread before any
 * view work happens.
 */
package app.delegate;

import app.alerts.AlertSetupDialog;
import app.alerts.CompleteCallback;
import app.alerts.DispatchRunnable;
import app.alerts.LoginListener;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;


import callback.ResultListener;




import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.handlers.AlertsDiscoverTask;








import app.recycler.BaseViewHolder;


import com.airbnb.lottie.utils.Logger;

import androidx.appcompat.view.menu.MenuBuilder;





import androidx.activity.result.ActivityResultCallback;

import app.listeners.QqBindRunnable;
import app.listeners.DelayedRefresh;



import android.content.ClipDescription;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.network.FileExtension;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.google.android.material.chip.ChipGroup;
import com.mobile.auth.gatewayauth.CustomInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.zip.ZipInputStream;

// Shared callback implementation; kind selects the behaviour where it differs and target holds the wrapped object.
public final class TypedDelegate implements CustomInterface, ResultListener, CompleteCallback, LoginListener {
    public final int kind;
    public final Object target;

    public TypedDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The error text goes to QqBindRunnable with 0 as its last argument, whereas onLoginSuccess
     * passes 1, so one runnable handles both outcomes.
     */
    @Override
    public void onLoginError(int i, String str) {
        ((AccountSecurityActivity) this.target).runOnUiThread(new QqBindRunnable(this, str, 0));
    }

    @Override
    public void onLoginSuccess(String str) {
        ((AccountSecurityActivity) this.target).runOnUiThread(new QqBindRunnable(this, str, 1));
    }

    @Override
    public void onSuccess() {
        PlanDetailActivity.handleUnlock((PlanDetailActivity) this.target);
    }

    /**
     * The refresh runs 150 ms later, posted to the LoginActivity's decor view.
     */
    @Override
    public void onComplete() {
        ((LoginActivity) this.target).getWindow().getDecorView().postDelayed(new DelayedRefresh(1, this), 150L);
    }

    @Override
    public void onLoginCancel() {
        DispatchRunnable dispatchRunnable = new DispatchRunnable(14, this);
        ((AccountSecurityActivity) this.target).runOnUiThread(dispatchRunnable);
    }

    /**
     * locked is cleared before anything else so the dialog accepts a new save; dismiss is only
     * called while the sheet is showing, and the optional callback runs last, after the toast and
     * any push-channel handling.
     */
    public void onSaveSuccess() {
        AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
        alertSetupDialog.locked = false;
        BottomSheetDialog dialog = alertSetupDialog.dialog;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        FragmentActivity activity = alertSetupDialog.activity;
        Toast.makeText(activity, 2131951933, 0).show();
        if (alertSetupDialog.channels.contains("push")) {
            SportsHelper.unwrapActivity(activity);
        }
        AlertsDiscoverTask callback = alertSetupDialog.callback;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The click is handled as a cancellation: loginPageShown is cleared, the auth page is closed,
     * then the listener's onLoginCancel fires if a listener is set.
     */
    @Override
    public void onClick(Context context) {
        LoginManager loginManager = (LoginManager) this.target;
        loginManager.loginPageShown = false;
        loginManager.authHelper.quitLoginPage();
        LoginListener2 loginListener2 = loginManager.listener;
        if (loginListener2 != null) {
            loginListener2.onLoginCancel();
        }
    }

    /**
     * The three outcome callbacks each show a short toast on the PlanDetailActivity, differing
     * only in the string resource.
     */
    @Override
    public void onCancel() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954153, 0).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954151, 0).show();
    }

    @Override
    public void onError() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954152, 0).show();
    }

    /**
     * locked is released first. If the dialog is already dismissed, only a toast is shown and
     * nothing is bound. A non-blank code is stored as the warning with the message as its action;
     * blank or null codes, such as "  ", which trims to empty, instead show the message in a text
     * view.
     */
    public void showRangeError(String code, String message) {
        AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
        alertSetupDialog.locked = false;
        boolean closed = alertSetupDialog.isDismissed();
        Context activity = alertSetupDialog.activity;
        if (closed) {
            Toast.makeText(activity, 2131952211, 0).show();
            return;
        }
        if (code != null && !code.trim().isEmpty()) {
            alertSetupDialog.warning = code;
            alertSetupDialog.warningAction = message;
            // For "range_limit", bindSettings runs here and again at the end, so it is called
            // twice.
            if ("range_limit".equals(code)) {
                alertSetupDialog.bindSettings();
            }
        } else {
            TextView view = alertSetupDialog.findTextView(2131364932);
            // A null or empty message falls back to the same string used by the dismissed-dialog
            // toast; 0 is View.VISIBLE.
            view.setText(message == null || message.isEmpty() ? activity.getString(2131952211) : message);
            view.setVisibility(0);
        }
        // This runs for both the stored-warning and the inline-text branches.
        alertSetupDialog.bindSettings();
    }
}
