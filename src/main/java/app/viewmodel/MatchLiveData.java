package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenlanor.sports.Model.Match;

/**
 * The match detail screen's shared view model: the current match (matchData, also named match)
 * and the loaded score distribution, observed by the detail tabs.
 */
public final class MatchLiveData extends ViewModel {
    public final MutableLiveData<Match> matchData = new MutableLiveData<>();
    public final MutableLiveData<Match> match = matchData;
    public final MutableLiveData<Match> currentMatch = matchData;
    public final MutableLiveData<Match> matchLoaded = matchData;
    public final MutableLiveData distributionData = new MutableLiveData();
}
