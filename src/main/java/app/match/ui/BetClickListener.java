/*
 * Handles two unrelated clicks, chosen by mode, which records which constructor built the
 * listener. Mode 0 checks the text typed into a tag field and, if it passes, asks the
 * NoteTagManager singleton to add it as a user tag, handing the dialog views to a TagAddCallback.
 * Mode 1 gathers a plan's JSON, its author's JSON and the current match from a shared holder. It
 * formats display strings through the bets fragment's resources and opens PlanDetailActivity with
 * them. Fields are typed Object because each mode stores different kinds of value in them.
 */
package app.match.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.fragment.MatchDetailBetsFragment;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.MultiTypeHolder;
import app.callbacks.TagAddCallback;
import app.feature.NoteTagManager;
import app.listeners.MultiTypeAdapter2;

public final class BetClickListener implements View.OnClickListener {

    /**
     * Set to 0 by the MatchListAdapter constructor and to 1 by the MultiTypeAdapter2 constructor;
     * onClick treats any value other than 0 as the plan branch.
     */
    public final int mode;

    public final androidx.recyclerview.widget.RecyclerView.Adapter host;

    public final Object inputOrMessage;

    public final Object userJson;

    public final Object matchId;

    public final Object tagsLayout;

    public final Object dialogA;

    public final Object dialogB;

    public final Object progressBar;

    /**
     * The assignments don't follow the parameter names: matchId receives the Context, tagsLayout
     * the FlexboxLayout, userJson the second EditText, progressBar the ProgressBar and dialogB the
     * second AlertDialog. The casts in onClick's mode 0 read them back under these same pairings.
     */
    public BetClickListener(MatchListAdapter host, EditText inputOrMessage, Context userJson, FlexboxLayout matchId, EditText tagsLayout, androidx.appcompat.app.AlertDialog dialogA, ProgressBar dialogB, androidx.appcompat.app.AlertDialog progressBar) {
        this.mode = 0;
        this.host = host;
        this.inputOrMessage = inputOrMessage;
        this.matchId = userJson;
        this.tagsLayout = matchId;
        this.userJson = tagsLayout;
        this.dialogA = dialogA;
        this.progressBar = dialogB;
        this.dialogB = progressBar;
    }

