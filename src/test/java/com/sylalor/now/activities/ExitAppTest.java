package com.sylalor.now.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {

    @Test
    public void closesAtOnce() {
        ExitApp exit = Robolectric.buildActivity(ExitApp.class).create().get();
        assertTrue(exit.isFinishing());
    }
}
