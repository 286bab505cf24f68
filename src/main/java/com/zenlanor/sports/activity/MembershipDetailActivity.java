/*
 * Shows a membership card screen whose title, validity line, benefit text and privilege text
 * depend on the user type reported by UserProfileHolder. Black- or red-card users get a formatted
 * expiry date, while other users get the common card texts with the validity line hidden. The
 * toolbar navigation and the privilege card each get a MembershipDetailClickListener told apart by
 * codes 0 and 1.
 */
package com.zenlanor.sports.activity;

import app.alerts.PredictionUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlanor.sports.R;

import app.prefs.UserProfileHolder;

import app.listeners.MembershipDetailClickListener;

public class MembershipDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public static final int defaultMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new MembershipDetailClickListener(this, 0));

        TextView tvCardTitle = findViewById(R.id.tv_card_title);
        TextView tvCardValidity = findViewById(R.id.tv_time);
        TextView tvCardBenefit = findViewById(R.id.tv_card_benefit);
        View venueSection = findViewById(R.id.privilege_card);
        TextView tvPrivilege = findViewById(R.id.tv_privilege);

        UserProfileHolder profile = UserProfileHolder.getProfileInstance();
        // A user passing both checks gets the black card, since isUserTypeTwoOrAbove is tested
        // first in the title choice.
        boolean hasVip = profile.isUserTypeTwoOrAbove() || profile.isUserTypeThree();
        if (hasVip) {
            int titleRes = profile.isUserTypeTwoOrAbove() ? R.string.card_identifier_black : R.string.card_identifier_red;
            tvCardTitle.setText(titleRes);
            String expireTime = profile.getExpireTime();
            // A null or empty expiry time gives an empty date inside the validity string instead
            // of calling the formatter.
            String expireDate = (expireTime != null && !expireTime.isEmpty())
                    ? PredictionUtils.formatDateTime(expireTime, "yyyy-MM-dd") : "";
            tvCardValidity.setText(getString(R.string.card_validity_quantity, expireDate));
            tvCardBenefit.setVisibility(View.GONE);
            tvPrivilege.setText(R.string.card_privilege);
        } else {
            tvCardTitle.setText(R.string.card_identifier_common);
            // Hidden rather than emptied, so the common card takes no space for a validity line.
            tvCardValidity.setVisibility(View.GONE);
            tvCardBenefit.setText(R.string.card_benefit_common);
            tvPrivilege.setText(R.string.card_privilege_common);
        }

        venueSection.setOnClickListener(new MembershipDetailClickListener(this, 1));
    }
}
