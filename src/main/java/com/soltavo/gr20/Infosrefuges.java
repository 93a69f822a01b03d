/*
 * Shows the description text and picture of one shelter, chosen from the words of the incoming
 * message, while it records GPS fixes for as long as the screen is active. Each fix from the inner
 * listener goes through purgebis, which appends it as text to cheminparcouru.txt on external
 * storage. recupChemin later reads that file back into cheminRecup, which feeds the
 * distance-to-shelter dialog and the path-length sum. The shelter's coordinates come from the
 * "derniermarkerclique" preference, read in onCreate before any dialog can use them. Distance,
 * chrono state and alert flag are kept in default shared preferences and written in onPause.
 */
package com.soltavo.gr20;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity for one shelter; its language and shelter name both come from a single space-separated
 * message extra.
 */
@SuppressLint("NewApi")
public class Infosrefuges extends Activity {
	
	/**
	 * Intent extra key, read here to get the message and put on outgoing intents to pass langue
	 * on.
	 */
	public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
	
	/**
	 * First word of the message; only "ang", "co", "fr", "all" and "it" match a title, dialog or
	 * toast branch, and any other value leaves those unset.
	 */
	String langue;
	/**
	 * Resource id of the text file named nom+langue.
	 */
	int name,rawId;
	/**
	 * Both are mirrored in preferences: chrono as "chronoStatus" and montreAlerte as
	 * "montreAlerte".
	 */
	boolean chrono,montreAlerte;

	Context context;
	 boolean gpsStatus = false;
	private LocationListener mlocationListener;
	private LocationManager lm = null;
	String texte,nom;
	
	/**
	 * Every Location handed to the listener, in arrival order.
	 */
	ArrayList<Location> cheminParcouru  =new ArrayList<Location>(); 
	ArrayList<LatLng> purgListBis = new ArrayList<LatLng>();
	/**
	 * Points parsed from the path file; recupChemin adds to it without clearing it first.
	 */
	ArrayList<LatLng> cheminRecup  =new ArrayList<LatLng>();
	/**
	 * Path length in metres, loaded from and saved to the "distance" preference.
	 */
	private float distanceGlobale;
	/**
	 * Average speed in km/h, set only when totalTemps is above zero.
	 */
	private float vitesseMoyenne =0 ;
	/**
	 * Elapsed time in seconds between the two lanceChrono calls.
	 */
	private long totalTemps;
	private long tempsDep;
	private long tempsArrivee;
	 
	/**
	 * Shelter position parsed from preferences by loadDernierClique; distanceRefuge needs it set.
	 */
	LatLng coordRefuge = null;
	 
	

