/*
 * Shows the tips page. Unlike Avanttout and Equipement, it ignores any intent extra and takes the
 * language code only from the "langue" preference. It hides the status bar, shows an up arrow and
 * a translated title, and loads the bundled HTML page named conseils + code + .html into a
 * WebView. Both the options menu item and the up arrow forward the stored code, to Accueil and to
 * Langue respectively. onResume hides the status bar and picks a title again.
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

public class Conseils extends Activity {
	public static final String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
    private WebView mWebView;
    /**
     * Language code copied from langue, replaced by the asset file name once the page is loaded.
     */
    public String message;
    public String langue;
    
	@Override
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // The title depends on the stored preference. If it is empty or not one of the five codes,
        // no branch below sets a title.
        loadLangue();
		
		message = langue;    
		 
		 int currentapiVersion = Build.VERSION.SDK_INT;
 		 // Below API 16 the status bar is hidden with the window flag; from API 16 on, the decor
 		 // view's SYSTEM_UI_FLAG_FULLSCREEN is used.
 		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
 		 {
 			  // Masque la barre de notification
 			    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		       
 		          final ActionBar actionBar = getActionBar();
 		        actionBar.setDisplayHomeAsUpEnabled(true);
 		       
 		          if (message.equals("ang"))
   		    	  {   actionBar.setTitle("SOME TIPS");
  
   		          }
  	          else if (message.equals("co"))
   		    	  {  actionBar.setTitle("UNI POCHI DI CUNSIGLI");
  		      
   		          }
     	    	  else if (message.equals("fr"))
     	    	  { 
           		  actionBar.setTitle("QUELQUES CONSEILS...");
   		        
   		          }
     	   	   else if (message.equals("all"))
   		    	  { 
   		    		// Uppercased at run time into "EINIGE TIPPS", matching the capital titles of
   		    		// the other languages.
   		    		String allem = "einige Tipps" ;
   		   		    
   		    	    actionBar.setTitle(allem.toUpperCase());
   		          }
     	      else if (message.equals("it"))
	    	  { actionBar.setTitle("QUALCHE CONSIGLIO");
         
	    	  }
 		          
 		   } else 
 		   { View decorView = getWindow().getDecorView();
 		        
 		        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
 		       
 		          decorView.setSystemUiVisibility(uiOptions);
 		       final ActionBar actionBar = getActionBar();
 		       actionBar.setDisplayHomeAsUpEnabled(true);
 		    	  if (message.equals("ang"))
 		    	  {   actionBar.setTitle("SOME TIPS");
 		         
 		          }
 	          else if (message.equals("co"))
 		    	  {  actionBar.setTitle("UNI POCHI DI CUNSIGLI");
 		         
 		          }
   	    	  else if (message.equals("fr"))
   	    	  { actionBar.setTitle("QUELQUES CONSEILS...");
 		        
 		          }
   	   	   else if (message.equals("all"))
 		    	  { 
 		    		String allem = "einige Tipps" ;
 		   		    
 		    	    actionBar.setTitle(allem.toUpperCase());
 		          }
   	      else if (message.equals("it"))
    	  { actionBar.setTitle("QUALCHE CONSIGLIO");
       
    	  }
 		        
 		   } 
      
       // The layout is inflated before the WebView lookup that depends on it.
       setContentView(R.layout.activity_conseils);
       // The preference is read again and message is reset to it right before the asset name is
       // built, so the page always follows the stored code.
       loadLangue();
    
		message = langue;    
       try {
    	   
            mWebView = findViewById(R.id.webview);               
             // Only JavaScript is enabled here; unlike Avanttout, no zoom controls are set.
             mWebView.getSettings().setJavaScriptEnabled(true);         
             
            if (message.equals("fr"))
            { message = "conseils"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("co"))
            { message = "conseils"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("ang")){
            message = "conseils"+message+".html";   
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("all"))
            { message = "conseils"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            else if (message.equals("it"))
            { message = "conseils"+message+".html";
            mWebView.loadUrl("file:///android_asset/www/"+message);
            }
            
        } catch (Exception e) {   System.out.println (e);
        }
    
	}   

	/**
	 * Reads the "langue" key from the default preferences into langue, with "" when it is missing.
	 */
	public void  loadLangue(){
	
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());   
		 langue =  prefs.getString("langue", "");
	        
		 }
   
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
          // Inflate the menu; this adds items to the action bar if it is present.
          getMenuInflater().inflate(R.menu.conseils, menu);
          // true makes the menu from R.menu.conseils visible in the action bar.
          return true;
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
          // Handle item selection
		int id = item.getItemId();
        // message may already hold "conseils…html", so the code passed back to the home menu comes
        // from a fresh preference read.
        if (id == R.id.menu_retourmenu) {
        	Intent intent = new Intent(this, Accueil.class);
	    	  // message holds the asset file name by now, so both targets get the language code
	    	  // read back.
	    	  loadLangue();
	    	  intent.putExtra(EXTRA_MESSAGE, langue);
            startActivity(intent);
        } 
        else if (id == android.R.id.home)
        {
        	// Unlike the other section screens, the up arrow here passes the stored code to Langue
        	// as well.
        	Intent intent = new Intent(this, Langue.class);
        	 loadLangue();
        	 intent.putExtra(EXTRA_MESSAGE, langue);
        	 startActivity(intent);
    	  }
    
              // Every selection is reported as consumed, whether or not one of the two ids
              // matched.
              return true;
    }
	@Override
    protected void onResume(){                                                     // A chaque fois qu'on y rentre
    
    	// message is null only when onCreate never set it; in that case the stored code is used.
    	if (message == null)
    	{ loadLangue(); 
    	message = langue;
      }

		 int currentapiVersion = Build.VERSION.SDK_INT;
 		 // The fullscreen setting is applied again on each resume, with the same API 16 split as
 		 // in onCreate.
 		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
 		 {
 			  // Masque la barre de notification
 			  getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

     		          final ActionBar actionBar = getActionBar();
     		         actionBar.setDisplayHomeAsUpEnabled(true);
     		          if (message.equals("ang"))
      	    	  {  actionBar.setTitle("SOME TIPS");
 					          }
     	    	    else if (message.equals("co"))
        	    	  {  actionBar.setTitle("UNI POCHI DI CUNSIGLI");
        	    	  }
     	    	    else if (message.equals("fr"))
        	    	  { 
       			  actionBar.setTitle("QUELQUES CONSEILS...");
 				         
 					          }
     	    	    else if (message.equals("all"))
        	    	  {
        			   String allem = "einige Tipps";
       			     	    
        	    	      actionBar.setTitle(allem.toUpperCase());
				         
 					          }
     	    	    else if (message.equals("it"))
     	    	  { 
   	    	      actionBar.setTitle("QUALCHE CONSIGLIO");
			         
          }
     		   }else 
 		   {
 			    View decorView = getWindow().getDecorView();
  	          int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
       	     
    	          decorView.setSystemUiVisibility(uiOptions);
             final ActionBar actionBar = getActionBar();
             actionBar.setDisplayHomeAsUpEnabled(true);
             // The branch order differs from the older-API chain, but each code gets the same
             // title.
             if (message.equals("ang"))
   	    	  {  actionBar.setTitle("SOME TIPS");
					          }
  	    	    else if (message.equals("fr"))
     	    	  { actionBar.setTitle("QUELQUES CONSEILS...");
 					          }
	    	    else if (message.equals("all"))
	    	  {
	    	    	 String allem = "einige Tipps"; 
			     	 actionBar.setTitle(allem.toUpperCase());
					          }
   	    	    else if (message.equals("co"))
     	    	  {  actionBar.setTitle("UNI POCHI DI CUNSIGLI");
   
     	    	  }
   	    	    else if (message.equals("it"))
     	    	  {  actionBar.setTitle("QUALCHE CONSIGLIO");

     	    	  }

    		   } 
    	
    	// Base class resume is called last, after the bar and title are set.
    	super.onResume();
    } 
}
