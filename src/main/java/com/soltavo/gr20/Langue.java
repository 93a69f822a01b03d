package com.soltavo.gr20;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Start screen: lists the five languages, stores the chosen code under "langue" in the default
 * shared preferences and opens the home menu with that code.
 */
public class Langue extends Activity {
	ListView listView;
	/**
	 * onItemClick uses the clicked position to index codes, so values and codes must keep the same
	 * length and order. For example, row 2 "Deutsch" gives "all".
	 */
	String[] values = new String[] { "Français", "English", "Deutsch", "Corsu", "Italiano" };
	// Same order as values.
	String[] codes = new String[] { "fr", "ang", "all", "co", "it" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below API 16 the window flag hides the status bar; from API 16 on, the decor view's
		// system UI flag does.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Masque la barre de notification
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_accueil);

		listView = findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textitems, values);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.transparent_color));
		// The divider height is in pixels.
		listView.setDividerHeight(31);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code is stored before Accueil starts and is also passed in its intent.
				saveLangue(codes[position]);
				Intent intent = new Intent(Langue.this, Accueil.class);
				intent.putExtra(Accueil.EXTRA_MESSAGE, codes[position]);
				startActivity(intent);
			}
		});
	}

	/**
	 * Stores the language code that every other screen reads back with loadLangue().
	 */
	public void saveLangue(String code) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("langue", code);
		// commit() writes at once, so a screen created right after reads the new code.
		editor.commit();
	}
}
