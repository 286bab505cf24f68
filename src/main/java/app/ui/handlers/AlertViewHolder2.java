/*
 * Caches the views of one alert card so that binding does not look them up again.
 */
package app.ui.handlers;

/** The card-style alert item */
final public class AlertViewHolder2 extends app.recycler.BaseViewHolder {

    /**
     * Every field starts null. AlertsAdapter.onCreateViewHolder fills all of them for view type 2
     * before onBindViewHolder reads them.
     */
    public android.widget.TextView titleText;
    public android.widget.TextView typeText;
    public android.widget.TextView phaseText;
    public android.widget.TextView subtitleText;
    public android.widget.TextView ruleText;
    public android.widget.TextView channelText;
    public android.widget.TextView statusText;
    public android.view.View statusIndicator;
    public android.widget.ImageView deleteButton;
    public com.google.android.material.switchmaterial.SwitchMaterial enableSwitch;

    public AlertViewHolder2(android.view.View itemView) {
        super(itemView);
    }
}
