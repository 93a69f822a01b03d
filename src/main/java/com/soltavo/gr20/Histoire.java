/*
 * Shows the history page in a full-screen WebView for one of five language codes. onCreate uses
 * the lowercased intent extra for both the action bar title and the local page
 * "histoire<code>.html", after which message holds that file name. Both menu items read the stored
 * "langue" preference and pass it as an extra, to the home screen or to the language screen.
 * onResume repeats the full-screen and title setup, and uses the stored code only when message is
 * null.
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

public class Histoire extends Activity {
 public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";

    private WebView mWebView;
    String langue;
    String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
		// The extra must be present, because toLowerCase is applied to it directly.
		message = intent.getStringExtra(EXTRA_MESSAGE).toLowerCase();
		// Below API 16, full screen comes from the window flag; otherwise it comes from the decor
		// view's system UI flag.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			// An unrecognized code leaves the title as it was; "co" and "it" share one title.
			if(message.equals("ang")) {
				actionBar.setTitle("HISTORY");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("STORIA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("HISTOIRE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("GESCHICHTE");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("STORIA");
			}
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);	
			ActionBar actionBar = getActionBar();
			if(message.equals("ang")) {
				actionBar.setTitle("HISTORY");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("STORIA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("HISTOIRE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("GESCHICHTE");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("STORIA");
			}
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		setContentView(R.layout.activity_histoire);
		try {
			mWebView = findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			if (message.equals("fr"))
			{
				message = "histoire" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}	
			else if(message.equals("co"))
			{
				message = "histoire" + message + ".html";		
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("ang"))
			{
				message = "histoire" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("all"))
			{
				message = "histoire" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
			else if(message.equals("it"))
			{
				message = "histoire" + message + ".html";	
				mWebView.loadUrl("file:///android_asset/www/" + message );
			}
		}
		catch (Exception e) 
		{
			// Any exception from the WebView setup is printed and otherwise ignored.
			System.out.println(e);
		}
    }
    /**
     * Reads the "langue" code from the default shared preferences, or "" when absent.
     */
    public void loadLangue() 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		langue = settings.getString("langue","");											
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.histoire, menu);
        return true;
    }
    
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_retourmenu) {
			Intent intent = new Intent(this,Accueil.class);
			// message now holds the built file name, so the language code is read back.
			loadLangue();
			intent.putExtra(EXTRA_MESSAGE, langue);
			startActivity(intent);
        }
         //Pour gérer le click sur l'action bar 
		else
			
			if (id == android.R.id.home  ) {
				Intent intent = new Intent(this,Langue.class);
				loadLangue();
				intent.putExtra(EXTRA_MESSAGE, langue);
				startActivity(intent);	
			}		
		
		// All items, matched or not, are reported as handled.
		return true;
    }
    @Override
    public void onResume() {
		super.onResume();
		// message is null only when onCreate did not set it; in that case the stored code drives
		// the title.
		if(message==null) {
			loadLangue();
			message = langue;
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			// With message holding "histoirefr.html" or similar after onCreate, no branch matches
			// and the title set there is kept.
			if(message.equals("ang")) {
				actionBar.setTitle("HISTORY");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("STORIA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("HISTOIRE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("GESCHICHTE");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("STORIA");
			}
		}
		else{
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);	
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			if(message.equals("ang")) {
				actionBar.setTitle("HISTORY");
			}
			else if(message.equals("co")) {
				actionBar.setTitle("STORIA");
			}
			else if(message.equals("fr")) {
				actionBar.setTitle("HISTOIRE");
			}
			else if(message.equals("all")) {
				actionBar.setTitle("GESCHICHTE");
			}
			else if(message.equals("it")) {
				actionBar.setTitle("STORIA");
			}
		}
	}
    
}
