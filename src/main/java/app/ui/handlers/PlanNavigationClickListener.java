/*
 * Opens one of two screens for a single DiscoverMatch when a part of its item is tapped. Index 1
 * starts the tipster profile with the plan's tipster fields; index 0 and any other value start the
 * plan detail screen with nearly every field of the plan. The plan is held by reference, so the
 * values passed are the ones it holds at click time, not at construction.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;

import java.util.ArrayList;

public final class PlanNavigationClickListener implements View.OnClickListener
{
    /**
     * Chooses the target screen; only 1 differs, and every other value opens plan detail.
     */
    public final int index;
    public final DiscoverMatch plan;

    public PlanNavigationClickListener(final DiscoverMatch plan, final int index) {
        this.index = index;
        this.plan = plan;
    }

    @Override
    public final void onClick(final View view) {
        switch (index) {
            default: {
                final Context context = view.getContext();
                final DiscoverMatch plan = this.plan;
                // The matches are handed over as a new ArrayList built from plan.matches, so
                // plan.matches must be non-null or the copy constructor throws
                // NullPointerException; the final argument is always null.
                PlanDetailActivity.launch(context, plan.planId, plan.tipsterName, plan.tipsterAvatar, plan.tipsterLevel, plan.title, plan.price, plan.playType, plan.league, plan.content, plan.result, plan.tipsterId, plan.hitRate, plan.returnRate, plan.homeTeam, plan.awayTeam, plan.recentRecord, plan.publishTime, plan.kickoffTime, new ArrayList<>(plan.matches), plan.matchId, plan.matchCount, plan.purchased, plan.following, plan.source, null);
                break;
            }
            // Same call as the default branch, so code 0 and unknown codes behave identically.
            case 0: {
                final Context context = view.getContext();
                final DiscoverMatch plan = this.plan;
                PlanDetailActivity.launch(context, plan.planId, plan.tipsterName, plan.tipsterAvatar, plan.tipsterLevel, plan.title, plan.price, plan.playType, plan.league, plan.content, plan.result, plan.tipsterId, plan.hitRate, plan.returnRate, plan.homeTeam, plan.awayTeam, plan.recentRecord, plan.publishTime, plan.kickoffTime, new ArrayList<>(plan.matches), plan.matchId, plan.matchCount, plan.purchased, plan.following, plan.source, null);
                break;
            }
            case 1: {
                final Context context = view.getContext();
                final DiscoverMatch plan = this.plan;
                // The context is taken from the tapped view, so the listener needs no fragment or
                // activity reference of its own.
                TipsterProfileActivity.start(context, plan.tipsterId, plan.tipsterName, plan.tipsterAvatar, plan.tipsterLevel, plan.tipsterIntro, plan.recentRecord, plan.source);
                break;
            }
        }
    }
}
