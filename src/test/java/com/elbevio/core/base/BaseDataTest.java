/*
 * Checks that UpLoadResult turns a null JSON input into an empty array instead of failing.
 */
package com.elbevio.core.base;

import static org.junit.Assert.assertEquals;

import com.elbevio.core.request.UpLoadResult;

import org.junit.Test;

public class BaseDataTest {

    @Test
    public void nullJsonGivesAnEmptyArray() {
        assertEquals(0, new UpLoadResult().getJsonArray(null).length());
    }
}