    public BetClickListener(MultiTypeAdapter2 host, JSONObject inputOrMessage, JSONObject userJson, String matchId, String tagsLayout, String dialogA, String dialogB, String progressBar) {
        this.mode = 1;
        this.host = host;
        this.inputOrMessage = inputOrMessage;
        this.userJson = userJson;
        this.matchId = matchId;
        this.tagsLayout = tagsLayout;
        this.dialogA = dialogA;
        this.dialogB = dialogB;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MatchListAdapter presenter = (MatchListAdapter) this.host;
                presenter.getClass();
                // The checks below use the trimmed text, so input made only of spaces counts as
                // empty.
                String string = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText((EditText) this.inputOrMessage);
                boolean empty = string.isEmpty();
                Object obj = this.matchId;
                if (empty) {
                    Toast.makeText((Context) obj, R.string.alert_tag_empty, 0).show();
                    return;
                }
                // The limit is twenty characters: a 20-character tag is sent, while a 21-character
                // one only shows the too-long toast.
                if (string.length() > 20) {
                    Toast.makeText((Context) obj, R.string.alert_tag_too_long, 0).show();
                    return;
                } else {
                    // The adapter, Context, tag layout, input field, both dialogs and the progress
                    // bar go to the callback, which reports the result of the add.
                    NoteTagManager.getInstance().addUserTag(string, new TagAddCallback(presenter, (Context) obj, (FlexboxLayout) this.tagsLayout, (EditText) this.userJson, (androidx.appcompat.app.AlertDialog) this.dialogA, (ProgressBar) this.progressBar, (androidx.appcompat.app.AlertDialog) this.dialogB, 4));
                    return;
                }

            default:
                // The host field of MultiTypeAdapter2 must hold the bets fragment, or this cast
                // throws ClassCastException.
                MatchDetailBetsFragment betsFragment = (MatchDetailBetsFragment) ((MultiTypeAdapter2) this.host).host;
                // A fragment with no Context is not attached, so nothing is launched; the
                // getString calls below would throw without one.
                if (betsFragment.getContext() == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) this.inputOrMessage;
                String matchTitle = "";
                String optString = jsonObject.optString("id", "");
                String optString2 = jsonObject.optString("uid", "");
                String nickname = "";
                String avatar = "";
                String signature = "";
                JSONObject userJson = (JSONObject) this.userJson;
                int i2 = 0;
                // A null author object leaves nickname, avatar and signature empty and the "s"
                // count at 0.
                if (userJson != null) {
                    nickname = userJson.optString("nm", "");
                    avatar = userJson.optString("ava", "");
                    signature = userJson.optString("ms", "");
                    i2 = userJson.optInt("s", 0);
                }
                String str7 = "";
                // Only an "s" of 3 or more gets a subtitle: s = 5 formats 5 into series_subtitle,
                // while s = 2 leaves the subtitle empty.
                if (i2 >= 3) {
                    str7 = betsFragment.getString(R.string.series_subtitle, Integer.valueOf(i2));
                }
                String string2 = "";
                if (userJson != null) {
                    JSONArray jsonArray = userJson.optJSONArray("h");
                    // The array needs at least two entries. The first two are read with optInt,
                    // which gives 0 for a non-numeric entry, and are formatted into his_record, so
                    // [7, 3] passes 7 and 3.
                    if (jsonArray != null && jsonArray.length() >= 2) {
                        string2 = betsFragment.getString(R.string.his_record, new Object[]{Integer.valueOf(jsonArray.optInt(0)), Integer.valueOf(jsonArray.optInt(1))});
                    }
                }
                Object obj2 = this.matchId;
                String typeLabel = betsFragment.getTypeLabel((String) obj2);
                String lineText2;
                int optInt = jsonObject.optInt("pr", 0);
                // A positive "pr" is formatted into the price prefix string; 0, a negative value
                // or a missing key shows the free_access text instead.
                if (optInt > 0) {
                    lineText2 = betsFragment.getString(R.string.bet_detail_price_prefix, new Object[]{Integer.valueOf(optInt)});
                } else {
                    lineText2 = betsFragment.getString(R.string.free_access);
                }
                String str3 = "";
                String league = "";
                String str4 = "";
                String match = betsFragment.matchId;
                int intValue = 0;
                // The title, times, league and numeric id keep their empty or zero defaults when
                // the fragment has no match id or the shared holder has no Match for it.
                if (match != null) {
                    Match m = MultiTypeHolder.getInstance().getMatch(match);
                    if (m != null) {
                        matchTitle = m.getHome() + " VS " + m.getAway();
                        str3 = m.getStartTimeString();
                        if (m.getLeague() != null) {
                            league = m.getLeague();
                        }
                        str4 = m.getStartTimeString();
                        // A match id that isn't a plain integer leaves intValue at 0 instead of
                        // failing the click.
                        try {
                            intValue = Integer.parseInt(betsFragment.matchId);
                        } catch (Exception ignored2) {
                        }
                    }
                }
                // The plan uid fills two argument positions and the start-time string fills two
                // slots. The "hm" and "ho" keys become true only when they equal exactly 1. The
                // argument order must match PlanDetailActivity.launch.
                PlanDetailActivity.launch(betsFragment.getContext(), optString,
                        nickname, str7, string2, matchTitle, str3, league, typeLabel, lineText2, optInt,
                        optString2, (String) obj2, (String) this.tagsLayout, (String) this.dialogA, (String) this.dialogB, signature, "",
                        str4, new ArrayList(), (String) this.progressBar, intValue,
                        jsonObject.optInt("hm", 0) == 1, jsonObject.optInt("ho", 0) == 1, avatar, optString2);
                return;
        }
    }
}
