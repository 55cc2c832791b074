package com.basic.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /** A second tap within half a second is dropped, so one double tap opens one screen. */
    @Test
    public void fastSecondTapIsDropped() {
        // A tap of another test may stand last; this one starts the count.
        CommonUtil.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(CommonUtil.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(CommonUtil.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(CommonUtil.isFastDoubleClick());
    }

    /** The wallet shows cents from the server as yuan and sends a withdrawal back in cents. */
    @Test
    public void balanceConvertsBetweenCentsAndYuan() {
        assertEquals(35, CommonUtil.convertToRealBalance(3500));
        assertEquals(3500, CommonUtil.convertToServerBalance(35));
        // 0.29 yuan is 28.999... in binary; it must still be 29 cents.
        assertEquals(29, CommonUtil.convertToServerBalance(0.29));
    }

    /** Weights show with one decimal, rounded half up, and the curve's axis ends match despite float noise. */
    @Test
    public void weightAndTemperatureValuesRound() {
        assertEquals("55.6", CommonUtil.convertRate(55.55f));
        assertEquals("60.0", CommonUtil.convertRate(60f));
        assertEquals(CommonUtil.floatToInt(35.5f, 2), CommonUtil.floatToInt(35.499996f, 2));
        assertEquals(3646, CommonUtil.floatToInt(36.456f, 2));
        assertEquals("23.44", CommonUtil.convertTemperature(23.4375f));
    }

    /** Sign-up accepts well-formed accounts and passwords only. */
    @Test
    public void accountAndPasswordRules() {
        assertTrue(CommonUtil.isEmail("user.name+tag@example.co.uk"));
        assertFalse(CommonUtil.isEmail("user@localhost"));
        assertTrue(CommonUtil.isMobilePhoneNum("13800138000"));
        assertFalse(CommonUtil.isMobilePhoneNum("138-0013"));
        assertTrue(CommonUtil.isPassword("abc123"));
        assertFalse(CommonUtil.isPassword("abc12"));
        assertFalse(CommonUtil.isPassword("abc 1234"));
    }

    /** A password handed over by another app is read back as it was encrypted. */
    @Test
    public void decryptsAPasswordEncryptedWithTheSharedKey() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("SECRET_KEY_16CHR".getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal("pässwort1".getBytes("UTF-8"));
        assertEquals("pässwort1", SecretUtil.decrypt("SECRET_KEY_16CHR", encrypted));
    }
}
