package com.sylalor.now.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareManagerTest {

    @Test
    public void sharesThePngThroughTheAppFileProvider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ScreenShareManager(activity).shareBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), "card");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.sylalor.now.provider", uri.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "card.png").length() > 0);
    }
}
