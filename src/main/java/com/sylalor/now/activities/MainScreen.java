/*
 * Entry activity. Until WizardFilled is stored it routes to the setup wizard. Otherwise it builds
 * the tool grid and hands the adapter the application object and the language setting. Each resume
 * redraws the grid and asks MuslimNowReciever to recalculate. The public static p is replaced on
 * every afterViews and is shared with other classes. The permission result, the no-space toast and
 * the problem report are entry points reached from the grid's tasks or from other screens.
 */
package com.sylalor.now.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.activities.books.BooksLibrary;
import com.sylalor.now.activities.cards.Cards;
import com.sylalor.now.activities.wallpapers.wallpaper_;
import com.sylalor.now.activities.youtube.YouTubeLists;
import com.sylalor.now.adapters.MainRViewAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.debugSystem.ExceptionParseClass;
import com.sylalor.now.model.MainScreenItem;
import com.sylalor.now.pFajrAlarm.mainFajrAlarm_;
import com.sylalor.now.pFajrAlarm.settingFajrAlarm;
import com.sylalor.now.popUp.PopupManager;
import com.sylalor.now.ranking.RankingSystem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * The launcher: the grid of the app's tools, and buttons for what the grid does not hold. The
 * first start goes to the setup wizard.
 */
@EActivity(R.layout.main_screen)
public class MainScreen extends AppCompatActivity {
    public static MuslimNowParameters p;

    @ViewById
    RecyclerView rvMain;

    @AfterViews
    void afterViews() {
        // Installed first, so a crash in any later step goes to ExceptionHandler. It replaces the
        // process-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        p = new MuslimNowParameters(this);
        if (!p.getBoolean("WizardFilled", false)) {
            startActivity(new Intent(this, SettingsWizard_.class));
            // Finishing removes the launcher from the back stack during setup, and the return
            // skips building the grid.
            finish();
            return;
        }
        // Set before the adapter exists, so that tile clicks can reach the application object.
        MainRViewAdapter.app = (MuslimNowApp) getApplication();
        // The order is the one MainRViewAdapter's switch gives each tile.
        ArrayList<MainScreenItem> items = new ArrayList<>();
        items.add(new MainScreenItem(R.drawable.main_azkar, getString(R.string.main_azkar), true, Azkar.TAG));
        items.add(new MainScreenItem(R.drawable.main_quran, getString(R.string.main_quran), true, listenQuran.TAG));
        items.add(new MainScreenItem(R.drawable.main_ramadan, getString(R.string.main_ramadan), true, emsakiaRamadan.TAG));
        items.add(new MainScreenItem(R.drawable.main_qibla, getString(R.string.main_qibla), true, Qibla.TAG));
        items.add(new MainScreenItem(R.drawable.main_youtube, getString(R.string.main_youtube), true, YouTubeLists.TAG));
        items.add(new MainScreenItem(R.drawable.main_cards, getString(R.string.main_cards), true, Cards.TAG));
        items.add(new MainScreenItem(R.drawable.main_books, getString(R.string.main_books), true, BooksLibrary.TAG));
        items.add(new MainScreenItem(R.drawable.main_nearest_mosque, getString(R.string.main_nearest_mosque), true, NeareastMosque.TAG));
        items.add(new MainScreenItem(R.drawable.main_fajr_alarm, getString(R.string.main_fajr_alarm), true, settingFajrAlarm.TAG));
        items.add(new MainScreenItem(R.drawable.main_about, getString(R.string.main_about), true, AboutUs.TAG));
        // Three columns: the ten tiles fill three full rows and leave one tile in the fourth.
        rvMain.setLayoutManager(new GridLayoutManager(this, 3));
        // The stored language index defaults to 0.
        rvMain.setAdapter(new MainRViewAdapter(this, items, p.getInt("language", 0)));
        // The extra opens the report dialog only after the grid is built.
        if (getIntent().getBooleanExtra("reportProblem", false))
            reportProblem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges clear once a tool's screen stored its key.
        if (rvMain != null && rvMain.getAdapter() != null)
            rvMain.getAdapter().notifyDataSetChanged();
        // The receiver's recalculation (key 0) arms the prayer alarms and the ongoing notification.
        sendBroadcast(new Intent(this, MuslimNowReciever.class).putExtra(MuslimNowReciever.KEYMAIN, 0));
    }

    /** The unzip tasks call this from their worker thread. */
    @UiThread
    public void noSpaceToast() {
        Toast.makeText(this, R.string.noStorageSpace, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request of the grid's downloads; a tap on the tile tries again.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            Toast.makeText(this, R.string.needPermissionStorage, Toast.LENGTH_LONG).show();
    }

    /** Sent from the rating screen after a dislike: the user's words go to the bug reports. */
    void reportProblem() {
        final EditText edtProblem = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_report_problem)
                .setMessage(R.string.Please_let_us)
                .setView(edtProblem)
                .setPositiveButton(R.string.main_send, (dialog, which) -> {
                    // The description is sent even when empty. It is saved in the background with
                    // no callback, so a failed send is silent.
                    ExceptionParseClass report = new ExceptionParseClass();
                    report.setDesc(edtProblem.getText().toString());
                    report.setModel(android.os.Build.MODEL);
                    report.setRelease(android.os.Build.VERSION.RELEASE);
                    report.saveInBackground();
                })
                .show();
    }

    @Click
    void btnSettings() {
        startActivity(new Intent(this, Settings_.class));
    }

    @Click
    void btnWallpapers() {
        startActivity(new Intent(this, wallpaper_.class));
    }

    @Click
    void btnAccount() {
        // The account button opens login when no Parse user is signed in, and the profile
        // otherwise.
        startActivity(new Intent(this, ParseUser.getCurrentUser() == null ? loginPage_.class : profileUser_.class));
    }

    @Click
    void btnPoints() {
        startActivity(new Intent(this, pointSystem_.class));
    }

    @Click
    void btnFajrAlarm() {
        startActivity(new Intent(this, mainFajrAlarm_.class));
    }

    PopupManager sharePopup;

    @Click
    void btnShare(View v) {
        // The popup is built once and reused. Its click always shares the fixed app text through
        // the system chooser.
        if (sharePopup == null) sharePopup = new PopupManager(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.main_share_text));
                startActivity(Intent.createChooser(share, getString(R.string.shareapp)));
            }
        });
        sharePopup.showAndToggleShareNetworks(v);
    }

    @Click
    void btnRate() {
        // Rating is handed entirely to RankingSystem.
        RankingSystem.ShowGooglePlusAndGooglePlayRank(this);
    }

    @Click
    void btnLikeUs() {
        RankingSystem.ShowFacebookRankNoLogin(this);
    }
}
