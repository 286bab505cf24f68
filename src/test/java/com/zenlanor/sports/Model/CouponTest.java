package com.zenlanor.sports.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlanor.sports.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void readsDefaultsExpiryAndLabels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Coupon plain = Coupon.fromJson(new JSONObject("{\"applicable_types\":null,\"expires_at\":\"2000-01-01 00:00:00\"}"));
        assertEquals(Coupon.TYPE_FIXED_AMOUNT, plain.type);
        assertTrue(plain.isUsable());
        assertNull(plain.applicableTypes);
        assertTrue(plain.isExpired());
        assertEquals(context.getString(R.string.tx_coupon_applicable_all), plain.getApplicableLabel(context));

        Coupon percent = Coupon.fromJson(new JSONObject(
                "{\"type\":2,\"discount_value\":15.8,\"applicable_types\":\"vip,coin,vip\",\"status\":9,\"expires_at\":\"soon\"}"));
        assertFalse(percent.isExpired());
        assertEquals(context.getString(R.string.tx_coupon_label_percentage, 15), percent.getDisplayLabel(context));
        assertEquals(context.getString(R.string.tx_coupon_applicable_prefix, context.getString(R.string.common_vip)
                + " / " + context.getString(R.string.tx_coupon_applicable_coin_pack)), percent.getApplicableLabel(context));
        assertEquals(context.getString(R.string.tx_coupon_status_unused), percent.getStatusLabel(context));
    }
}
