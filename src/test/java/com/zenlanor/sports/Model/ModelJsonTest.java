/*
 * Parses JSON into the model types and checks how each reader treats absent keys, JSON nulls,
 * nested objects and stray array entries. It also checks the flags and the signed goal difference
 * of a league table row.
 */
package com.zenlanor.sports.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The runner provides a working org.json for these JVM tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void alertSubscriptionReadsDefaultsNullsAndTrigger() throws Exception {
        // No status, phase or scope_type is given, so the asserts pin the defaults: phase pre,
        // active, match scope. A null end_reason stays null, and a null age becomes -1.
        AlertSubscription s = AlertSubscription.fromJson(new JSONObject(
                "{\"id\":\"a1\",\"end_reason\":null,\"age\":null,\"channels\":[\"push\"],"
                        + "\"trigger\":{\"type\":\"odds\",\"params\":{\"mk\":\"ah\"}}}"));
        assertEquals("pre", s.phase);
        assertTrue(s.isActive());
        assertTrue(s.isMatch());
        assertNull(s.endReason);
        assertEquals(-1, s.ageSeconds);
        assertEquals("ah", s.triggerMk);
        assertEquals("push", s.channels.get(0));
        // scope_type league turns isMatch off.
        AlertSubscription ended = AlertSubscription.fromJson(new JSONObject(
                "{\"status\":\"ended\",\"condition_id\":\"c9\",\"scope_type\":\"league\"}"));
        assertTrue(ended.isEnded());
        assertFalse(ended.isMatch());
        assertEquals("c9", ended.conditionId);
    }

    @Test
    public void kemusanListReadsEachMatchWithItsModelEntries() throws Exception {
        // The pgo array holds one object and the string x, and the list size of 1 shows that the
        // non-object entry is skipped. In the entry, mt 0 gives a null latest match time and is2 1
        // gives true.
        java.util.List<KemusanMatch> list = KemusanMatch.parse(new JSONObject(
                "{\"data\":[{\"id\":\"5001\",\"home\":\"利物浦\",\"away\":\"阿森纳\",\"pgo\":["
                        + "{\"ln\":2.5,\"pr\":61,\"gf\":7,\"mt\":0,\"is2\":1,\"lgt\":null},\"x\"]}]}"));
        assertEquals(1, list.size());
        assertEquals("利物浦", list.get(0).match.getHome());
        assertEquals(1, list.get(0).pgoList.size());
        KemusanMatch.Pgo pgo = list.get(0).pgoList.get(0);
        assertEquals(2.5f, pgo.line, 0f);
        assertEquals(61, pgo.prob);
        assertEquals(7, pgo.gongfang);
        assertNull(pgo.matchTimeLatest);
        assertTrue(pgo.isSecond);
        assertNull(pgo.lastGoalTime);
        // An object without a data key yields an empty list rather than an exception.
        assertTrue(KemusanMatch.parse(new JSONObject("{}")).isEmpty());
    }

    @Test
    public void leagueTableSignsOnlyPositiveGoalDifference() {
        // Worked values: 3 gives +3 and 0 gives 0 without a sign; promotion type 3 counts as
        // relegation and not promotion.
        LeagueTableItem item = new LeagueTableItem();
        item.goalDifference = 3;
        assertEquals("+3", item.getGoalDifferenceString());
        item.goalDifference = 0;
        assertEquals("0", item.getGoalDifferenceString());
        item.promotionType = 3;
        assertTrue(item.isRelegation());
        assertFalse(item.isPromotion());
    }
}
