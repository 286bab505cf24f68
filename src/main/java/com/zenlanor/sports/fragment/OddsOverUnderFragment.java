/*
 * Inflates the over/under odds layout, keeps references to its option rows and option icon, and
 * gives the first, third and fifth rows an OverUnderToggleListener carrying index 0, 1 or 2. The
 * effect of a tap is decided inside that listener, which is constructed with this fragment and so
 * can work with its public fields.
 */
package com.zenlanor.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;

import app.ui.handlers.OverUnderToggleListener;

public class OddsOverUnderFragment extends Fragment {
    /**
     * Public row references; of these, only the first, third and fifth rows get click listeners in
     * this class.
     */
    public LinearLayout firstOptionLayout, thirdOptionLayout, fifthOptionLayout;
    public LinearLayout secondOptionLayout, sixthOptionLayout;
    public ImageView optionIcon;
    /**
     * All three flags start as true when the fragment is created.
     */
    public boolean showFirstOption = true;
    public boolean showSecondOption = true;
    public boolean showThirdOption = true;
    public LinearLayout fourthOptionLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_odds_over_under, container, false);
        
        firstOptionLayout = view.findViewById(R.id.rl_ou_1x2);
        secondOptionLayout = view.findViewById(R.id.ll_ou_render_dtdjz);
        optionIcon = view.findViewById(R.id.iv_option_icon);
        
        TextView optionText = view.findViewById(R.id.option_text);
        TextView secondLeftColumnText = view.findViewById(R.id.second_left_column_text);
        TextView secondMiddleColumnText = view.findViewById(R.id.second_middle_column_text);
        TextView secondRightColumnText = view.findViewById(R.id.second_right_column_text);
        
        View secondColumnSpace = view.findViewById(R.id.second_column_space);
        View thirdColumnSpace = view.findViewById(R.id.third_column_space);
        View fourthColumnSpace = view.findViewById(R.id.fourth_column_space);
        
        TextView secondThirdColumnText = view.findViewById(R.id.second_third_column_text);
        TextView secondSecondColumnText = view.findViewById(R.id.second_second_column_text);
        TextView secondFirstColumnText = view.findViewById(R.id.second_first_column_text);
        
        View secondFifthColumnSpace = view.findViewById(R.id.second_fifth_column_space);
        View secondSixthColumnSpace = view.findViewById(R.id.second_sixth_column_space);
        View secondSeventhColumnSpace = view.findViewById(R.id.second_seventh_column_space);

        thirdOptionLayout = view.findViewById(R.id.rl_ou_dxq);
        fourthOptionLayout = view.findViewById(R.id.ll_ou_render_dsds);
        
        TextView rightFirstColumnText = view.findViewById(R.id.right_first_column_text);
    
        fifthOptionLayout = view.findViewById(R.id.rl_ou_spf);
        sixthOptionLayout = view.findViewById(R.id.ll_ou_render_qc);

        TextView sixthLeftColumnText = view.findViewById(R.id.sixth_left_column_text);

        // findViewById returns null when the inflated layout lacks the id, so each row gets a
        // listener only if it is present.
        if (firstOptionLayout != null) {
            // The second argument, 0, 1 or 2, is the only value that differs between the three
            // listeners.
            firstOptionLayout.setOnClickListener(new OverUnderToggleListener(this, 0));
        }
        if (thirdOptionLayout != null) {
            thirdOptionLayout.setOnClickListener(new OverUnderToggleListener(this, 1));
        }
        if (fifthOptionLayout != null) {
            fifthOptionLayout.setOnClickListener(new OverUnderToggleListener(this, 2));
        }
        
        return view;
    }
}
