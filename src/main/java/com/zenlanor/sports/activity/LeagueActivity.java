package com.zenlanor.sports.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentLeague;

/**
 * League browser opened from the match tab menu: hosts FragmentLeague, which draws its own header with
 * the back button and finishes this activity from it.
 */
public class LeagueActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentLeague())
                    .commit();
        }
    }
}
