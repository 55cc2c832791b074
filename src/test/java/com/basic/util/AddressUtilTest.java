package com.basic.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressUtilTest {

    /** A saved delivery address fills province, city and district from its area code. */
    @Test
    public void areaCodeNamesProvinceCityAndDistrict() {
        assertEquals("广东省", AddressUtil.getProvinceAddress("440305"));
        assertEquals("深圳市", AddressUtil.getCityAddress("440305"));
        assertEquals("南山区", AddressUtil.getAreaAddress("440305"));
        // A municipality has no city level: the city field repeats it.
        assertEquals("北京市", AddressUtil.getCityAddress("110105"));
        assertEquals("朝阳区", AddressUtil.getAreaAddress("110105"));
    }
}
