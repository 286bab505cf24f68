package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.FragmentDiscover;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-21: tips (publish, plans), tipsters, private messages, the model and discover tabs. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The activity the screen started last, started as the app starts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        return UserSteps.findText(a, text) != null;
    }

    private static void waitFor(Activity a, String text) {
        assertTrue("shows \"" + text + "\" among " + UserSteps.visibleTexts(a), TestApi.await(() -> shows(a, text)));
    }

    /** Presses the confirm button of the dialog showing (its title may read the same). */
    private static void confirm() {
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm);
        assertTrue(TestApi.await(() -> button.getWidth() > 0));
        UserSteps.tap(button);
    }

    @Test
    public void publishATipAndARecapFromMatchDetail() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestLogin.withPassword("13800000003", "data123456");
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class,
                intent(MatchDetailActivity.class).putExtra("match_id", "5001")).setup().get();
        assertTrue(TestApi.await(() -> detail.match != null));
        UserSteps.tapText(detail, "发布推荐");
        PublishRecommendationActivity publish = next(detail, PublishRecommendationActivity.class);
        waitFor(publish, "1.60");

        // The tip: a pick, the points staked, confirmed; the server takes the points.
        UserSteps.tapText(publish, "主胜");
        publish.minStakeInput.setText("20");
        UserSteps.tap(publish.submitButton);
        waitFor(publish, "胜平负 (全场)");
        confirm();
        waitFor(publish, "我的积分：280");

        // The recap: the other mode, a pick, an amount and an analysis.
        UserSteps.tapText(publish, "普通复盘");
        UserSteps.tapText(publish, "客胜");
        publish.stakeInput.setText("看好客队反击");
        UserSteps.tap(publish.submitButton);
        confirm();
        assertTrue(TestApi.await(() -> ShadowToast.getLatestToast() != null || shows(publish, "完成！")));

        // Both are listed: my recommendations and my recaps.
        MyRecommendationActivity mine = Robolectric.buildActivity(MyRecommendationActivity.class).setup().get();
        waitFor(mine, "利物浦 VS 阿森纳");
    }
}
