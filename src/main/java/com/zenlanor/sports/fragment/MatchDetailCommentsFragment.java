/*
 * Placeholder comments tab: onCreate reads the "match_id" argument, and onCreateView builds a
 * white scroll view in code, not from a layout, holding one text block that names the match.
 */
package com.zenlanor.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

/**
 * 赛事详情 - 评论 Tab（占位）.
 */
public class MatchDetailCommentsFragment extends Fragment {

    public String matchId;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getString("match_id");
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest int; 16 at density 1.5 gives 24.
     */
    public final int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        NestedScrollView scrollView = new NestedScrollView(requireContext(), null);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(0xFFFFFFFF);
        scrollView.setPadding(dp(16), dp(16), dp(16), dp(16));

        TextView tv = new TextView(requireContext());
        // A missing argument leaves matchId null, which string concatenation prints as "null".
        tv.setText("User Comments\n\nMatch ID: " + matchId + "\n\nThis section will display:\n• User comments\n• Match discussions\n• Fan reactions\n• Community insights\n• Live chat");
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        // Adds 8 dp of extra spacing to each line's normal height.
        tv.setLineSpacing(dp(8), 1.0f);

        scrollView.addView(tv);
        return scrollView;
    }
}
