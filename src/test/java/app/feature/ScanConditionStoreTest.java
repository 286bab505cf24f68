/*
 * Robolectric test that custom scan conditions saved through ScanConditionStore are read back
 * intact by a second store on the same activity, and that they stay out of the ordinary condition
 * list.
 */
package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanConditionStoreTest {

    @Test
    public void customConditionsRoundTripApartFromTheOthers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScanConditionStore store = new ScanConditionStore(activity);
        ScanCondition condition = new ScanCondition("high scoring");
        condition.setCustom(true);
        condition.addRule(new ScanRule());
        ArrayList<ScanCondition> list = new ArrayList<>();
        list.add(condition);
        // Saving goes through a static method that takes the store.
        ScanConditionStore.saveCustomConditions(store, list);

        // A new store instance must read the stored data, not the first store's memory.
        ArrayList<ScanCondition> loaded = new ScanConditionStore(activity).loadCustomConditions();
        assertEquals(1, loaded.size());
        assertEquals(condition.getId(), loaded.get(0).getId());
        assertEquals("high scoring", loaded.get(0).getName());
        assertTrue(loaded.get(0).isCustom());
        assertEquals(1, loaded.get(0).getRules().size());
        // The ordinary list stays empty after a custom save.
        assertTrue(store.loadConditions().isEmpty());
    }
}
