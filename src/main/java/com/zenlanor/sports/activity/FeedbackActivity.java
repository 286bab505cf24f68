/*
 * Collects feedback text, an optional contact and a list of picked image URIs, and submits them as
 * one form request. onCreate binds the inputs, wires FeedbackClickListener codes 0 to 3 and
 * registers an activity-result launcher whose results go to a CallbackDispatcher. submitFeedback
 * builds the field map and a signed URL and hands them to NetworkTaskManager under the
 * "feedback_create" job.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;
import app.alerts.ActionHolder;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.FeedbackClickListener;

import org.json.JSONArray;

import app.net.UriBuilders;

import ui.listener.CallbackDispatcher;

/**
 * 意见反馈页
 */
public class FeedbackActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public static final int DEFAULT_MODE = 0;

    public EditText contentInput;
    public EditText contactInput;
    public LinearLayout imagesContainer;
    public FrameLayout addImageButton;

    /**
     * Whether this list is empty decides if an "images" field is sent; its entries are serialized
     * through new JSONArray at submit time.
     */
    public final ArrayList imageUris = new ArrayList<>();
    public ActivityResultLauncher imagePickerLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        findViewById(R.id.btn_back).setOnClickListener(new FeedbackClickListener(this, 0));
        findViewById(R.id.btn_help).setOnClickListener(new FeedbackClickListener(this, 1));

        contentInput = findViewById(R.id.et_content);
        contactInput = findViewById(R.id.et_contact);

        imagesContainer = findViewById(R.id.ll_images_container);
        addImageButton = findViewById(R.id.btn_add_image);
        addImageButton.setOnClickListener(new FeedbackClickListener(this, 2));

        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // it sits in onCreate.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(13, this));

        findViewById(R.id.btn_submit).setOnClickListener(new FeedbackClickListener(this, 3));
    }

    /**
     * The content is supplied by the caller, while the contact is read here from its input.
     */
    public final void submitFeedback(String content) {
        String contact = AppHelpers.trimmedText(contactInput);

        // 图片列表以 JSON 字符串放入 "images" 字段
        HashMap fields = AppHelpers.singleEntryMap("content", content);
        // An empty contact is left out of the form entirely rather than sent blank.
        if (!TextUtils.isEmpty(contact)) {
            fields.put("contact_value", contact);
        }
        if (!imageUris.isEmpty()) {
            fields.put("images", new JSONArray(imageUris).toString());
        }

        Uri.Builder builder = UriBuilders.newBuilder();
        AppHelpers.appendThreePathsAndUserId(builder, "m3", "feedback", "create", "u");
        String url = SportsHelper.signUrl(builder);

        NetworkTaskManager taskManager = NetworkTaskManager.getInstance();
        // The response is handled by the ActionHolder created with code 13 and this activity.
        taskManager.submitTask("feedback_create", url, null, fields,
                new ActionHolder(13, this));
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 16 dp gives 44 px and 10 dp gives 27.5,
     * rounded to 28.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
