/*
 * Shows a full-screen, portrait-locked list of seventeen trail stage labels and opens
 * GalerieFragment with an album key for the tapped stage. onCreate hides the status and action
 * bars, reads the language extra into message, binds the fixed labels to the ListView through an
 * ArrayAdapter, and installs a click listener. The listener turns the tapped row index into a key
 * and passes it under EXTRA_MESSAGE.
 */
package com.soltavo.gr20;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MenuAlbum extends Activity {
	Intent intent;
	public String message;
	/**
	 * The same key is read for the incoming language and written for the outgoing album key;
	 * Utiles declares the identical string.
	 */
	public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
	ListView listView ;
	TextView tv;
	String[] values;
	
	@Override  //Chargement de la page qui genere onCreate
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cacher la barre d'execution
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
		    actionBar.hide();
		}
			else{
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			ActionBar actionBar = getActionBar();
		    actionBar.hide();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_menu_album);
		// recuperer la langue passee lors du lancement de l'activity
		intent=getIntent();
		message = intent.getStringExtra(MenuAlbum.EXTRA_MESSAGE);
		System.out.println("menu ALBUM message re\ufffdu de  (quelle langue)=----------------" + message);
		
		// recuperer la liste des etapes/albums
		listView = findViewById(R.id.listalbum);
		// Row order is load-bearing: the click listener maps indices 0 to 16 to album keys by
		// position, so adding, removing or reordering a label needs the matching change in the
		// if-chain below.
		values = new String[] { 
				  "01-Calinzana/Ortu di u Piobbu",
                  "02-Ortu di u Piobbu/Carrozzu",
                  "03-Carrozzu/Ascu Stagnu",  
                  "04-Ascu Stagnu/Tighjettu",
                  "05_Tighjettu/Ciottulu a i Mori",
                  "06-Ciottulu a i Mori/Manganu",
                  "07-Manganu/Petra Piana",
                  "08-Petra Piana/L'Onda",
                  "09-L'Onda/Vizzavona",
                  "010-Vizzavona/E Capanelle",
                  "011-E Capanelle/Prati",
                  "012-Prati/Usciolu",
                  "013-Usciolu/Asinau",
                  "013bis-Usciolu/Asinau, var. Alpine",
                  "014-Asinau/I Paliri",
                  "O14bis-Asinau/I Paliri",
                  "015-I Paliri/Conca" };
		
		// initiate the listadapter
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textalbum, values);
	    listView.setAdapter(adapter);
	    listView.setDivider(getResources().getDrawable(R.drawable.transparent_color));
	    // Rows are separated by a transparent divider 31 pixels high.
	    listView.setDividerHeight(31);
	    
	    // ouvrir l'album de l'etape choisie
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {
		            // passer l'album qui correspond a l'etape
		            
		        	String messagealbum= "";
		        	// Rows 0 to 12 give "album" plus index+1, then 13 gives album13bis, 14
		        	// album14, 15 album14bis and 16 album15; for example, tapping "014-Asinau/I
		        	// Paliri" at position 14 sends "album14". A position outside 0 to 16 leaves
		        	// the key empty.
		        	if (position==0){
		        		messagealbum="album1";
		        	}
		        	else if (position==1){
		        		messagealbum="album2";
		        	}
		        	else if (position==2){
		        		messagealbum="album3";
		        	}
		        	else if (position==3){
		        		messagealbum="album4";
		        	}
		        	else if (position==4){
		        		messagealbum="album5";
		        	}
		        	else if (position==5){
		        		messagealbum="album6";
		        	}
		        	else if (position==6){
		        		messagealbum="album7";
		        	}
		        	else if (position==7){
		        		messagealbum="album8";
		        	}
		        	else if (position==8){
		        		messagealbum="album9";
		        	}
		        	else if (position==9){
		        		messagealbum="album10";
		        	}
		        	else if (position==10){
		        		messagealbum="album11";
		        	}
		        	else if (position==11){
		        		messagealbum="album12";
		        	}
		        	else if (position==12){
		        		messagealbum="album13";
		        	}
		        	else if (position==13){
		        		messagealbum="album13bis";
		        	}
		        	else if (position==14){
		        		messagealbum="album14";
		        	}
		        	else if (position==15){
		        		messagealbum="album14bis";
		        	}
		        	else if (position==16){
		        		messagealbum="album15";
		        	}
		        	
		          // Only the album key is put on the intent; the language read into message is not
		          // forwarded.
		          Intent intention = new Intent(MenuAlbum.this, GalerieFragment.class);
				  intention.putExtra(EXTRA_MESSAGE, messagealbum);
				  startActivity(intention);
		        }
		       });
	}
}
