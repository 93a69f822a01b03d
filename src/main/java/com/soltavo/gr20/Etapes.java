/*
 * Shows the stages page of the app in a full-screen WebView, in one of five language codes ("fr",
 * "co", "ang", "all", "it"). onCreate titles the action bar from the intent extra, then reads the
 * stored "langue" preference and loads the matching local page from the asset folder, so the title
 * and the page can follow different languages. The field message first holds the lowercased extra
 * and later the page file name. onResume and the menu handler both depend on what message holds
 * when they run. Menu items open the home screen with the stored code or return to the language
 * screen.
 */
package com.soltavo.gr20;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

public class Etapes extends Activity {
    /**
     * Extra key shared with the other screens; its value is a language code such as "fr".
     */
    public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";

    private WebView mWebView;
    String langue;
    String message;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The caller must supply this extra, since toLowerCase is called on it directly; "FR" and
		// "fr" therefore select the same title.
		message = intent.getStringExtra(EXTRA_MESSAGE).toLowerCase();	
		// JELLY_BEAN is API 16; older systems take the window-flag route and newer ones the
		// decor-view flag.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// The fullscreen window flag is used below API 16, where
			// SYSTEM_UI_FLAG_FULLSCREEN is not available.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			// A code matching none of the five branches leaves the action bar title unchanged.
			if(message.equals("ang")) {
				actionBar.setTitle("HIKES");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("TAPPE");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("ETAPES");
			}
			else if(message.equals("all")) {
				String allem = "Etappen";
				actionBar.setTitle(allem.toUpperCase());
			}
			else if(message.equals("it")) {
				actionBar.setTitle("TAPPE");
			}
		}
		else {
			View decorView = getWindow().getDecorView();
				// Hide the status bar.	
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			android.app.ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			if(message.equals("ang")) {
				actionBar.setTitle("HIKES");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("TAPPE");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("ETAPES");
			}
			else if(message.equals("all")) {
				String allem = "Etappen";
				actionBar.setTitle(allem.toUpperCase());
			}
			else if(message.equals("it")) {
				actionBar.setTitle("TAPPE");
			}
		}
		setContentView(R.layout.activity_etapes);
		loadLangue();
		// From here the stored preference, not the intent extra, decides which page loads.
		message = langue;
		try {
			mWebView = findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(true);
			mWebView.getSettings().setTextZoom(100);
			if (message.equals("fr"))
			{
				message = "etapes" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}	
			else if(message.equals("co"))
			{
				message = "etapes" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("ang"))
			{
				message = "etapes" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("all"))
			{
				message = "etapes" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("it"))
			{
				message = "etapes" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}

		}
		catch (Exception e) 
		{
			// Any exception while setting up the WebView is only printed, and the screen is left
			// without a page.
			System.out.println(e);
		}
    }

	/**
	 * Reads the "langue" entry from the app's default shared preferences into langue, or "" when
	 * it was never stored.
	 */
	public void loadLangue() 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		langue = settings.getString("langue","");											
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.etapes, menu);
        return true;
    }
    
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, marking every item as handled, including ones matched by neither
        // branch.
        int id = item.getItemId();
        if (id == R.id.menu_retourmenu) {
			Intent intent = new Intent(this,Accueil.class);
			// By now message holds the built file name, such as "etapesfr.html", so the language
			// code is read back.
			loadLangue();
			intent.putExtra(EXTRA_MESSAGE, langue);
			startActivity(intent);	
        }
        else{
			// The up arrow enabled in onCreate opens the language screen without an extra.
			if (id == android.R.id.home ) {
				Intent intent = new Intent(this,Langue.class);
				startActivity(intent);	
			}	
		}
        
        return true;
    }
    @Override
	protected void onResume() 
	{
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			// Falls back to the stored code when message was never set; the newer-API branch below
			// has no such check.
			if(message==null) {
				loadLangue();
				message = langue;
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			// After onCreate, message holds a file name such as "etapesfr.html", which equals none
			// of these codes, so the title set in onCreate stays as it is.
			if(message.equals("ang")) {
				actionBar.setTitle("HIKES");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("TAPPE");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("ETAPES");
			}
			else if(message.equals("all")) {
				String allem = "Etappen";
				actionBar.setTitle(allem.toUpperCase());
			}
			else if(message.equals("it")) {
				actionBar.setTitle("TAPPE");
			}
		}
		else {
			View decorView = getWindow().getDecorView();
				// Hide the status bar.	
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			if(message.equals("ang")) {
				actionBar.setTitle("HIKES");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("TAPPE");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("ETAPES");
			}
			else if(message.equals("all")) {
				String allem = "Etappen";
				actionBar.setTitle(allem.toUpperCase());
			}
			else if(message.equals("it")) {
				actionBar.setTitle("TAPPE");
			}
		}
	}
}
