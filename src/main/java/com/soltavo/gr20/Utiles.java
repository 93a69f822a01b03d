/*
 * Shows a "useful information" HTML page in a WebView, picked by the language code in the launch
 * intent, with a full-screen window and a title in that language. onCreate lowercases the code
 * into message, sets the action bar title, then loads utiles<code>.html from the app assets.
 * onResume reapplies full screen and the title, using the language stored in default
 * SharedPreferences when message is null. The options menu returns to Accueil with the stored
 * language, and the Up button opens Langue.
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

public class Utiles extends Activity {
	public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
	/**
	 * Holds the lowercased language code; for the five known codes onCreate replaces it with the
	 * asset file name, which is what onResume later compares.
	 */
	String message;
	private WebView mWebView;
	/**
	 * Filled by loadLangue from preferences; it is empty when nothing is stored.
	 */
	String langue;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			/*pour recuperer la langue passee par l'activity appelante*/
			Intent intent = getIntent();
			// Lowercasing lets "FR" or "Fr" match the "fr" checks below.
			message = intent.getStringExtra(
					Utiles.EXTRA_MESSAGE).toLowerCase();

			// cacher la barre d'execution
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				if (message.equals("ang")) {
					actionBar.setTitle("USEFUL");
				} else if (message.equals("co")) {
					actionBar.setTitle("PO SERVA");
				} else if (message.equals("fr")) {
					actionBar.setTitle("UTILE...");
				} else if (message.equals("all")) {
					// The title is uppercased at run time, so "Nützlich..." is shown as
					// "NÜTZLICH...".
					String allem = "Nützlich...";
					actionBar.setTitle(allem.toUpperCase());
				} else if (message.equals("it")) {
					actionBar.setTitle("PUO SERVIRE");
				}
			} else {
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(uiOptions);
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				if (message.equals("ang")) {
					actionBar.setTitle("USEFUL");
				} else if (message.equals("co")) {
					actionBar.setTitle("PO SERVA");
				} else if (message.equals("fr")) {
					actionBar.setTitle("UTILE...");
				} else if (message.equals("all")) {
					String allem = "Nützlich...";
					actionBar.setTitle(allem.toUpperCase());
				} else if (message.equals("it")) {
					actionBar.setTitle("PUO SERVIRE");
				}
			}

			// The layout must be set before findViewById can find the WebView.
			setContentView(R.layout.activity_utiles);

			try{
				mWebView=findViewById(R.id.webview);
				// Enables JavaScript, pinch zoom with on-screen controls, and text drawn at 120
				// percent.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setBuiltInZoomControls(true);
				mWebView.getSettings().setDisplayZoomControls(true);
				mWebView.getSettings().setTextZoom(120);
				
 			if (message.equals("fr")) {
				message= "utiles"+message+".html";
				mWebView.loadUrl("file:///android_asset/www/"+ message);
				}  
			else if (message.equals("co")) {
				message= "utiles"+message+".html";
				mWebView.loadUrl("file:///android_asset/www/"+ message);
				}
			else if (message.equals("ang")) {
				message= "utiles"+message+".html";
				mWebView.loadUrl("file:///android_asset/www/"+ message);
				} 
			else if (message.equals("all")) {
				message= "utiles"+message+".html";
				mWebView.loadUrl("file:///android_asset/www/"+ message);
				}
			else if (message.equals("it")) {
				message= "utiles"+message+".html";
				mWebView.loadUrl("file:///android_asset/www/"+ message);
				}
		   			
			}
			catch(Exception  e){
				System.out.println(e);
			} 
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.utiles, menu);
			// Returning true makes the inflated menu visible.
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			// Reads the stored language first, so Accueil gets the saved preference and not this
			// page's code.
			case R.id.menu_retourmenu:
				Intent intent = new Intent(Utiles.this,
						Accueil.class);
							loadLangue();
							intent.putExtra(Utiles.EXTRA_MESSAGE, langue);
							startActivity(intent);
							break;
			// Up opens Langue. Every item, handled or not, returns true.
			case android.R.id.home:
				startActivity(new Intent(Utiles.this, Langue.class));
			}
			return true;
		}
		
		/**
		 * Reads the "langue" key from the app's default SharedPreferences into the langue field,
		 * using "" when it is absent.
		 */
		public void loadLangue(){
			 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		     langue = prefs.getString("langue",""); 
		}

		@Override
		protected void onResume() {
			
			 super.onResume();
			 // Falls back to the saved language only when no code is held. An empty saved value
			 // matches no title.
			 if (message == null) {
		    		loadLangue();
		    		message = langue;
		    	}
				// cacher la barre d'execution
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
					ActionBar actionBar = getActionBar();
					actionBar.setDisplayHomeAsUpEnabled(true);
					if (message.equals("ang")) {
						actionBar.setTitle("USEFUL");
					} else if (message.equals("co")) {
						actionBar.setTitle("PO SERVA");
					} else if (message.equals("fr")) {
						actionBar.setTitle("UTILE...");
					} else if (message.equals("all")) {
						String allem = "Nutzlich...";
						actionBar.setTitle(allem.toUpperCase());
					} else if (message.equals("it")) {
						actionBar.setTitle("PUO SERVE");
					}
				} else {
					View decorView = getWindow().getDecorView();
					int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
					decorView.setSystemUiVisibility(uiOptions);
					ActionBar actionBar = getActionBar();
					actionBar.setDisplayHomeAsUpEnabled(true);
					if (message.equals("ang")) {
						actionBar.setTitle("USEFUL");
					} else if (message.equals("co")) {
						actionBar.setTitle("PO SERVA");
					} else if (message.equals("fr")) {
						actionBar.setTitle("UTILE...");
					} else if (message.equals("all")) {
						String allem = "Nützlich...";
						actionBar.setTitle(allem.toUpperCase());
					} else if (message.equals("it")) {
						actionBar.setTitle("PUO SERVE");
					}
				}
		}
}
