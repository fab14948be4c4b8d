/*
 * Robolectric test of the wallpaper hub and detail screens with a logged-in Parse user. The hub
 * fills the static wallpaperFragment.wallpaperList, and the item handed to the detail screen goes
 * through the static activityWallpaper.wallpaperItem. A like is checked both in the on-screen
 * count and in the user's likes relation on the server. The download is followed through the
 * granted permission callback to the saved file and the downloadedWallpaper preference.
 */
package com.sylalor.now.activities.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.parse.ParseUser;
import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.activities.AccountTest;
import com.sylalor.now.model.wallpaperItemLocal;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Counts entries of the current user's likes relation with this id, so the result is 0 or 1;
     * checked Parse exceptions are rethrown unchecked so the method can be used inside lambdas.
     */
    private static int likesOnServer(String id) {
        try {
            return ParseUser.getCurrentUser().getRelation("likes").getQuery().whereEqualTo("objectId", id).count();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void hubListsTheParseWallpapersAndTheDetailLikesAndDownloadsOne() {
        TestDevice.online();
        // A logged-in user is needed because likes are stored on that user's relation.
        AccountTest.logIn("demo@example.com", "demo1234");
        wallpaper hub = Robolectric.buildActivity(wallpaper_.class).setup().get();
        Await.until(() -> hub.pager.getAdapter() != null);
        assertEquals(2, wallpaperFragment.wallpaperList.size());
        wallpaperItemLocal item = wallpaperFragment.wallpaperList.get(0);

        activityWallpaper.wallpaperItem = item;
        activityWallpaper detail = Robolectric.buildActivity(activityWallpaper_.class).setup().get();
        TextView likes = detail.findViewById(R.id.txtLikeCount);
        // The detail is ready once its server object is fetched, shown by a non-null createdAt.
        Await.until(() -> detail.muslimNow_wallpaper1.getCreatedAt() != null);
        int before = Integer.parseInt(likes.getText().toString());
        int liked = likesOnServer(item.getObjectId());
        detail.findViewById(R.id.imLike).performClick();
        // A like toggles: with 5 shown and no like on the server the label becomes 6, and with a
        // like already there it becomes 4.
        assertEquals(before + (liked == 0 ? 1 : -1) + "", likes.getText().toString());
        // The server relation must flip too, from 0 to 1 or from 1 to 0.
        Await.until(() -> likesOnServer(item.getObjectId()) == 1 - liked);

        // download: the system grants the storage permission the screen asks for
        detail.findViewById(R.id.imDownloadWallpaper).performClick();
        // Robolectric shows no permission dialog, so the test delivers the granted result to the
        // screen directly.
        detail.onRequestPermissionsResult(activityWallpaper.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStorageDirectory(), "MuslimNow Wallpaper/" + detail.imageName);
        // The download is complete when the item's id appears in the downloadedWallpaper string.
        Await.until(() -> new MuslimNowParameters(detail).getString("downloadedWallpaper").contains(item.getObjectId()));
        assertTrue(saved.length() > 0);
    }
}
