/*
 * Shows the fauna and flora page in a full-screen WebView for one of five language codes. onCreate
 * lowercases the intent extra and uses it to pick both the action bar title and the local page
 * file, then overwrites message with that file name. onResume repeats the full-screen and title
 * setup, reads the stored "langue" preference only when message is null, and calls the superclass
 * last. Menu items open the home screen with the stored code or open the language screen.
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

public class Faune extends Activity {
    public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";

    private WebView mWebView;
    String langue;
    String message;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra must be present, as toLowerCase is called on it directly; unlike the stages
		// screen, the page below also follows this extra rather than the stored preference.
		message = intent.getStringExtra(EXTRA_MESSAGE).toLowerCase();	
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// Hide the status bar.	
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Only "fr" gets a French title; the other four codes share one title, and an unknown
			// code leaves the title unchanged.
			if(message.equals("ang")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("FAUNE && FLORE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
		}
		else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);	
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			if(message.equals("ang")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("FAUNE && FLORE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
		}
		setContentView(R.layout.activity_faune);
		try {
			mWebView = findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(true);
			mWebView.getSettings().setTextZoom(100);
			if (message.equals("fr"))
			{
				message = "faune" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}	
			else if(message.equals("co"))
			{
				message = "faune" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("ang"))
			{
				message = "faune" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("all"))
			{
				message = "faune" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("it"))
			{
				message = "faune" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			
		}
		catch (Exception e) 
		{
			// Errors during WebView setup are only printed to standard output.
			System.out.println(e);
		}
    }
    /**
     * Reads the stored "langue" code, or "" if absent; onResume and the home-menu item both use
     * it.
     */
    public void loadLangue() 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		langue = settings.getString("langue","");											
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.faune, menu);
        return true;
    }
    
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_retourmenu) {
			Intent intent = new Intent(this,Accueil.class);
			// After onCreate message holds the page file name, such as "fauneang.html", so the
			// language code is read back.
			loadLangue();
			intent.putExtra(EXTRA_MESSAGE, langue);
			startActivity(intent);	
        }
        else{
			// The up arrow opens the language screen with no extra.
			if (id == android.R.id.home ) {
					Intent intent = new Intent(this,Langue.class);
					startActivity(intent);	
				}	
		}
        
        
        // Every item is reported as handled, whether or not a branch matched.
        return true;
    }
    @Override
	protected void onResume() 
	{
		// message is null only if onCreate never assigned it; in that case the stored code is used
		// for the title.
		if(message==null) {
			loadLangue();
			message = langue;
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {		
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Once onCreate has replaced message with a file name like "fauneang.html", none of
			// these codes match, and the title from onCreate is kept.
			if(message.equals("ang")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("FAUNE && FLORE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
		}
		else{
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);	
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			if(message.equals("ang")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("FAUNE && FLORE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("FAUNA && FLORA");
			}
		}
		// Here the superclass is called after the title setup, the reverse of the order in the
		// other screens' onResume.
		super.onResume();
	}
}
