/*
 * Checks the age threshold of a storage helper and the product flavor built into this test run.
 */
package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    @Test
    public void ageThresholdIsATenthOfADay() {
        long now = System.currentTimeMillis();
        // 8,640,000 ms is 86,400,000 / 10, a tenth of a day; one second past it counts as older,
        // 8,000,000 ms does not, and a time a minute ahead does not.
        assertTrue(StorageUtils.isOlderThanOneDay(now - 8_640_000L - 1000));
        assertFalse(StorageUtils.isOlderThanOneDay(now - 8_000_000L));
        assertFalse(StorageUtils.isOlderThanOneDay(now + 60_000L));
    }

    @Test
    public void thisBuildIsThePrivarexAliProduct() {
        // The flavor holder and the app config must name the same product type.
        assertEquals(ProductType.PrivarexAli, FlavorHolder.flavor);
        assertEquals(FlavorHolder.flavor, AppConfig.productType);
    }
}
