/*
 * Lists the point records that belong to the signed-in Parse user. AndroidAnnotations builds the
 * activity from activity_used_points and injects the @ViewById views. afterViews then sets the
 * title font and starts a background query, whose callback either fills the list through
 * usedPointsAdapter or shows the error message as a toast.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalor.now.adapters.usedPointsAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.model.MuslimNow_points;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(com.sylalor.now.R.layout.activity_used_points)
public class usedPoints extends Activity {

	@ViewById
	ListView usedPointsList;
	@ViewById
	TextView txtActivityTitle;
	@ViewById
	ImageView imBack;
	MuslimNowParameters parameters;
	usedPointsAdapter pointsAdapter;
	public  static List<MuslimNow_points> list = new ArrayList<MuslimNow_points>();
	@Click
	void imBack(){
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		// The language index read from these parameters sets the title font and is passed to the
		// adapter.
		parameters = new MuslimNowParameters(this) ;
	}

	@AfterViews
	void afterViews() {
		txtActivityTitle.setTypeface(UTils.changeLocaleFonts(this, parameters.getInt("language", 0)));
		getUsedPointsList();
	}
	void getUsedPointsList(){
		ParseQuery<MuslimNow_points> query = ParseQuery.getQuery(MuslimNow_points.class);
		// Requires a signed-in user: if ParseUser.getCurrentUser() returns null, getObjectId
		// throws before the query runs.
		query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());

        query.findInBackground(new FindCallback<MuslimNow_points>() {
			@Override
			public void done(List<MuslimNow_points> objects, ParseException e) {
				// On success a new adapter is built from the returned records, which may be an
				// empty list, and replaces any earlier one.
				if (e == null) {
					
					
					pointsAdapter=new usedPointsAdapter(usedPoints.this,objects,parameters.getInt("language", 0));
					usedPointsList.setAdapter(pointsAdapter);
					Log.d("getPoints","ture");
					
				} 
				else {		
					
					Log.d("getPoints","ture");
					e.printStackTrace();
					Toast.makeText(usedPoints.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	

}
