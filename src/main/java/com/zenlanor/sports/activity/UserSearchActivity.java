/*
 * Lets a logged-in user search tipsters by nickname and shows the results in a list. onCreate
 * finds the views, gives the back button, the search button and the keyboard action their
 * listeners, then focuses the input. performSearch checks the query and login, switches the screen
 * to a loading state and starts a keyed GET request whose result goes to an HttpResultDelegate.
 * showError is the failure display, and onDestroy cancels the pending request by the same key.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;

import app.http.NetworkTaskManager;

import app.listeners.EditorActionDispatcher;
import app.listeners.HttpResultDelegate;
import app.listeners.MultiTypeAdapter;
import app.listeners.DelayedRefresh;
import app.listeners.UserSearchClickListener;

import app.prefs.UserProfileHolder;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

public class UserSearchActivity extends AppCompatActivity {

    /**
     * Job key shared by performSearch and onDestroy, so a request still running when the screen
     * closes can be cancelled by name; every search reuses this one key.
     */
    private static final String SEARCH_JOB_KEY = "user_search";

    public EditText searchInput;
    public RecyclerView resultList;
    public TextView messageView;
    public ProgressBar progressBar;
    public MultiTypeAdapter adapter;
    /**
     * Raw list that backs the adapter's rows; performSearch empties it at the start of each new
     * search.
     */
    public final ArrayList results = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);

        // The back and search buttons share one listener type, told apart only by the index passed
        // with the activity.
        findViewById(R.id.btnBack).setOnClickListener(new UserSearchClickListener(this, 0));

        searchInput = findViewById(R.id.searchInput);
        resultList = findViewById(R.id.resultList);
        messageView = findViewById(R.id.searchMessage);
        progressBar = findViewById(R.id.progressBar);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(13, this);
        resultList.setAdapter(adapter);

        findViewById(R.id.btnSearch).setOnClickListener(new UserSearchClickListener(this, 1));

        searchInput.setOnEditorActionListener(new EditorActionDispatcher(0, this));

        searchInput.requestFocus();
        searchInput.postDelayed(new DelayedRefresh(14, this), 200);
    }

    public final void performSearch() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a toast before any network work.
        String query = AppHelpers.trimmedText(searchInput);
        if (query.isEmpty()) {
            Toast.makeText(this, R.string.user_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries the user id, so a logged-out user gets a toast instead of a request.
        if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
            return;
        }

        // getSystemService may return null here, hence the check before hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }

        // Old rows are cleared and the adapter is told before the list is hidden, so stale results
        // never reappear. Only the progress bar stays visible while the request runs.
        results.clear();
        adapter.notifyDataSetChanged();
        resultList.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        AlertUtils.applyBaseUrl(builder);
        AppHelpers.appendThreePaths(builder, "m3", "tipster", "search");
        builder.appendQueryParameter("nickname", query);
        builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
        // Signing comes after every path segment and query parameter is added. The returned string
        // is what gets fetched, so anything appended to the builder afterwards would not be part
        // of the request.
        String url = AlertUtils.signUrl(builder);

        NetworkTaskManager.getInstance().fetchWithDefaults(SEARCH_JOB_KEY, url,
                "GET", null, null,
                new HttpResultDelegate(0, this));
    }

    /**
     * Static and takes the activity explicitly. It ends the loading state by hiding the progress
     * bar and the list, and shows the message both in the message view and as a short toast.
     */
    public static void showError(UserSearchActivity activity, String message) {
        activity.progressBar.setVisibility(View.GONE);
        activity.resultList.setVisibility(View.GONE);
        activity.messageView.setVisibility(View.VISIBLE);
        activity.messageView.setText(message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static final int DEFAULT_PAGE = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels any search still in flight under the shared key.
        NetworkTaskManager.getInstance().cancelJob(SEARCH_JOB_KEY);
    }
}
