/*
 * Lets the user add a location. On each resume it asks for fine location permission if needed,
 * listens to both the network and GPS providers, and writes the first fix into the latitude and
 * longitude fields. It also presets the time zone spinner from the device offset. The next icon
 * validates the fields, stores the place in LocationDB, copies coordinates, names and time zone
 * into the shared parameters, then finishes. The progress dialog and the single listener are
 * shared by the search, the listener callbacks and onStop.
 */
package com.sylalor.now.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.db.LocationDB;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;
import java.util.TimeZone;

@EActivity(R.layout.location_gps)
public class LocationGPS extends Activity {
	/**
	 * Both hold the system location service, and every place that stops the search calls
	 * removeUpdates on each of them.
	 */
	LocationManager mLocationManagerGPS, mLocationManagerNetwork;

	@ViewById
	TextView txtAdd;
	@ViewById
	ImageView imNext, imBack;
	@ViewById
	Spinner spnTimeZone;
	@ViewById
	EditText edtCountryEn, edtCountryAr ,edtLat, edtLng, edtCityAr, edtCityEnglish;
	MuslimNowParameters parameters;
	float lat, loong;
	LocationDB db;
	MuslimNowApp app;
	ProgressDialog progress;
	/**
	 * Set by onRequestPermissionsResult; while true, onResume skips the automatic search, so a
	 * refusal is not asked again on every resume.
	 */
	boolean permissionDenied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		parameters = new MuslimNowParameters(this);
		db = new LocationDB(this);
        app = (MuslimNowApp) getApplication();
		app.reportScreen("LocationGPS Screen");
		mLocationManagerNetwork = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationManagerGPS = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		((MuslimNowApp) getApplication()).reportScreen("Add Location Screen");
		
	}
	@AfterViews
	void afterViews(){
		
		// Built here and used by searchGPS2, the listener and onStop, so it must exist before
		// onResume starts a search.
		progress = new ProgressDialog(this);
		progress.setCancelable(true);
		progress.setTitle(getString(R.string.please_wait_));
	}
	@Click
	void imBack() {

		super.onBackPressed();
	}
	@Click
	void imNext() {
		
		// The next icon goes through the same validation and save path as btnAdd.
		btnAdd();
	}
	@Override
	protected void onResume() {
		if (!permissionDenied) {
			searchGPS();
		}
		// getRawOffset gives milliseconds without daylight saving, and dividing by 1000, 60 and 60
		// turns that into hours.
		long mGMTOffset = TimeZone.getDefault().getRawOffset();
		float gmtOffset = mGMTOffset / 1000.0f / 60 / 60;
		// The spinner counts in half hours, with index 24 meaning zero offset: +3 h gives 3*2+24 =
		// 30, -5 h gives 14, +5.5 h gives 35. btnAdd reverses this with (position - 24) / 2.
		spnTimeZone.setSelection((((int) (gmtOffset * 2)) + 24));
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stops listening when the screen is hidden, so no fix arrives while it is in the
		// background; onResume starts a new search.
		progress.dismiss();
		mLocationManagerGPS.removeUpdates(mLocationListener);
		mLocationManagerNetwork.removeUpdates(mLocationListener);
		super.onStop();
	}

	private void searchGPS() {

		// Runtime permissions exist only from Android M; below it the search starts directly.
		// Request code 0 matches the case handled in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)
					&&UTils.permissionCheck(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				searchGPS2();
			} else {
				UTils.permissionGrant(this, Manifest.permission.ACCESS_FINE_LOCATION,0);
			}
		} else {
			searchGPS2();
		}
	}

	private void searchGPS2() {
		// When neither provider is enabled, no request is made and the user is offered the
		// settings screen instead.
		if (isLocationEnapled()){
			progress.setMessage(getString(R.string.getting_location));
			try {
				// The network request has its own try, so a failure there still lets the GPS
				// request run; only a GPS failure shows the error toast.
				try {
					// A 1000 ms minimum interval and a 0 m minimum distance ask for updates as
					// often as the provider sends them.
					mLocationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
							mLocationListener);
				} catch (Exception e) {
					e.printStackTrace();
					app.reportException(e);
				}
				mLocationManagerGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
			} catch (Exception e) {
				Toast.makeText(this, R.string.gps_error_, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
                app.reportException(e);
			}
			// Shown even if a request failed; cancelling the dialog stops both providers but
			// leaves the screen open.
			progress.show();
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mLocationManagerGPS.removeUpdates(mLocationListener);
					mLocationManagerNetwork.removeUpdates(mLocationListener);
				}
			});
		}else {
			UTils.showOkDialoge(LocationGPS.this, getString(R.string.please_gps),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							try {
								// Opens the location source settings; if starting that throws, it
								// falls back to the general settings screen.
								Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(myIntent);
							} catch (Exception e) {
								Intent myIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
								startActivity(myIntent);
								e.printStackTrace();
                                app.reportException(e);
							}

						}
					}, getString(R.string.settingss));
		}

	}

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {

			// Whichever provider reports first fills the fields and stops both managers, so later
			// fixes do not overwrite it; the toast names the provider used.
			edtLat.setText(location.getLatitude() + "");
			edtLng.setText(location.getLongitude() + "");
			 mLocationManagerGPS.removeUpdates(this);
             mLocationManagerNetwork.removeUpdates(this);

			progress.dismiss();
			Toast.makeText(LocationGPS.this,
					MessageFormat.format(getString(R.string._location_from_0_), location.getProvider()),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(LocationGPS.this, MessageFormat.format(getString(R.string.location_0_active_), provider),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	};

	boolean isLocationEnapled() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
            app.reportException(ex);
		}
		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
            app.reportException(ex);
		}

		// True when either provider is on; a provider whose check throws counts as off.
		return gps_enabled | network_enabled;

	}

	@Click
	void btnAdd() {
		// Checks run in order: missing coordinates restart the search instead of showing a
		// message, then the country names are checked, then the city names.
		if (edtLat.getText().toString().length() < 1 || edtLng.getText().toString().length() < 1) {
			searchGPS();
			return;
		} else if (edtCountryAr.getText().toString().length() + edtCountryEn.getText().toString().length() < 1) {

			// A length sum below 1 means both the Arabic and English names are empty; one filled
			// name is enough.
			UTils.showOkDialoge(LocationGPS.this, getString(R.string.Write_good_field), null,
					getString(R.string.try_again));
			return;
		} else if (edtCityAr.getText().toString().length() + edtCityEnglish.getText().toString().length() < 1) {

			UTils.showOkDialoge(LocationGPS.this, getString(R.string.write_well_city), null,
					getString(R.string.try_again));

			return;
		} else {
			try {
				// A non-numeric entry throws NumberFormatException here, before anything is
				// stored, and the catch shows a toast and restarts the search.
				lat = Float.parseFloat(edtLat.getText().toString());

				loong = Float.parseFloat(edtLng.getText().toString());
				// The time zone is stored in hours from the spinner position, so position 35
				// stores 5.5 and position 14 stores -5.
				db.addLocation(edtCountryAr.getText() + "", edtCountryEn.getText() + "", edtCityAr.getText() + "",
						edtCityEnglish.getText() + "", lat, loong, (spnTimeZone.getSelectedItemPosition() - 24) / 2f);

				parameters.setFloat(lat, "lat");
				parameters.setFloat(loong, "loong");
				// Keeps the longer of the two names, and on a tie the English one wins; Arabic
				// empty and English "Paris" stores "Paris".
				parameters.setString(edtCityAr.getText().toString().length() > edtCityEnglish.getText()
						.toString().length() ? edtCityAr.getText() + "" : edtCityEnglish.getText() + "", "cityName");
				parameters.setString(edtCountryAr.getText().toString().length() > edtCountryEn.getText().toString()
						.length() ? edtCountryAr.getText() + "" : edtCountryEn.getText() + "", "CountryName");

				parameters.setFloat((spnTimeZone.getSelectedItemPosition() - 24) / 2f, "timeZone");

                parameters.setString("", "countycode");
				// Called only after every new value has been written to the parameters it is
				// given.
				AppHelper.updateCalculationMethod(parameters);
				finish();
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.entry_error_, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				searchGPS();
                app.reportException(e);
			} catch (Exception e) {
				Toast.makeText(this, R.string.entry_error_, Toast.LENGTH_SHORT).show();
				searchGPS();
				e.printStackTrace();
                app.reportException(e);
			}

		}
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once granted, the flag is cleared so later resumes search again, and the
                    // search starts now.
                    permissionDenied = false;
                    searchGPS();
                } else {
                    // Retry requests again with code 0, so the answer comes back to this case,
                    // while cancel closes the screen.
                    permissionDenied = true;
                    UTils.show2OptionsDialoge(this, getString(R.string.needPermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UTils.permissionGrant(LocationGPS.this, Manifest.permission.ACCESS_FINE_LOCATION, 0);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, getString(R.string.try_again), getString(R.string.cancel));
                }
                break;
            }
        }
    }
}
