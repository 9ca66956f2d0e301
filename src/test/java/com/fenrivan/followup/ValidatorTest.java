package com.fenrivan.followup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrivan.followup.util.Validator;

import org.junit.Test;

/** Validator.isBlank, the check the forms make before sending. */
public class ValidatorTest {

    @Test
    public void blankIsNullEmptyOrOnlyWhiteSpace() {
        assertTrue(Validator.isBlank(null));
        assertTrue(Validator.isBlank(""));
        assertTrue(Validator.isBlank(" \t\n"));
        assertFalse(Validator.isBlank(" 张三 "));
    }
}
