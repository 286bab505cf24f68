/*
 * Shows a contact page: it sets two fixed text lines, then requests the contact configuration from
 * the signed m3/page/contact_us path. An ActionHolder with code 8 handles the reply, and
 * contentContainer is kept as a field for later use.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickRouter;
import app.alerts.ActionHolder;
import app.http.NetworkTaskManager;

import app.net.UriBuilders;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;

public class ContactUsActivity extends AppCompatActivity {
    public static int DEFAULT_STATE;

    public LinearLayout contentContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(9, this));

        contentContainer = findViewById(R.id.ll_contact_layout);

        // 设置文本内容
        TextView text1 = findViewById(R.id.tv_text1);
        TextView text2 = findViewById(R.id.tv_text2);

        // Both text views are null-checked, so a layout without either id still opens.
        if (text1 != null) {
            text1.setText(R.string.txt_contact_us_cs_wechat);
        }
        if (text2 != null) {
            text2.setText(R.string.txt_contact_us_cs_phone);
        }

        // 获取联系方式配置
        Uri.Builder cb = UriBuilders.newBuilder();
        cb.appendPath("m3").appendPath("page").appendPath("contact_us");
        String url = AlertUtils.signUrl(cb);
        // The reply is keyed "contact_us" and goes to the ActionHolder rather than to this
        // activity.
        NetworkTaskManager.getInstance().fetchWithDefaults("contact_us", url, "GET",
                null, null, new ActionHolder(8, this));
    }

}
