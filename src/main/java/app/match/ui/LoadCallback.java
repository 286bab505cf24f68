/*
 * Callback for a tag load: both outcomes hide the progress bar, show the tag layout, then have the
 * MatchListAdapter fill that layout. On success the tags are read through the adapter's cache
 * path; on error the provider's default tags are drawn, along with the selected list.
 */
package app.match.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import app.feature.NoteTagListener;
import app.feature.NoteTagManager;

/**
 * 标签加载完成（或失败）后的回调：隐藏进度条并刷新标签列表。
 */
public final class LoadCallback implements NoteTagListener {
    public final MatchListAdapter adapter;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final EditText input;
    public final FlexboxLayout layout;
    public final ArrayList selected;
    public final Context context;
    public final NoteTagManager provider;
    public final ProgressBar progressBar;

    public LoadCallback(MatchListAdapter adapter, ProgressBar progressBar, FlexboxLayout layout, Context context, EditText input, androidx.appcompat.app.AlertDialog dialog, NoteTagManager provider, ArrayList selected) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.layout = layout;
        this.context = context;
        this.input = input;
        this.dialog = dialog;
        this.provider = provider;
        this.selected = selected;
    }

    @Override
    public final void onError(String error) {
        // The progress bar may be null; the layout is made visible only when it is not, so with no
        // bar the layout's visibility stays as it was.
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
            this.layout.setVisibility(View.VISIBLE);
        }
        // On failure the fallback list from the provider is drawn, and the current selection list
        // is passed along unchanged.
        ArrayList defaultTags = this.provider.getDefaultTags();
        EditText input = this.input;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        this.adapter.populateTagList(this.context, this.layout, input, dialog, this.progressBar, defaultTags, this.selected);
    }

    @Override
    public final void onSuccess() {
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
            this.layout.setVisibility(View.VISIBLE);
        }
        MatchListAdapter adapter = this.adapter;
        FlexboxLayout layout = this.layout;
        // Success carries no data, so the adapter reads the tags again from its cache.
        adapter.loadTagsFromCache(this.context, layout, this.input, this.dialog, this.progressBar);
    }
}
