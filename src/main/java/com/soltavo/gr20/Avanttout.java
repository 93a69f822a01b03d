/*
 * Shows the "read this first" page. It takes the language code from the EXTRA_MESSAGE extra,
 * lowercases it, hides the status bar, shows an up arrow and a translated action-bar title, then
 * loads the bundled HTML page named avanttout + code + .html into a WebView. The options menu
 * returns to Accueil with the stored language code, and the up arrow opens Langue. onResume hides
 * the status bar and picks a title again, falling back to the stored code when message is null.
 * The field message is reused: it holds the language code until the page is loaded, and the asset
 * file name afterwards.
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

public class Avanttout  extends Activity {
	/**
	 * Same key string as Accueil.EXTRA_MESSAGE, so the extra put by the home menu is found here.
	 */
	public static final String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
    String langue;
    private WebView mWebView;
    /**
     * Holds the language code until the WebView step in onCreate, then the asset file name, for
     * example "avanttoutfr.html".
     */
    String message;
    
	@Override  
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
                
		message = getIntent().getStringExtra(EXTRA_MESSAGE);
		// Lowercasing lets an upper-case code such as "FR" still match the lowercase comparisons
		// that follow.
		message = message.toLowerCase();
		 
		 int currentapiVersion = Build.VERSION.SDK_INT;
 		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
 		 {
 			  // Masque la barre de notification
 			    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		       
 		          final ActionBar actionBar = getActionBar();
 		          // Shows the up arrow. A tap on it reaches onOptionsItemSelected as
 		          // android.R.id.home.
 		          actionBar.setDisplayHomeAsUpEnabled(true);
 		          if (message.equals("ang"))
   		    	  { actionBar.setTitle("READ ME FIRST");
   		          
   		          } 
   	          else if (message.equals("co"))
   		    	  {  actionBar.setTitle("PRIMA!");
     		         
   		          }
     	    	  else if (message.equals("fr"))
     	    	  { 
     	   	  actionBar.setTitle("AVANT TOUT...");
     		         

   		          }
     	   	   else if (message.equals("all"))
   		    	  { 
   		   		    // The German title is kept in mixed case and uppercased at run time, giving
   		   		    // "ALS ERSTES LESEN" to match the other languages' capital titles.
   		   		    String alemm = "Als erstes lesen";
   		    	    actionBar.setTitle(alemm.toUpperCase());
   		          }
   		    	else if (message.equals("it"))
    	    	  { 
    	    	  actionBar.setTitle("Prima di tutto");
     		         
    	    	  }
 		           
 		   } else 
 		   {    View decorView = getWindow().getDecorView();
 		        // On API 16 and above, the fullscreen request goes through the decor view's
 		        // system-UI flags instead of the window flags.
 		        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
 		          decorView.setSystemUiVisibility(uiOptions);
 		          final ActionBar actionBar = getActionBar();
       	          actionBar.setDisplayHomeAsUpEnabled(true);
       	    	  if (message.equals("ang"))
     		    	  {  actionBar.setTitle("READ ME FIRST");
       		         
     		          }
             	    else if (message.equals("co"))
       		    	  {  actionBar.setTitle("PRIMA!");
       		          
       		          }
             	    else if (message.equals("fr"))
             	    {  actionBar.setTitle("AVANT TOUT...");
             	    
           		          }
             	   else if (message.equals("all"))
         		    	  { 
         		   		    String alemm = "Als erstes lesen";
         		    	    actionBar.setTitle(alemm.toUpperCase());
         		          }
             	  else if (message.equals("it"))
        {  actionBar.setTitle("PRIMA DI TUTTO");
         	    
               }

   	          

    } 
		  
       
       // The layout must be set before findViewById below; without it, the WebView lookup has
       // nothing to search.
       setContentView(R.layout.activity_avanttout);
       
              try {
           	   
                   mWebView = findViewById(R.id.webview);               
                    // JavaScript is enabled for the bundled pages. Pinch zoom comes with on-screen
                    // zoom buttons, and text zoom is fixed at 100 percent.
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.getSettings().setBuiltInZoomControls(true);
               	 mWebView.getSettings().setDisplayZoomControls(true);
               	 mWebView.getSettings().setTextZoom(100);
                
                   if (message.equals("fr"))
                   { message = "avanttout"+message+".html";
                   mWebView.loadUrl("file:///android_asset/www/"+message);
                   }
                   else if (message.equals("co"))
                   { message = "avanttout"+message+".html";
                   mWebView.loadUrl("file:///android_asset/www/"+message);
                   }
                   else if (message.equals("ang")){
                   message = "avanttout"+message+".html";   
                   mWebView.loadUrl("file:///android_asset/www/"+message);
                   }
                   else if (message.equals("all"))
                   { message = "avanttout"+message+".html";
                   mWebView.loadUrl("file:///android_asset/www/"+message);
                   }
                   else if (message.equals("it"))
                   { message = "avanttout"+message+".html";
                   mWebView.loadUrl("file:///android_asset/www/"+message);
                   }
       
                   
               } catch (Exception e) {   System.out.println (e);
               }
              }
        
	 
	 @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	          // Inflate the menu; this adds items to the action bar if it is present.
	          getMenuInflater().inflate(R.menu.avanttout, menu);
	          // Returning true makes the inflated menu appear.
	          return true;}
	
	 @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	          // Handle item selection
				 int id = item.getItemId();
			        // message now holds the asset file name, so the language code is read back.
			        if (id == R.id.menu_retourmenu) {
			        	// Goes back to the home menu. Accueil reads the language from preferences
			        	// itself, so the extra added here only gets printed there.
			        	Intent intent = new Intent(this, Accueil.class);
				    	  loadLangue();
				    	  intent.putExtra(EXTRA_MESSAGE, langue);
			            startActivity(intent);
			        } 
			        else if (id == android.R.id.home)
			        { Intent intent = new Intent(this, Langue.class);
		            startActivity(intent);
			        }
				 // true is returned for every item, including ones neither branch handles, so the
				 // framework does no further handling of the selection.
				 return true;}
	 /**
	  * Reads the "langue" preference into langue, with "" when it is absent.
	  */
	 public void  loadLangue(){   
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());   
		 langue =  prefs.getString("langue", "");
				   }
    @Override
    public void onResume(){                                                     // A chaque fois qu'on y rentre
    	
    	// Falls back to the stored code only when message was never set. Otherwise the value left
    	// by onCreate is used as it stands.
    	if (message == null)
    	{ loadLangue(); 
    	message = langue;
      }
  
    		 int currentapiVersion = Build.VERSION.SDK_INT;
    		 // Same fullscreen split as in onCreate, since the status bar is hidden again each
    		 // time the activity comes back to the front.
    		 if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
    		 {
    			  // Masque la barre de notification
    			    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    			    getPackageManager();
    		       
    		          final ActionBar actionBar = getActionBar();
              	          // Same title table as in onCreate, except that on older APIs the French
              	          // title has no trailing dots.
              	          if (message.equals("ang"))
                    		    	  {  actionBar.setTitle("READ ME FIRST");
                      		         
                    		          }
                            	    else if (message.equals("co"))
                      		    	  {  actionBar.setTitle("PRIMA!");
                      		          
                      		          }
                            	    else if (message.equals("fr"))
                        	    	  { actionBar.setTitle("AVANT TOUT");
                        	    		         
                      		          }
                            	   else if (message.equals("all"))
                        		    	  { 
                        		   		    String alemm = "Als erstes lesen";
                        		    	    actionBar.setTitle(alemm.toUpperCase());
                        		          }
                            	  else if (message.equals("it"))
                   		    	  {  actionBar.setTitle("PRIMA DI TUTTO");
                   		          }
                            	 
                            	    }
    	      		           
    		   else 
    		        { View decorView = getWindow().getDecorView();
            	        
            	        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
            	              decorView.setSystemUiVisibility(uiOptions);
            	              final ActionBar actionBar = getActionBar();
                      	          
                      	          // The title chain for API 16 and above, with the same five codes
                      	          // and titles as onCreate.
                      	          if (message.equals("ang"))
                    		    	  { actionBar.setTitle("READ ME FIRST");
                      		          
                    		          } 
                            	    else if (message.equals("co"))
                      		    	  {  actionBar.setTitle("PRIMA!");
                        		         
                      		          }
                              	    else if (message.equals("fr"))
                        	    	  { 
                        	   	  actionBar.setTitle("AVANT TOUT...");
                        		     
                      		          }
                              	   else if (message.equals("all"))
                        		    	  { 
                        		   		    String alemm = "Als erstes lesen";
                        		    	    actionBar.setTitle(alemm.toUpperCase());
                        	    	
                        		          }
                              	    else if (message.equals("it"))
                        	    	  
                        	    	  {actionBar.setTitle("PRIMA DI TUTTO");
                        		         
                        	    	  }
            	    }
    		      
    		    
    // The base class resume runs after the titles are set. Equipement calls it first instead.
    super.onResume();
    }
       
   }
