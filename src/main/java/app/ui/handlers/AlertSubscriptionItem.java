/*
 * Mutable row record pairing an alert subscription with its display label, an actions flag and its
 * list index.
 */
package app.ui.handlers;

import com.zenlanor.sports.Model.AlertSubscription;

/**
 * Item for alert subscription list.
 */
public final class AlertSubscriptionItem {

    public AlertSubscription subscription;
    public String label;
    public boolean hasActions;
    public int index;
}
