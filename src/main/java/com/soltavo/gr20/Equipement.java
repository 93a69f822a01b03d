/*
 * Shows the equipment page. It takes the language code from the EXTRA_MESSAGE extra and lowercases
 * it, hides the status bar, shows an up arrow and a translated title, and loads the bundled HTML
 * page named equipement + code + .html into a WebView. The options menu returns to Accueil with
 * the stored code, and the up arrow opens Langue with no extra. onResume calls the base class
 * first, then hides the status bar and sets the title again, using the stored preference when
 * message is null.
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

public class Equipement extends Activity {
	public static final String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
    private WebView mWebView;
    /**
     * Language code until the page is loaded in onCreate, then the asset file name, for example
     * "equipementit.html".
     */
    String message;
    String langue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		message = getIntent().getStringExtra(EXTRA_MESSAGE);
		// Lowercasing lets codes such as "ANG" match the lowercase comparisons below.
		message = message.toLowerCase();
		 
		 int currentapiVersion = Build.VERSION.SDK_INT;
 		 // Older than API 16: window flag fullscreen. API 16 and above: the decor view's system-UI
 		 // flag. The action bar keeps its up arrow in both cases.
 		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
 		 {
 			  // Masque la barre de notification
 			    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		       
 		          final ActionBar actionBar = getActionBar();
 		          actionBar.setDisplayHomeAsUpEnabled(true);
 			         
 		      	  // Titles keyed by code: ang gives EQUIPMENT, co gives FURNIMENTI, fr gives
 		      	  // EQUIPEMENT, all gives AUSRÜSTUNG and it gives ATTREZZATURE. Any other value
 		      	  // leaves the title unset.
 		      	  if (message.equals("ang"))
 	    	  {  actionBar.setTitle("EQUIPMENT");
					          }
	    	    else if (message.equals("co"))
 	    	  {
	    	    	actionBar.setTitle("FURNIMENTI");
	    	    	      
 	    	  }
    	    	  else if (message.equals("fr"))
    	    	  {
 	                      actionBar.setTitle("EQUIPEMENT");
    					          }
   	    	    else if (message.equals("all"))
    	    	  
    	    	  { actionBar.setTitle("AUSRÜSTUNG");
   		         
   			          }

 	    	    else if (message.equals("it"))
    	    	 
    	    	  { actionBar.setTitle("ATTREZZATURE");
   		         
   			          }
 		          
 		   } else 
 		   { View decorView = getWindow().getDecorView();
 		        
 		        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
 		          decorView.setSystemUiVisibility(uiOptions);
 		        final ActionBar actionBar = getActionBar();
 		     actionBar.setDisplayHomeAsUpEnabled(true);
 		     if (message.equals("ang"))
 	    	  { actionBar.setTitle("EQUIPMENT");
					          }
	    	    else if (message.equals("co"))
	    	  {
	    	    	  actionBar.setTitle("FURNIMENTI");
 	    	  }
    	    	    else if (message.equals("fr"))
    	    	  {  actionBar.setTitle("EQUIPEMENT");
    	    	   
    					          }
    	    	    else if (message.equals("all"))
    	    	  {
    	    	    	  actionBar.setTitle("AUSRÜSTUNG");
			         
			          }

 	    	    else if (message.equals("it"))
    	    	 { 
    	    	       actionBar.setTitle("ATTREZZATURE"); 
			          }
		        
 		   } 
       
       
       // The content view must exist before the WebView is looked up below.
       setContentView(R.layout.activity_equipement);
       
       try {
    	   
            mWebView = findViewById(R.id.webview);               
             mWebView.getSettings().setJavaScriptEnabled(true);         
            if (message.equals("fr"))
            { message = "equipement"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("co"))
            { message = "equipement"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("ang")){
            message = "equipement"+message+".html";   
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("all"))
            { message = "equipement"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("it"))
            { message = "equipement"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            
        } catch (Exception e) {   System.out.println (e);
        }
    
       }
    
	 /**
	  * Reads the "langue" preference into langue, with "" when it is unset.
	  */
	 public void  loadLangue(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());   
		langue =  prefs.getString("langue", "");
				   }
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	          // Inflate the menu; this adds items to the action bar if it is present.
	          getMenuInflater().inflate(R.menu.equipement, menu);
	          // Returning true shows the menu inflated from R.menu.equipement.
	          return true;}
		
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	          // Handle item selection
		  		int id = item.getItemId();
	        if (id == R.id.menu_retourmenu) {
	        	Intent intent = new Intent(this, Accueil.class);
		    	  // message holds the asset file name, so the language code is read back.
		    	  loadLangue();
		    	  intent.putExtra(EXTRA_MESSAGE, langue);
	            startActivity(intent);
	        } 
	        else if (id == android.R.id.home)
	        {
	        	// The up arrow goes to the language picker without passing the language code.
	        	Intent intent = new Intent(this, Langue.class);
	        		 startActivity(intent);
	        	  }
	   
	              // Every item is reported as handled, including ids not matched above.
	              return true;
	    }
	@Override
	protected void onResume() {
		// The base class resume runs before the title work, the opposite of the order in Avanttout
		// and Conseils.
		super.onResume();
		// The stored preference is used only when message is still null; otherwise the value set
		// in onCreate is kept.
		if (message == null)
    	{
    	loadLangue();
    	  message = langue;
      }
		int currentapiVersion = Build.VERSION.SDK_INT;
 		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
 		 {
 			  // Masque la barre de notification
 			    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		       
 		          final ActionBar actionBar = getActionBar();
 		          actionBar.setDisplayHomeAsUpEnabled(true);
 			         
 		      	  // Same five-code title table as in onCreate, applied again on each resume.
 		      	  if (message.equals("ang"))
 	    	  {  actionBar.setTitle("EQUIPMENT");
					          }
	    	    else if (message.equals("co"))
 	    	  {
	    	    	actionBar.setTitle("FURNIMENTI");
	    	    	      
 	    	  }
    	    	  else if (message.equals("fr"))
    	    	  {
 	                      actionBar.setTitle("EQUIPEMENT");
    					  }
   	    	    else if (message.equals("all"))
    	    	  
    	    	  { actionBar.setTitle("AUSRÜSTUNG");
   		         
   			          }

 	    	    else if (message.equals("it"))
    	    	 
    	    	  { actionBar.setTitle("ATTREZZATURE");
   		         
   			          }
 		          
 		   } else 
 		   { View decorView = getWindow().getDecorView();
 		        
 		        // From API 16 on, the status bar is hidden again through the decor view each time
 		        // the screen comes back to the front.
 		        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
 		          decorView.setSystemUiVisibility(uiOptions);
 		        final ActionBar actionBar = getActionBar();
 		     actionBar.setDisplayHomeAsUpEnabled(true);
 		     if (message.equals("ang"))
 	    	  { actionBar.setTitle("EQUIPMENT");
					          }
	    	    else if (message.equals("co"))
	    	  {
	    	    	  actionBar.setTitle("FURNIMENTI");
 	    	  }
    	    	    else if (message.equals("fr"))
    	    	  {  actionBar.setTitle("EQUIPEMENT");
    	    	   
    					  }
    	    	    else if (message.equals("all"))
    	    	  {
    	    	    	  actionBar.setTitle("AUSRÜSTUNG");
			         
			          }

 	    	    else if (message.equals("it"))
    	    	 { 
    	    	    	  actionBar.setTitle("ATTREZZATURE"); 
			          }
		        
 		   } 
	}

}
