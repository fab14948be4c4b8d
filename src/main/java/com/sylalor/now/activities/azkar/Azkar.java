/*
 * Shows six azkar pages in a pager that stays in step with a radio-button bar, plus an audio
 * player and playlist built from a bundled JSON list of sounds. onCreate applies the saved
 * language, fills the shared static sound list through getListOfSounds, then wires the pager,
 * radio group, playlist and player controls. mediaPlayer(...) plays a local file into the shared
 * static MediaPlayer, and the UpdateTrackTime runnable moves the seek bar every 100 ms. Each stop
 * path (back, pause, playlist, completion) stops the player and removes that runnable.
 * checkStorageSpace reports where downloads can go and may start the storage permission flow that
 * onRequestPermissionsResult answers.
 */
package com.sylalor.now.activities.azkar;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mopub.mobileads.MoPubInterstitial;
import com.sylalor.now.AzkarUtils.AzkarPagerAdapter;
import com.sylalor.now.AzkarUtils.AzkarSounds.AzkarDownloadAsync;
import com.sylalor.now.AzkarUtils.AzkarSounds.AzkarSoundsListAdapter;
import com.sylalor.now.AzkarUtils.AzkarSounds.AzkarSoundsModel;
import com.sylalor.now.AzkarUtils.TempValues.AzkarGetArrays;
import com.sylalor.now.AzkarUtils.TempValues.AzkarTempValues;
import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.Settings_;
import com.sylalor.now.adsmob.InterstitialAdManager;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.AdsUtils;
import com.sylalor.now.generalUTILS.Schedular;
import com.sylalor.now.generalUTILS.UTils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Azkar extends FragmentActivity {


	ImageView imBack, imgSettings;
	RadioButton radioSaba7, radioMasa2, radioMonawa, radioSleep, radioSettings,
			radioSalah;
	RadioGroup radioGroup2;
	public AzkarPagerAdapter azkarTabsAdapter;
	public ViewPager azkarTabsPager;
	FragmentManager fm;
	AzkarDownloadAsync azkarDownloadAsync;
	AzkarSoundsListAdapter azkarSoundsListAdapter;
	ListView listView;
	public static AzkarGetArrays azArrays;
	File directorySoundsInternal, directorySoundsExternal;

	MuslimNowApp app;
	String path;
	/**
	 * Static, so it is shared by every instance and outlives the activity; getListOfSounds clears
	 * and refills it, and the playlist adapter is built over this same list object.
	 */
	public static List<AzkarSoundsModel> allSoundsAzkar = new ArrayList<AzkarSoundsModel>();

	/**
	 * Drives the UpdateTrackTime loop; it is bound to the thread that constructs the activity, so
	 * posted callbacks run there.
	 */
	private Handler updateProgressHandler = new Handler();
	/**
	 * Position and duration of the current track in milliseconds, cast to int when handed to the
	 * seek bar.
	 */
	double startTime, finalTime;
	public static int tempPlayItem = 10000;

	ImageView imagePlay, imagePlaylistBack, imageShowPlaylist, imagePause,
			imageBack;
	RelativeLayout relativeAzkarPlayer, rlPlayer;
	SeekBar playerProgress;
	/**
	 * One player shared by all instances; mediaPlayer(...) resets it before each track, so only
	 * one track plays at a time.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public static MuslimNowParameters p;
	TextView txtActivityTitle, textTrackTitle;
	Schedular sh;

	public static String TAG = "Azkar";
	MoPubInterstitial mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_azkar);


		p = new MuslimNowParameters(Azkar.this);
		p.setBoolean(true,TAG);
		sh = new Schedular(this);
		/*
		 * Language based layout direction.
		 */
		String[] languageTags = getResources().getStringArray(R.array.languages_tag);
		// The saved language index, defaulting to 0, selects which tag from languages_tag is
		// passed to changeLocale.
		changeLocale(this, languageTags[p.getInt("language",0)]);
		/*
		 * Intialize UncaughtExceptionHandler.
		 */
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		
		app = (MuslimNowApp) getApplication();
		app.reportScreen("Azkar");

		imBack = (ImageView) findViewById(R.id.imBack);
		imBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps as onBackPressed, so leaving by this button also ends playback and
				// the seek bar loop.
				Azkar.super.onBackPressed();
				mediaPlayer.stop();
				updateProgressHandler.removeCallbacks(UpdateTrackTime);
			}
		});

		imgSettings = (ImageView) findViewById(R.id.imgSettings);
		imgSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Azkar.this, Settings_.class));
			}
		});

		// Internal and external folders use the same relative path; they are only created by
		// mkdirs in checkStorageSpace and onRequestPermissionsResult.
		directorySoundsInternal = new File(getFilesDir().toString()
				+ "/Muslim Now/AzkarSounds/");
		directorySoundsExternal = new File(getExternalFilesDir(null).toString()
				+ "/Muslim Now/AzkarSounds/");
		azArrays = new AzkarGetArrays(this);
		// Must run before the playlist adapter further down is created, because that adapter is
		// given allSoundsAzkar.
		getListOfSounds();

		/*
		 * Tabs pager
		 */
		fm = getSupportFragmentManager();

		azkarTabsPager = (ViewPager) findViewById(R.id.azkarTabsPager);
		// Six pages match radio positions 0 to 5; an offscreen limit of 5 keeps all six pages
		// alive while swiping.
		azkarTabsAdapter = new AzkarPagerAdapter(fm, 6);
		azkarTabsPager.setAdapter(azkarTabsAdapter);
		azkarTabsPager.setOffscreenPageLimit(5);

		radioSaba7 = (RadioButton) findViewById(R.id.radioSaba7);
		radioMasa2 = (RadioButton) findViewById(R.id.radioMasa2);
		radioSalah = (RadioButton) findViewById(R.id.radioSalah);
		radioMonawa = (RadioButton) findViewById(R.id.radioFav);
		radioSleep = (RadioButton) findViewById(R.id.radioSleep);
		radioSettings = (RadioButton) findViewById(R.id.radioSettings);

		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		// The initial check happens before the listener is attached, so it does not run the
		// listener while relativeAzkarPlayer is still unassigned.
		radioGroup2.check(R.id.radioSaba7);
		radioGroup2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						int position;
						switch (checkedId) {
						case R.id.radioSaba7:
							/*
							 * Show Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.VISIBLE);
							position = 0;
							// This guard ends the loop between the two listeners: setCurrentItem
							// fires onPageSelected, which checks the same radio and calls this
							// listener again, and on that second call the pager is already at
							// position.
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;
						case R.id.radioMasa2:
							/*
							 * Show Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.VISIBLE);
							position = 1;
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;
						case R.id.radioSalah:
							/*
							 * Show Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.VISIBLE);
							position = 2;
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;
						case R.id.radioFav:
							/*
							 * Show Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.VISIBLE);
							position = 3;
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;
						case R.id.radioSleep:
							/*
							 * Show Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.VISIBLE);
							position = 4;
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;
						// Only the settings tab hides the player bar; every other tab shows it.
						case R.id.radioSettings:
							/*
							 * Hide Sound Player.
							 */
							relativeAzkarPlayer.setVisibility(View.GONE);
							position = 5;
							if (azkarTabsPager.getCurrentItem() != position) {
								azkarTabsPager.setCurrentItem(position);
							}
							break;

						}
					}
				});

		azkarTabsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Mirrors the radio listener so that swiping moves the checked button, e.g. swiping to
			// page 4 checks radioSleep.
			public void onPageSelected(int pos) {
				Log.d("pos", Integer.toString(pos));
				switch (pos) {
				case 0:
					radioSaba7.setChecked(true);
					break;
				case 1:
					radioMasa2.setChecked(true);
					break;
				case 2:
					radioSalah.setChecked(true);
					break;
				case 3:
					radioMonawa.setChecked(true);
					break;
				case 4:
					radioSleep.setChecked(true);
					break;
				case 5:
					radioSettings.setChecked(true);
					break;
				}
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Built over the shared allSoundsAzkar list, together with the saved language index.
		azkarSoundsListAdapter = new AzkarSoundsListAdapter(this,
				allSoundsAzkar, path, p.getInt("language", 0));
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(azkarSoundsListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		relativeAzkarPlayer = (RelativeLayout) findViewById(R.id.relativeAzkarPlayer);
		imagePlay = (ImageView) findViewById(R.id.imagePlay);
		// Swaps the tab pager for the playlist; imagePlaylistBack below reverses exactly these
		// four visibility changes.
		imagePlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				azkarTabsPager.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				imagePlay.setVisibility(View.GONE);
				imagePlaylistBack.setVisibility(View.VISIBLE);
			}
		});

		imagePlaylistBack = (ImageView) findViewById(R.id.imagePlaylistBack);
		imagePlaylistBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listView.setVisibility(View.GONE);
				azkarTabsPager.setVisibility(View.VISIBLE);
				imagePlaylistBack.setVisibility(View.GONE);
				imagePlay.setVisibility(View.VISIBLE);
			}
		});

		textTrackTitle = (TextView) findViewById(R.id.textTrackTitle);
		txtActivityTitle= (TextView) findViewById(R.id.txtActivityTitle);
		// Needs textTrackTitle and txtActivityTitle, which are looked up on the two lines just
		// above.
		changeLocaleFonts();

		callPrepareAds(true);
	}

	/**
	 * For non-premium users each call creates a new interstitial and starts loading it; the show
	 * flag is passed on to the listener built by AdsUtils.
	 */
	private void callPrepareAds(Boolean show) {
		Log.d(TAG, "MoPub | Preparing Ad");
		if (!InterstitialAdManager.isPremium(this)) {

			mInterstitial = new MoPubInterstitial(Azkar.this,"YOUR_MOPUB_AD_UNIT_ID");
			mInterstitial.setInterstitialAdListener(AdsUtils.createMoPubInterstatialListener(mInterstitial,show));
			mInterstitial.load();
		} else {
			Log.d(TAG, "MoPub | Premuim User");
		}
	}

	/**
	 * Shows the interstitial only when it is loaded; otherwise a new load starts with show set to
	 * true.
	 */
	private void callShowAds() {
		if (!InterstitialAdManager.isPremium(this)) {
			if (mInterstitial != null && mInterstitial.isReady()) {
				Log.d(TAG,"MoPub | Calling ShowAd");
				mInterstitial.show();

			} else {
				Log.d(TAG,"MoPub | Status => Not Ready Or Null");
				callPrepareAds(true);

			}
		} else {
			Log.d(TAG, "MoPub | Premuim User");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stopping the player and removing the callback ends the seek bar loop, which would
		// otherwise keep reposting itself.
		mediaPlayer.stop();
		updateProgressHandler.removeCallbacks(UpdateTrackTime);
	}

	/**
	 * Returns 1 if internal storage has more than 10240 bytes free; otherwise 2 if external
	 * storage does, 0 if neither, or 3 on API 23 and up when storage permissions are missing,
	 * after showing the permission dialog. For example, 8000 bytes free internally and 50000
	 * externally, with permissions held, gives 2. It creates the internal sound folder first.
	 */
	public int checkStorageSpace() {
		directorySoundsInternal.mkdirs();
		File interalPath = new File(getFilesDir().getAbsoluteFile().toString());
		Long free_space_int = interalPath.getFreeSpace();
		Log.d("free space Internal", Long.toString(free_space_int));

		if (free_space_int > 10240l)
			return 1;
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Runtime storage permissions are only checked from API 23
				if (UTils.permissionCheck(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& UTils.permissionCheck(this,
								Manifest.permission.READ_EXTERNAL_STORAGE)) {
					File externalPath = new File(getExternalFilesDir(null)
							.toString());
					Long free_space_ext = externalPath.getFreeSpace();
					Log.d("free space External", Long.toString(free_space_ext));

					if (free_space_ext > 10240l)
						return 2;
					else
						return 0;
				} else {
					// The permission answer arrives later in onRequestPermissionsResult; the
					// caller receives 3 meaning no location is usable yet.
					grantExternalPermission();
					return 3;
				}
			} else {
				File externalPath = new File(getExternalFilesDir(null)
						.toString());
				Long free_space_ext = externalPath.getFreeSpace();
				Log.d("free space External", Long.toString(free_space_ext));

				if (free_space_ext > 10240l)
					return 2;
				else
					return 0;
			}

		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	public void grantExternalPermission() {
		UTils.show2OptionsDialoge(this, getString(R.string.needPermissionStorage),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UTils.permissionGrant(Azkar.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									0);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getString(R.string.yes), getString(R.string.cancel));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Code 0 is the code both dialogs use. A grant creates the external sound folder; a denial
		// shows a try-again dialog that requests with the same code, so the cycle repeats until
		// the user grants or cancels.
		switch (requestCode) {
		case 0: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				directorySoundsExternal.mkdirs();

			} else {
				UTils.show2OptionsDialoge(this,
						getString(R.string.needPermissionStorage),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								UTils.permissionGrant(Azkar.this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										0);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, getString(R.string.try_again),
						getString(R.string.cancel));
			}
		}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Azkar alarms are scheduled again both when the screen starts and when it pauses.
		sh.setAzkarAlarms();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sh.setAzkarAlarms();
	}

	/**
	 * Rebuilds three parallel lists from the asset AzkarSounds.json: for each entry under
	 * "results", one model goes into allSoundsAzkar and, at the same index, 0 into soundsDownload
	 * and false into soundsDownloadPresent. Clearing all three first keeps the indexes aligned
	 * across repeated calls. On a JSONException the lists keep the entries added before the
	 * failure.
	 */
	public void getListOfSounds() {
		allSoundsAzkar.clear();
		AzkarTempValues.soundsDownload.clear();
		AzkarTempValues.soundsDownloadPresent.clear();
		try {
			String jsonString = UTils.loadJSONFromAsset(this, "AzkarSounds.json");
            JSONObject jObject = new JSONObject(jsonString);
            JSONArray jsonArray = jObject.getJSONArray("results");
            
            for (int i = 0; i < jsonArray.length(); i++) {
            	JSONObject jObjectWholeJAArray = jsonArray.getJSONObject(i);
            	String soundTitle = jObjectWholeJAArray.getString("title");
            	String soundArtist = jObjectWholeJAArray.getString("performer");
            	String soundUrl = jObjectWholeJAArray.getString("mediaurl");
            	// The local name is the URL from character 35 onward; a URL exactly 35 characters
            	// long gives an empty name, and a shorter one throws
            	// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
            	String soundlocal = soundUrl.substring(35);
            	long soundSize = jObjectWholeJAArray.getLong("size");
                
                allSoundsAzkar.add(new AzkarSoundsModel(soundTitle, soundArtist, soundUrl, soundlocal, soundSize));
                AzkarTempValues.soundsDownload.add(0);
                AzkarTempValues.soundsDownloadPresent.add(false);
            }
			
		} catch (JSONException e) {
			e.printStackTrace();
			app.reportException(e);
		}
	}

	/**
	 * Plays the file at mP3Path. The player setup runs only when the play button's slide-out
	 * animation ends, so the track starts after the animation and not when this method returns.
	 */
	public void mediaPlayer(final String mP3Path, final String trackTitle) {
		/*
		 * Reset the player
		 */
		mediaPlayer.reset();
		final Animation playToHidden = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.azkar_move_to_left);
		final Animation playToShow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.azkar_move_to_right);
		
		imagePlay.startAnimation(playToHidden);
		playToHidden.setAnimationListener(new Animation.AnimationListener() {
        	@Override
        	public void onAnimationStart(Animation arg0) {
        	}
        	@Override
        	public void onAnimationRepeat(Animation arg0) {
        	}
        	@Override
        	public void onAnimationEnd(final Animation arg0) {

                imagePlay.setVisibility(View.GONE);

        		// These views are looked up and their listeners replaced on every playback.
        		rlPlayer = (RelativeLayout) findViewById(R.id.rlPlayer);
                rlPlayer.setVisibility(View.VISIBLE);
                textTrackTitle.setText(trackTitle);
                
                imageShowPlaylist  = (ImageView) findViewById(R.id.imageShowPlaylist);
                imageShowPlaylist.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				azkarTabsPager.setVisibility(View.GONE);
        				listView.setVisibility(View.VISIBLE);
        				imagePlay.setVisibility(View.GONE);
        				imagePlaylistBack.setVisibility(View.VISIBLE);
        				
        				mediaPlayer.stop();
        				rlPlayer.setVisibility(View.GONE);
        				mediaPlayer.reset();
        				updateProgressHandler.removeCallbacks(UpdateTrackTime);
        			}
        		});
                
                try {
					// The stream is closed as soon as the player holds the file descriptor, and
					// finally closes it even when setDataSource throws.
					FileInputStream is = new FileInputStream(mP3Path);
					try {
						mediaPlayer.setDataSource(is.getFD());
					} finally {
						is.close();
					}
					// prepare is synchronous and blocks the calling thread until the player is
					// ready to start.
					mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                        	mediaPlayer.stop();
                            rlPlayer.setVisibility(View.GONE);
                            imagePlay.setVisibility(View.VISIBLE);
                            mediaPlayer.reset();
                            updateProgressHandler.removeCallbacks(UpdateTrackTime);
                        }
                     });
					// The duration sets the seek bar maximum; for example, a 90000 ms track gives
					// a maximum of 90000, and the runnable advances the progress through it every
					// 100 ms.
					finalTime = mediaPlayer.getDuration();
					Log.d("final", Double.toString(finalTime));
	                startTime = mediaPlayer.getCurrentPosition();
	                playerProgress  = (SeekBar) findViewById(R.id.playerProgress);
	                playerProgress.setMax((int) finalTime);
	                playerProgress.setProgress((int) startTime);
	                updateProgressHandler.postDelayed(UpdateTrackTime, 100);
	                
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					app.reportException(e);
					// On failure the player bar is hidden and the play button restored; return
					// skips the seek bar and pause wiring below.
					rlPlayer.setVisibility(View.GONE);
					imagePlay.setVisibility(View.VISIBLE);
					return;
				} catch (IOException e) {
					e.printStackTrace();
					app.reportException(e);
					rlPlayer.setVisibility(View.GONE);
					imagePlay.setVisibility(View.VISIBLE);
					return;
				}
                
                playerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                     
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                     
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek; the runnable's setProgress also calls this method,
                        // with fromUser false.
                        if (fromUser) {
                        	mediaPlayer.seekTo(progress);
                        	Log.d("user", Integer.toString(progress));
                        }
                    }
                });
                
                imagePause  = (ImageView) findViewById(R.id.imagePause);
                imagePause.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				mediaPlayer.stop();
                        rlPlayer.setVisibility(View.GONE);
                        imagePlay.setVisibility(View.VISIBLE);
                        // Of all the stop paths, only the pause button slides the play button back
                        // in.
                        imagePlay.startAnimation(playToShow);
                        mediaPlayer.reset();
                        updateProgressHandler.removeCallbacks(UpdateTrackTime);
        			}
        		});
            
        	}
        });
		



	}
	
	/**
	 * Reads the position every 100 ms and reposts itself until removeCallbacks is called; it uses
	 * playerProgress, which is only assigned once a track has started.
	 */
	private Runnable UpdateTrackTime = new Runnable() {
		public void run() {
			startTime = mediaPlayer.getCurrentPosition();
			playerProgress.setProgress((int) startTime);
			updateProgressHandler.postDelayed(this, 100);
		}
	};

	/**
	 * A null or empty tag keeps the default locale. A tag with a hyphen is split and the first
	 * character after the hyphen is dropped, so "xx-rYY" gives Locale("xx", "YY"); a tag with
	 * nothing after the hyphen makes tmp[1] throw.
	 */
	public void changeLocale(Activity activity, String language) {
		Resources res = activity.getResources();
		// Change locale settings.
		Configuration conf = res.getConfiguration();
		if ((language == null) || (language.length() == 0)) {
			// Use current locale as default locale.
			conf.locale = Locale.getDefault();
		} else {
			if (language.indexOf('-') != -1) {
				String[] tmp = language.split("-");
				conf.locale = new Locale(tmp[0], tmp[1].substring(1));
			} else {
				conf.locale = new Locale(language);
			}
		}
		res.updateConfiguration(conf, null);
        
	}
	
	/**
	 * Language index 0 selects "GE SS Two Medium" and any other index selects GOTHICB; the font is
	 * loaded from assets again on each call and applied to both title views.
	 */
	public void changeLocaleFonts() {

		Typeface mFont;
		
		if ( p.getInt("language", 0) == 0 ){
			mFont = Typeface.createFromAsset(this.getAssets(), "fonts/GE SS Two Medium.otf");
		}else {
			mFont = Typeface.createFromAsset(this.getAssets(), "fonts/GOTHICB.TTF");
		}	
		

		textTrackTitle.setTypeface(mFont);
		txtActivityTitle.setTypeface(mFont);
		
	}

	/**
	 * Returns from the playlist to the tabs by reversing the pager and list visibility.
	 */
	public void updateUI() {
		listView.setVisibility(View.GONE);
		azkarTabsPager.setVisibility(View.VISIBLE);
		imagePlaylistBack.setVisibility(View.GONE);
	}

}
