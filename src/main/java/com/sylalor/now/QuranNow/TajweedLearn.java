/*
 * Lists six items built from parallel resource arrays, each row with a name, a translation, an
 * HTML explanation, an HTML example in a bundled font, a colored header and a button that plays a
 * sound. onCreate fills a fixed TajweedModel array, hands it to EfficientAdapter and scrolls to
 * the row named by the launching intent. The adapter binds each row by position, and onStop calls
 * Music.stop_1.
 */
package com.sylalor.now.QuranNow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.business.Music;
import com.sylalor.now.debugSystem.ExceptionHandler;

public class TajweedLearn extends Activity{

	ImageView back;
	ListView tajwedList;
	EfficientAdapter adapter;
	TajweedModel[] tajweedData;
	/**
	 * Row to scroll to, taken from the "position" extra; it is 0 when the extra is absent.
	 */
	int pos;
	/**
	 * Data for one row, copied from index i of each resource array in fillTajweedData; soundId is
	 * the resource id passed to Music.play1.
	 */
	class TajweedModel
	{
		String name;
		String trnsName;
		String explain;
		String example;
		String headerColor;
		int soundId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the process-wide default handler, so from here on uncaught exceptions on
		// any thread go to ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.quran_tajweed);
		back = (ImageView)findViewById(R.id.imBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		pos = intent.getIntExtra("position",0);
		tajwedList = (ListView)findViewById(R.id.listview);
		// The array must exist before fillTajweedData writes into its slots, and its size of 6
		// must match that method's loop bound.
		tajweedData = new TajweedModel[6];
		fillTajweedData();
		
		adapter = new EfficientAdapter(getApplicationContext(),tajweedData);
		tajwedList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tajwedList.smoothScrollToPosition(pos);
		
	}
	/**
	 * Copies entries 0 to 5 of five string arrays and one typed array into new TajweedModel
	 * objects, so each string array must hold at least six entries or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void fillTajweedData()
	{
		Resources res = getResources();
		String [] names = res.getStringArray(R.array.tajweed_names);
		String [] trns = res.getStringArray(R.array.trnlations);
		String [] explains = res.getStringArray(R.array.explin);
		String [] example = res.getStringArray(R.array.example);
		String []  headerColors = res.getStringArray(R.array.colors);
		TypedArray soundIds = getResources().obtainTypedArray(R.array.sound_names);
		for(int i=0;i<6;i++)
		{
			tajweedData[i] = new TajweedModel();
			tajweedData[i].name = names[i]; 
			tajweedData[i].trnsName = trns[i];
			tajweedData[i].example = example[i];
			tajweedData[i].explain = explains[i];
			tajweedData[i].headerColor = headerColors[i];
			// getResourceId returns -1 when entry i is not a resource reference.
			tajweedData[i].soundId = soundIds.getResourceId(i, -1);
		}	
		// The TypedArray is recycled only after the loop, because it may not be read once
		// recycled.
		soundIds.recycle();
	}
	/**
	 * An ArrayAdapter that inflates quran_tagweed_list_item rows and uses a ViewHolder. It keeps
	 * its own reference to the model array and one Typeface loaded in the constructor, so rows
	 * reuse the font and do not reload it.
	 */
	private static class EfficientAdapter extends ArrayAdapter<TajweedModel>{

		GradientDrawable shape = new GradientDrawable();
		private LayoutInflater mInflater;
		Context cont;
		TajweedModel[]  tajweedArray;
		Typeface customFontTypeface;
		public EfficientAdapter(Context context,TajweedModel[] models) {
			 super(context, R.layout.quran_tagweed_list_item,models);
			mInflater = LayoutInflater.from(context);
			cont = context;
			tajweedArray = models;
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setCornerRadii(new float[]{8,8,8,8,5,5,5,5});
			shape.setColor(cont.getResources().getColor(R.color.item_dark));
			customFontTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/me_quran_volt_newmet.ttf");
	          
		}
		
		 @Override
		    public int getCount() {
		        return tajweedArray.length;
		    }
		 
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder ;
		   
		   if (convertView == null) {
			   holder = new ViewHolder();
	      
	           convertView = mInflater.inflate(R.layout.quran_tagweed_list_item, null);
	           holder.tajweedName = (TextView)convertView.findViewById(R.id.taj_name);
	           holder.tajweedTrnslation = (TextView)convertView.findViewById(R.id.taj_trn);
	           holder.explainTxt = (TextView)convertView.findViewById(R.id.explain_txt);
	           holder.header = (LinearLayout)convertView.findViewById(R.id.taj_layout);
	           holder.example = (TextView)convertView.findViewById(R.id.quran_example_txt);
	           holder.backLayout = (LinearLayout)convertView.findViewById(R.id.lay_item);
	           holder.lisent = (Button) convertView.findViewById(R.id.sound_btn);
	           // The listener captures the final position, so each row plays its own model's
	           // soundId. It is replaced on reuse so that a recycled button does not play its old
	           // row's sound.
	           holder.lisent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					Music.play1(cont, tajweedArray[position].soundId, false);
					
				}
			});
	           holder.tajweedName.setText(tajweedArray[position].name);
	           holder.tajweedTrnslation.setText(tajweedArray[position].trnsName );
	           holder.explainTxt.setText(Html.fromHtml(tajweedArray[position].explain));
	           holder.example.setText(Html.fromHtml(tajweedArray[position].example));
	           // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
	           // each colors entry must be in a form such as "#RRGGBB" or a named color.
	           holder.header.setBackgroundColor(Color.parseColor(tajweedArray[position].headerColor));
	           holder.example.setTypeface(customFontTypeface);
	           // Positions 0 to 5 each get their own drawable, and any other position keeps the
	           // background the view already had.
	           switch (position) {
				case 0:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_0));
					break;
				case 1:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_1));
					break;
				case 2:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_2));
					break;
				case 3:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_3));
					break;
				case 4:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_4));
					break;
				case 5:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_5));
					break;

				default:
					break;
				}
	           convertView.setTag(holder);
		}
		   else
		   {
			   holder = (ViewHolder) convertView.getTag();
			   
		           holder.lisent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						Music.play1(cont, tajweedArray[position].soundId, false);
						
					}
				});
		           holder.tajweedName.setText(tajweedArray[position].name);
		           holder.tajweedTrnslation.setText(tajweedArray[position].trnsName );
		           holder.explainTxt.setText(Html.fromHtml(tajweedArray[position].explain));
		           holder.example.setText(Html.fromHtml(tajweedArray[position].example));
		           holder.header.setBackgroundColor(Color.parseColor(tajweedArray[position].headerColor));
		           holder.example.setTypeface(customFontTypeface);
		           switch (position) {
				case 0:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_0));
					break;
				case 1:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_1));
					break;
				case 2:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_2));
					break;
				case 3:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_3));
					break;
				case 4:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_4));
					break;
				case 5:
					holder.backLayout.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.quran_rect_5));
					break;

				default:
					break;
				}
		   }

	       return convertView;
	    }
		static class ViewHolder {
	        TextView tajweedName;
	        TextView tajweedTrnslation;
	        TextView explainTxt;
	        TextView example;
	        LinearLayout header;
	        LinearLayout backLayout;
	        Button lisent;
	    }
	}


	 /**
	  * onStop also runs after finish() from the back image, so Music.stop_1 is called whenever the
	  * screen leaves view, after any sound that the row buttons started.
	  */
	 @Override
	protected void onStop() {
		super.onStop();
		Music.stop_1(getApplicationContext());
	}
}
