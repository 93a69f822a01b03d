/*
 * Builds the app's home menu and opens the chosen section screen. It hides the status bar and
 * action bar, locks the screen to portrait, reads the language code stored in the default
 * SharedPreferences, and fills a ListView with nine section labels in that language. Tapping row n
 * starts the activity at the same index and passes the stored code under EXTRA_MESSAGE, so the
 * next screen can pick its title and HTML asset. The code that arrives in the launching intent is
 * only printed; the stored preference replaces it before any use.
 */
package com.soltavo.gr20;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Accueil extends Activity 
					
{ public static final String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
  
	/**
	 * Language code that is forwarded to every section screen; after onCreate it always equals
	 * langue, whatever the launching intent carried.
	 */
	public String message;
	/**
	 * Filled by loadLangue from the "langue" preference; empty when that preference was never
	 * written.
	 */
	String langue;
   ListView listView;
   TextView tv;
   String[] values;
Intent intent;

								
	@Override
	
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int currentapiVersion = Build.VERSION.SDK_INT;
        
        // SYSTEM_UI_FLAG_FULLSCREEN only exists from API 16 (Jelly Bean), so older devices hide
        // the status bar with the window flag instead. Both branches also hide the action bar.
        if ( currentapiVersion < Build.VERSION_CODES.JELLY_BEAN ) 
	         {
	   	  // Masque la barre de notification
	   	    getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       
	        final ActionBar actionBar = getActionBar();
	  
	         actionBar.hide();
	   } 
	   
	   else 
	   {  
	    View decorView = getWindow().getDecorView();
	        
	        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN ;
	          decorView.setSystemUiVisibility(uiOptions);
	          final ActionBar actionBar = getActionBar();
	        
	          actionBar.hide();
	        
	        
	   }
       	
       // Portrait is forced before the layout is inflated, so the list is always laid out in
       // portrait.
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_accueil);
		
		 intent = getIntent();
		 // The extra read here is printed just below and then overwritten by the stored preference
		 // at the assignment to message further down.
		 message = intent.getStringExtra(EXTRA_MESSAGE);
		 System.out.println("message reçu de  (quelle langue)=----------------"+message);
		  // loadLangue must run before message is replaced, because it is the call that fills
		  // langue.
		  loadLangue();
		  System.out.println("langue=========dans loadlanguedeaccueil=="+langue);
		  message = langue;
		 
		  
	    	
	       
 listView = findViewById(R.id.list);
 // Only the codes fr, all, ang, co and it produce labels. The order of each array fixes which
 // screen a row opens: index 0 opens Avanttout and index 8 opens MenuAlbum, as the click listener
 // below maps them.
 if (message.equals("fr"))
 {values = new String[] { "A LIRE EN PREMIER","UN PEU D'HISTOIRE", "QUELQUES CONSEILS", "EQUIPEMENT", "ETAPES","UTILES...","LA FAUNE & LA FLORE","EN ROUTE!","GALERIES" };
 }
 else if (message.equals("all"))
 {values = new String[] { "Als erstes lesen","GR 20 Geschichte", "Einige Tipps", "Ausrüstung", "Etappen","Nützlich...","Fauna und Flora","Na dann los!","Bildergalerie" };
 }
 else if (message.equals("ang"))
 {values = new String[] { "READ ME FIRST","GR20 HISTORY", "SOME TIPS", "EQUIPMENT", "HIKES","USEFUL...","FAUNA & FLORA","LET'S GO!","GALLERIES" };
 }
 else if (message.equals("co"))
 {values = new String[] { "Da Sapè","U GR20: Storia", "Uni pochi di cunsigli", "Furnimenti", "Tappe","Ponu ghjuvà","Fauna è Flora","Aio'","Gallarie" };
 }
 else if (message.equals("it"))
 {values = new String[] { "PRIMA DI TUTTO","STORIA DEL GR20", "QUALCHE CONSIGLIO", "ATTREZZATURE", "TAPPE","UTILES...","FAUNA e FLORA","ANDIAMO!","GALLARIE" };
 }

// Define a new Adapter
        // First parameter - Context
        // Second parameter - Layout for the row
        // Third parameter - the Array of data

 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
          R.layout.textitems, values );

// Assign adapter to ListView
 listView.setAdapter(adapter); 
 // A transparent divider 31 pixels tall works as blank spacing between rows rather than as a
 // visible line.
 Drawable div = getResources().getDrawable(R.drawable.transparent_color); 
 listView.setDivider(div);
 listView.setDividerHeight(31);
// ListView Item Click Listener
 listView.setOnItemClickListener(new OnItemClickListener() {

           @Override
            public void onItemClick(AdapterView<?> parent, View view,
               int position, long id) {
         
            listView.getItemAtPosition(position);
              
             // The row position alone selects the target. For example, tapping "EN ROUTE!" (index
             // 7) starts NoMapForge, and tapping "GALERIES" (index 8) starts MenuAlbum.
             if (position == 0){
        		 Intent intention = new Intent(Accueil.this,Avanttout.class);
        		 // Each branch forwards the same stored code, so every section opens in the
        		 // language chosen in preferences.
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	     }
        	 else if (position == 1){
        		 Intent intention = new Intent(Accueil.this,Histoire.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 2){
        		 Intent intention = new Intent(Accueil.this,Conseils.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 3){
        		 Intent intention = new Intent(Accueil.this,Equipement.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 4){
        		 Intent intention = new Intent(Accueil.this,Etapes.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 5){
        		 Intent intention = new Intent(Accueil.this,Utiles.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 6){
        		 Intent intention = new Intent(Accueil.this,Faune.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 7){
        		 Intent intention = new Intent(Accueil.this,NoMapForge.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
        	 else if (position == 8){
        		 Intent intention = new Intent(Accueil.this,MenuAlbum.class);
        		 intention.putExtra(EXTRA_MESSAGE, message);
        		 startActivity(intention);
        	 }
           }

         });

	}
	
	
	 /**
	  * Reads the "langue" key from the app-wide default preferences, with "" as the fallback.
	  * Accueil, Avanttout, Conseils and Equipement each read this same key.
	  */
	 public void  loadLangue(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());   
		langue =  prefs.getString("langue", "");
				   }
		
	}
