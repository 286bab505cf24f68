/*
 * Handles the report-user screen. Action 0 finishes the activity, and any other action validates
 * the form and submits a report. Submission checks the reason, the reported uid and the current
 * user's id in that order, stopping with a toast at the first one that is missing. The optional
 * description, contact and evidence are joined into one labelled supplement, the submit button is
 * disabled, and a signed URL with the form fields goes to the network task manager, whose result
 * reaches an ActionHolder with code 21.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.alerts.ActionHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.ReportUserActivity;

import java.util.LinkedHashMap;

/**
 * 举报用户页面点击事件处理，包含关闭页面和提交操作
 */
public final class ReportUserClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, set once in the constructor.
     */
    public final int action;
    public final ReportUserActivity activity;

    public ReportUserClickListener(ReportUserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReportUserActivity activity = this.activity;
        int action = this.action;

        switch (action) {
            case 0:
                // 关闭页面
                int defaultValue = ReportUserActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            default:
                // 校验必填字段后发起举报请求
                String reason = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.reasonInput);

                // The reason is read through the helper's trimmedText and must not be empty; it is
                // checked before anything else.
                if (reason.isEmpty()) {
                    Toast.makeText(activity, 2131954414, Toast.LENGTH_SHORT).show();
                    break;
                }
                // A null or empty target uid stops the submission with its own toast.
                if (activity.reportedUid == null || activity.reportedUid.isEmpty()) {
                    Toast.makeText(activity, 2131954419, Toast.LENGTH_SHORT).show();
                    break;
                }

                String myId = UserProfileHolder.getProfileInstance().getUserId();
                // The sender's id comes from the profile singleton; a null or empty value stops
                // the submission with a toast.
                if (myId == null || myId.isEmpty()) {
                    Toast.makeText(activity, 2131954415, Toast.LENGTH_SHORT).show();
                    break;
                }

                String description = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.descriptionInput);
                String contact = "";
                // The contact and evidence inputs are null-checked and default to an empty string;
                // the description input is read without that check.
                if (activity.contactInput != null)
                    contact = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.contactInput);
                String evidence = "";
                if (activity.evidenceInput != null)
                    evidence = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.evidenceInput);

                // 构建补充说明，用分号拼接各字段
                StringBuilder supplementBuilder = new StringBuilder();
                // Each non-empty part gets a label from a string resource, and "; " is added only
                // when text already exists. For example, with an empty description, contact "c"
                // and evidence "e", the result is contactLabel + "c; " + evidenceLabel + "e",
                // which never begins with a separator.
                if (!description.isEmpty()) {
                    supplementBuilder.append(activity.getString(2131954403)).append(description);
                }
                if (!contact.isEmpty()) {
                    if (supplementBuilder.length() > 0)
                        supplementBuilder.append("; ");
                    supplementBuilder.append(activity.getString(2131954407)).append(contact);
                }
                if (!evidence.isEmpty()) {
                    if (supplementBuilder.length() > 0)
                        supplementBuilder.append("; ");
                    supplementBuilder.append(activity.getString(2131954405)).append(evidence);
                }

                // The button is disabled before the request to block repeated submissions; nothing
                // in this listener enables it again.
                activity.submitButton.setEnabled(false);

                Uri.Builder uriBuilder = new Uri.Builder();
                SportsHelper.applyBaseUrl(uriBuilder);
                // The helper receives the segments "m3", "tipster", "report" and "u" for the
                // request path.
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(uriBuilder, "m3", "tipster", "report", "u");
                // signUrl turns the built URI into the final request string.
                String requestUrl = SportsHelper.signUrl(uriBuilder);

                // LinkedHashMap keeps insertion order, so the fields go out as target_uid, content
                // and then contact_value.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("target_uid", activity.reportedUid);
                params.put("content", reason);
                if (supplementBuilder.length() > 0) {
                    // The whole supplement, including description and evidence, is sent under
                    // contact_value; when it is empty the key is left out.
                    params.put("contact_value", supplementBuilder.toString());
                }

                // The task runs under the name "report_user", and its outcome is delivered to an
                // ActionHolder with code 21 bound to this activity.
                NetworkTaskManager.getInstance().submitTask(
                        "report_user", requestUrl, null, params,
                        new ActionHolder(21, activity));
                break;
        }
    }
}