	/**
	 * Reads the message, sets the title, starts GPS recording, then loads the shelter picture and
	 * text whose resource names are built from the message.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// If EXTRA_MESSAGE is absent, the message is read under the package-name key instead.
		Intent intent = getIntent(); 
		String mess = intent.getStringExtra(EXTRA_MESSAGE);

		if(mess==null){
			mess = intent.getStringExtra("com.soltavo.gr20");
			langue= getFirstWord(mess);

		}
		else langue= getFirstWord(mess);

		// Below API 16 the status bar is hidden with a window flag; from API 16 on, with a system
		// UI visibility flag.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){ // version antérieure à jellybean 4.1 (=16)

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			if (langue.equals("ang"))ab.setTitle("/SHELTERS");
			else if (langue.equals("co"))ab.setTitle("/ASCOSI");
			else  if (langue.equals("fr"))ab.setTitle("/REFUGES");
			else  if (langue.equals("all"))ab.setTitle("/UNTERKUNFT");

			else  if (langue.equals("it"))ab.setTitle("/RIFUGI");
		}
		else{
			View decorView = getWindow().getDecorView();
			// Hide the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			if (langue.equals("ang"))ab.setTitle("/SHELTERS");
			else if (langue.equals("co"))ab.setTitle("/ASCOSI");
			else  if (langue.equals("fr"))ab.setTitle("/REFUGES");
			else if (langue.equals("all"))ab.setTitle("/UNTERKUNFT");

			else  if (langue.equals("it"))ab.setTitle("/RIFUGI");

		}
		setContentView(R.layout.activity_infosrefuges);

		// Start time for the chrono, later replaced by lanceChrono's first call.
		tempsDep = System.currentTimeMillis();
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		mlocationListener = new MyLocationListener();

		// Updates come at most every 15 ms and only after a move of 100 m or more.
		lm.requestLocationUpdates( LocationManager.GPS_PROVIDER, 15, 100, mlocationListener);
		Location locdep = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		System.out.println("ma derni\ufffdreposition est====="+locdep);

		// The last known fix goes through the listener at once, so it is recorded and written to
		// the file like any later fix.
		if (locdep != null) mlocationListener.onLocationChanged(locdep);
		
		
		
		System.out.println("le message que je reçois dans infosrefuges est===="+mess);


		// Expects the preference to hold "lat,lon" as text.
		loadDernierClique();

		final TextView text = findViewById(R.id.textViewrefuges);
		text.setMovementMethod(new ScrollingMovementMethod());

		// le nom du refuge
		
		ImageView image = findViewById(R.id.imageViewrefuges);
		// The shelter name is the message's last word, lowercased; for "fr refuge L'Onda" nom
		// becomes "l'onda", then "onda" below.
		nom = mess.substring(mess.lastIndexOf(" ")+1).toLowerCase();
		System.out.println(nom.toLowerCase());
		// These two names are remapped so they match the drawable and raw resource names.
		if (nom.equals("l'onda")) nom="onda";
		if (nom.equals("mori")) nom="ciottulu";

		System.out.println("le nom du texte est pour finir------"+nom+"dans la langue==="+langue);



		// Looks up a drawable whose name equals nom, for example "onda".
		int resId = getResources().getIdentifier(nom, "drawable", getPackageName());
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
		image.setImageBitmap(bm);

		// The raw text resource name joins name and language, for example "onda" + "fr" gives
		// "ondafr".
		rawId = getResources().getIdentifier(nom+langue, "raw", getPackageName());		
		
		System.out.println("lidentifier du raw est------"+rawId);
		
		try {
			// reads a file from /res/raw/ and shows it in the text view
			InputStream inputStream = getResources().openRawResource(rawId);
			// The buffer is sized by available() and filled with a single read, so the whole file
			// is decoded with the default charset.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			text.setText(new String(buffer));
		} catch (IOException e) {
		}
		
		

	}

	@SuppressLint("NewApi")

	private String getFirstWord (String text) {		 
		// Returns the text before the first space, or the whole text when it has none; "fr refuge
		// onda" gives "fr".
		return text.indexOf(' ') > -1 ? text.substring(0, text.indexOf(' ')) : text;
	}

	/**
	 * Each fix is stored in memory and appended to the path file through purgebis.
	 */
	private class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location loc) {
								
				    cheminParcouru.add(loc);
				   
		            purgebis(loc);

		}

		@Override
		public void onProviderDisabled(String provider) {

			Toast.makeText(getBaseContext(), "Connection GPS impossible", Toast.LENGTH_LONG ).show();
		}

		@Override 
		public void onProviderEnabled(String provider) {
			Toast.makeText( getBaseContext(), "Connection réalisée", Toast.LENGTH_LONG ).show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

			// Only OUT_OF_SERVICE raises a warning; the other statuses show nothing.
			String showStatus = null;
			if (status == LocationProvider.OUT_OF_SERVICE){
				showStatus = "OUT_OF_SERVICE";
				Toast.makeText(getBaseContext(), "ATTENTION! GPS " + showStatus, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	
	/**
	 * Appends one point as LatLng.toString() followed by ";", with no line break, so the file
	 * grows as a single line.
	 */
	void enregistreChemin(LatLng ou){
		FileOutputStream out = null;
		String nouveauAjout = ou.toString()+";";

		try {

			// Get storage root and get file named cheminparcouru.txt
			String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
			File f = new File(directory+"/cheminparcouru.txt");

			// The stream opens in append mode, so earlier points stay in the file.
			out = new FileOutputStream(f,true);

			// write the data to the file
			if(!f.exists()) f.createNewFile();

			byte[] contentInBytes = nouveauAjout.getBytes();
			out.write(contentInBytes);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	} // fin de enregistreChemin
	
	
	// récupère le chemin  
	
	void recupChemin(){
		// Rebuilds points from the path file: its single line is split on ";", then each part on
		// ",".
		String line = null;
		String [] splited;
				
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath();

		File file = new File(directory+"/cheminparcouru.txt"); 

		if (!file.exists()) System.out.println("le fichier "+file+"n'existe pas");

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			// tous les points sont enregistrés sur une seule ligne
			line = in.readLine();
			// For "lat/lng: (42.1,9.0);" the split gives one part, "lat/lng: (42.1,9.0)".
			splited=line.split(";");

			for (String separated:splited){
				String [] latLonString=separated.split(",");


				// substring(10) drops the 10-character prefix "lat/lng: (", leaving "42.1".
				double lat = Double.parseDouble(latLonString[0].substring(10, latLonString[0].length()));
				// Dropping the last character strips ")" from "9.0)", leaving "9.0".
				double lon = Double.parseDouble(latLonString[1].substring(0, latLonString[1].length()-1));
				LatLng position = new LatLng(lat, lon);

				cheminRecup.add(position);
			}

		} catch (IOException e) {

			System.out.println("There was a problem: " + e);

			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}

		System.out.println("la taille du chemin dans inforefuges est égale \ufffd------------------"+cheminRecup.size());
		
		
	} // fin de récuperer chemin

	
	/**
	 * Straight-line distance from the last recorded path point to the selected shelter, shown in a
	 * dialog in the current language; it needs a loaded coordRefuge, and shows nothing while the
	 * path file holds no point.
	 */
	private void distanceRefuge(){
		// Reading the file fills cheminRecup, whose last entry is taken as the current position.
		recupChemin();
		if (cheminRecup.isEmpty()) return;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// récupère le dernier de la liste chemin parcouru
		int dernier = cheminRecup.size()-1;
		

		Location A = new Location("point A");
	
		A.setLatitude(cheminRecup.get(dernier).latitude);
		A.setLongitude(cheminRecup.get(dernier).longitude);

		Location B = new Location("point B");

		B.setLatitude(coordRefuge.latitude);
		B.setLongitude(coordRefuge.longitude);

		// Distance in metres; the message divides by 1000 to show kilometres.
		float distance = A.distanceTo(B);


		if (langue.equals("fr"))alertDialogBuilder.setTitle("Votre position par rapport à "+nom.toUpperCase());
		else if (langue.equals("ang"))alertDialogBuilder.setTitle("Your geographical position to  "+nom.toUpperCase());
		else if (langue.equals("all"))alertDialogBuilder.setTitle("Ihre geografische Position in Beziehung zu  "+nom.toUpperCase());
		else if (langue.equals("co"))alertDialogBuilder.setTitle("Inpuntu giugrafficu da voi a  "+nom.toUpperCase());
		else if (langue.equals("it"))alertDialogBuilder.setTitle("la sua posizione geografica rispetto a "+nom.toUpperCase());

		// With setCancelable(false), only the negative button closes the dialog; a langue with no
		// branch leaves the dialog without a message or buttons.
		if (langue.equals("fr"))alertDialogBuilder.setMessage("vous êtes situés à "+A.getLatitude()+" de latitude, et "+A.getLongitude()+" de longitude;  vous êtes à vol d'oiseau à "+distance/1000+" kilomètres de ce lieu.").setCancelable(false)
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setNegativeButton("Quitter",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		else if (langue.equals("it"))alertDialogBuilder.setMessage("siete localizzati a "+A.getLatitude()+" di latitudine, e "+A.getLongitude()+" di longitudine;  siete a linea d'aria a "+distance/1000+" kms di questo luogo.").setCancelable(false)
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setNegativeButton("Lasciare",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		else if (langue.equals("co"))alertDialogBuilder.setMessage("sete inpuntati in la croce di i "+A.getLatitude()+" di latitudine, e i "+A.getLongitude()+" di longitudine;  à volu sete a "+distance/1000+" chilometri da quessu u logu.").setCancelable(false)
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setNegativeButton("Spiccu",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		else if (langue.equals("all"))alertDialogBuilder.setMessage("Sie befinden sich auf dem "+A.getLatitude()+" Breitengrad, auf dem  "+A.getLongitude()+" Längengrad;  Luftlinie "+distance/1000+" Kilometer von diesem Ort entfernt.").setCancelable(false)
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setNegativeButton("BEENDEN",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		else if (langue.equals("ang"))alertDialogBuilder.setMessage("You are located at "+A.getLatitude()+" of latitude, && "+A.getLongitude()+" of longitude;  You are (straightline)  "+distance/1000+" kilometers from this place.").setCancelable(false)
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			
			}
		})
		.setNegativeButton("Quit",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * Keeps the point in purgListBis and writes it to the file, which is the source the distance
	 * features read.
	 */
	private void purgebis(Location loc) {   
			LatLng position = new LatLng(loc.getLatitude(), loc.getLongitude());
			purgListBis.add(position);
						
			enregistreChemin(position);
	}

	
	/**
	 * Toggles the chrono: the first call stores the start time, the next stores the end and
	 * computes totalTemps; start 1,000,000 ms and end 1,090,000 ms give 90 seconds.
	 */
	private void lanceChrono(){
		
		if (!chrono){
			tempsDep=System.currentTimeMillis();
			chrono=true;
			Date dateHeure = new Date();
			SimpleDateFormat ft = new SimpleDateFormat ("dd.MM.yyyy ',' HH:mm:ss ");
			Toast.makeText(getBaseContext(), "Date & heure du d\ufffdpart:"  
					+ ft.format(dateHeure), 
					Toast.LENGTH_LONG).show(); 
		}
		else{
			tempsArrivee=System.currentTimeMillis();
			totalTemps = (tempsArrivee-tempsDep)/1000;
			chrono=false;
			Date dateHeure = new Date();
			SimpleDateFormat ft = new SimpleDateFormat ("dd.MM.yyyy ',' HH:mm:ss ");
			Toast.makeText(getBaseContext(), "Date & heure d'arrivée:"  
					+ ft.format(dateHeure), 
					Toast.LENGTH_LONG).show();

		}

	}
	
	/**
	 * Sums the straight-line lengths between consecutive file points, adds them to
	 * distanceGlobale, then derives the average speed and shows both.
	 */
	private void calculeDistanceDapresChemin(){
		recupChemin();
		
		// additionne les distances entre chaque point du chemin et le suivant
	
		int i;
		float distance;
		
	// With n points there are n-1 segments; zero or one point adds nothing.
	for (i=0;i<cheminRecup.size()-1;i++){
		
		
		Location A = new Location("point A");

		A.setLatitude(cheminRecup.get(i).latitude);
		A.setLongitude(cheminRecup.get(i).longitude);

		Location B = new Location("point B");

		B.setLatitude(cheminRecup.get(i+1).latitude);
		B.setLongitude(cheminRecup.get(i+1).longitude);

		 distance = A.distanceTo(B);
		 // The sum adds to the current value, which can already hold a loaded distance, instead of
		 // starting from zero.
		 distanceGlobale+=distance;	
	}

		
		
		// The guard avoids dividing by zero; otherwise vitesseMoyenne keeps its earlier value.
		if (totalTemps>0){
			float distanceGlobaleKlm =  distanceGlobale/1000;
			 // Kilometres per second times 3600; 4500 m over 5400 s gives 4.5 / 5400 * 3600 = 3
			 // km/h.
			 vitesseMoyenne=distanceGlobaleKlm/totalTemps*3600;
		}
		System.out.println("distanceGlobale-------------------"+distanceGlobale/1000);
		System.out.println("temps mis pour-------------------"+totalTemps);
		System.out.println("vitesse moyenne est de-------------------"+vitesseMoyenne);


		// The toast shows distanceGlobale in metres, not kilometres.
		if (langue.equals("fr"))
			Toast.makeText(getBaseContext(),
					"vous avez parcouru "+distanceGlobale+"en un temps (secondes) de  "+totalTemps+"à la vitesse moyenne (km/heures) de "+vitesseMoyenne, 
					Toast.LENGTH_LONG).show();
		
		else if (langue.equals("ang")) Toast.makeText(getBaseContext(),
				"You travelled "+distanceGlobale+"in a time (seconds) of  "+totalTemps+"your average speed is (km/h)  "+vitesseMoyenne, 
				Toast.LENGTH_LONG).show();

		else if (langue.equals("all")) Toast.makeText(getBaseContext(),
				"Allemand "+distanceGlobale+"en un temps (secondes) de  "+totalTemps+"à la vitesse moyenne (km/heures) de "+vitesseMoyenne, 
				Toast.LENGTH_LONG).show();

		else if (langue.equals("it")) Toast.makeText(getBaseContext(),
				"Avete camminato "+distanceGlobale+"in un tempo (seconde) di  "+totalTemps+"à a velocità media (km/h) di "+vitesseMoyenne, 
				Toast.LENGTH_LONG).show();
		
		else if (langue.equals("co")) Toast.makeText(getBaseContext(),
				"sete viaghjati "+distanceGlobale+"in (siconde) di  "+totalTemps+"a meza vitezza (chm or) di "+vitesseMoyenne, 
				Toast.LENGTH_LONG).show();
		

	}


	public void loadDistance () {

		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0 when no distance has been saved.
		distanceGlobale= preferences.getFloat("distance", 0);
	}

	
	public void loadDernierClique () {

		String derniermarkerclique =	PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("derniermarkerclique", "");
  		String[] separated = derniermarkerclique.split(",");
  		 // Part 0 becomes the latitude and part 1 the longitude.
  		 coordRefuge = new LatLng(Double.parseDouble(separated[0]),Double.parseDouble(separated[1]));
			
	}
	
	
	public void loadTime () {
		// Reads the "chronometre" preference, 0 when absent.
		totalTemps = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("chronometre", 0);
	}

	public void loadChrono () {
		int etatChrono = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("chronoStatus", 0);
		// Only a stored 1 means the chrono is running; any other value, or none, means stopped.
		if (etatChrono==1) {
			chrono=true;
			System.out.println("chrono=================="+chrono);

		}
		else chrono=false;
	}   	

	public void loadAlerte () {
		int etatAlerte = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("montreAlerte", 0);
		// Stored 1 turns the alert on; anything else turns it off.
		if (etatAlerte==1) 
			montreAlerte=true;
		else montreAlerte=false;
	}   	



	public void saveDistance (String key, float value) {	
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat( key, value);
		// commit writes synchronously, so the value is stored before onPause goes on.
		editor.commit();	
	}	

	public void saveTime (String key, long value) {	
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong( key, value);
		// Same synchronous write as saveDistance, for a long value.
		editor.commit();	
	}	

	public void saveChrono (String key, int value) {	
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt( key, value);
		// Stores the chrono state as an int, 1 for running.
		editor.commit();	
	}	

	public void saveAlerte (String key, int value) {	
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt( key, value);
		// Stores the alert flag as an int, 1 for shown.
		editor.commit();	
	}	



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.infosrefuges, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	/**
	 * Menu actions: back to Accueil or the map with langue passed on, the distance dialog, or the
	 * home arrow to Langue; every item returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.retourmenu_distrefuges){
			Intent intent = new Intent(this, Accueil.class);
			intent.putExtra(EXTRA_MESSAGE,langue);
			startActivity(intent);
		}
		else{
			// This test stands apart from the map test below, so after the dialog the else branch
			// still checks for the home id.
			if (id == R.id.menu_distrefugesinfonm){
				distanceRefuge();
			}
			if (id == R.id.menu_carte){
				Intent intent = new Intent(this, NoMapForge.class);
				intent.putExtra(EXTRA_MESSAGE,langue);
				startActivity(intent);
			}
			else {
				// The home arrow starts Langue with no extras.
				if (id==android.R.id.home){
					Intent intent = new Intent(this, Langue.class);
					startActivity(intent);
				}
			}
		}
		
		return true;
	}


	/**
	 * Restores portrait mode, the title and full screen, and asks again for the GPS updates that
	 * onPause removed.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	
		// langue is read again only when it is null, using EXTRA_MESSAGE alone.
		if(langue==null) {
			
			Intent intent = getIntent(); 
			String mess = intent.getStringExtra(EXTRA_MESSAGE);
			langue= getFirstWord(mess);
			if(mess!=null) langue= getFirstWord(mess);
		} 
		
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){ // version antérieure à jellybean 4.1 (=16)

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			if (langue.equals("ang"))ab.setTitle("/SHELTERS");
			else if (langue.equals("co"))ab.setTitle("/ASCOSI");
			else  if (langue.equals("fr"))ab.setTitle("/REFUGES");
			else   if (langue.equals("all"))ab.setTitle("/UNTERKUNFT");
			else   if (langue.equals("it"))ab.setTitle("/RIFUGI");
		}
		else{
			View decorView = getWindow().getDecorView();
			// Hide the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			if (langue.equals("ang"))ab.setTitle("/SHELTERS");
			else if (langue.equals("co"))ab.setTitle("/ASCOSI");
			else  if (langue.equals("fr"))ab.setTitle("/REFUGES");
			else   if (langue.equals("all"))ab.setTitle("/UNTERKUNFT");
			else   if (langue.equals("it"))ab.setTitle("/RIFUGI");
		}
		
		// Same rate and distance limits as in onCreate.
		lm.requestLocationUpdates( LocationManager.GPS_PROVIDER, 15, 100, mlocationListener);
	}


	/**
	 * Stops GPS, stamps the arrival time if the chrono is running, and saves distance, chrono and
	 * alert state.
	 */
	@Override
	protected void onPause() {

		// Stops GPS updates while paused; onResume requests them again.
		lm.removeUpdates(mlocationListener);


 		if(chrono){
			tempsArrivee=System.currentTimeMillis();
			// Only the running state is written here; a stopped chrono leaves the stored value
			// unchanged.
			saveChrono("chronoStatus", 1);

 		}

		// Saved on every pause, so loadDistance can restore it later.
		saveDistance("distance",distanceGlobale);


		if(montreAlerte)saveAlerte("montreAlerte",1);
		else	saveAlerte("montreAlerte",0);

		

		super.onPause();

	}  // fin de onPause

	@Override
	protected void onStop() {

		// Removes the listener again, so GPS stays stopped once the screen is no longer visible.
		lm.removeUpdates(mlocationListener);

		super.onStop();

	}  
	

}
