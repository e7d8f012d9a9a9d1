/*
 * Checks, under Robolectric, the FormValidator rules for phone numbers and SMS verify codes, the
 * check digit of ID card numbers, and that an EditText passed to limitInput drops whitespace from
 * its text.
 */
package com.norlatro.layout.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone, SMS code and ID card rules of the login extras. */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue(FormValidator.isPhoneNumber("13800138000"));
        assertTrue(FormValidator.isPhoneNumber("19912345678"));
        // This number has the right length, but its prefix 12 lies below the 13 to 19 range the
        // test name allows. The next two cases fail on length, with 10 and 12 digits.
        assertFalse(FormValidator.isPhoneNumber("12800138000"));
        assertFalse(FormValidator.isPhoneNumber("1380013800"));
        assertFalse(FormValidator.isPhoneNumber("138001380001"));
        assertFalse(FormValidator.isPhoneNumber(null));
    }

    @Test
    public void codesAreFourToSixDigits() {
        // checkVerifyCode returns an empty string for a valid code and a message to show
        // otherwise. Empty input gets its own prompt, while a wrong length or a non-digit gets the
        // second message.
        assertEquals("", FormValidator.checkVerifyCode("1234"));
        assertEquals("", FormValidator.checkVerifyCode("123456"));
        assertEquals("(MixSDK)请输入验证码", FormValidator.checkVerifyCode(""));
        assertEquals("(MixSDK)请输入正确的验证码", FormValidator.checkVerifyCode("123"));
        assertEquals("(MixSDK)请输入正确的验证码", FormValidator.checkVerifyCode("1234567"));
        assertEquals("(MixSDK)请输入正确的验证码", FormValidator.checkVerifyCode("12a4"));
    }

    @Test
    public void idCardsNeedTheirCheckDigit() {
        // The first two numbers differ only in the last character, the check digit, so only one of
        // them can match the seventeen digits before it.
        assertTrue(FormValidator.isIdCard("110101199003074477"));
        assertFalse(FormValidator.isIdCard("110101199003074478"));
        // A check digit of X passes in either case.
        assertTrue(FormValidator.isIdCard("11010519491231002x"));
        assertTrue(FormValidator.isIdCard("11010519491231002X"));
        // Seventeen characters are rejected, and so is a letter among the first seventeen.
        assertFalse(FormValidator.isIdCard("11010519491231002"));
        assertFalse(FormValidator.isIdCard("1101051949123100AX"));
    }

    @Test
    public void limitedInputTakesNoSpaces() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        FormValidator.limitInput(input);
        // The space and the tab inside text set in code are stripped too, so the limit is not only
        // on typed keys.
        input.setText("138 0013\t8000");
        assertEquals("13800138000", input.getText().toString());
    }
}
