/*
 * Shows an offline mapsforge map read from a map file on external storage. Two red trail lines
 * come from bundled GPX resources, and markers mark refuges, villages and danger points; a walker
 * marker follows GPS fixes. While not paused, each fix is kept in memory and appended to a text
 * file on external storage, and starting and stopping the timer turns the recorded fixes into a
 * distance and an average speed. onCreate fills the coordinate lists and registers for GPS
 * updates, and onStart then builds the layers once through initMap, which pairs those lists with
 * the name arrays by index. Zoom, timer start time, timer status, distance and the last tapped
 * marker go through the default SharedPreferences, so a new instance of this screen or another
 * screen can pick them up.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rectangle;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.datastore.MapDataStore;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NoMapForge extends Activity implements LocationListener {

	/**
	 * Extra key under which a tapped marker passes "language name" to the Infosrefuges screen.
	 */
	public final static String EXTRA_MESSAGE = "com.soltavo.gr20";
	/**
	 * File name looked up directly under the external storage root by getMapFile.
	 */
	private static final String MAPFILE = "corse.map";

	/**
	 * Refuge coordinates; onCreate adds them to coordListRefuges in this order, and that order
	 * must match nomsR because initMap and refugeProche pair the two by index.
	 */
	private static final LatLong Refuge_d_Ortu_di_u_Piobbu = new LatLong(42.4646083, 8.90775);
	private static final LatLong Refuge_de_Carrozzu = new LatLong(42.426, 8.900469444444445);
	private static final LatLong Refuge_d_Asco_Stagnu = new LatLong(42.4033583, 8.9222775);
	private static final LatLong Refuge_de_Tighjettu = new LatLong(42.36234, 8.909204);
	private static final LatLong Refuge_Ciuttulu_Di_I_Mori = new LatLong(42.3351083, 8.868219444444446);
	private static final LatLong Refuge_de_Manganu = new LatLong(42.220848, 8.980248);
	private static final LatLong Refuge_de_Pietra_Piana = new LatLong(42.1980786, 9.0525198);
	private static final LatLong Refuge_de_l_Onda = new LatLong(42.1523952, 9.0724969);
	private static final LatLong Refuge_de_Capanelle = new LatLong(42.07729, 9.14703);
	private static final LatLong Refuge_de_Prati = new LatLong(42.008439, 9.218245000000024);
	private static final LatLong Refuge_d_Usciulu = new LatLong(41.934813, 9.205803);
	private static final LatLong Refuge_de_Matalza = new LatLong(41.87425, 9.1524);
	private static final LatLong Refuge_de_Bassetta = new LatLong(41.885126281188, 9.145656824111);
	private static final LatLong Refuge_d_Asinau = new LatLong(41.841491, 9.21438);
	private static final LatLong Refuge_de_Paliri = new LatLong(41.794111, 9.259389);
	/**
	 * Village coordinates, paired by index with nomsV once added to coordListVilles; the list
	 * order is set in onCreate, not by the order of these declarations.
	 */
	private static final LatLong Calenzana = new LatLong(42.50582135, 8.855924606);
	private static final LatLong Calacuccia = new LatLong(42.33596500000001, 9.016017000000033);
	private static final LatLong Corti = new LatLong(42.309409, 9.149022000000059);
	private static final LatLong Vizzavona = new LatLong(42.128045, 9.133519999999976);
	private static final LatLong Bastelica = new LatLong(42.000921, 9.050197000000026);
	private static final LatLong Zicavu = new LatLong(41.90807, 9.130011999999965);
	private static final LatLong Conca = new LatLong(41.7333, 9.3333);
	/**
	 * Danger point coordinates, paired by index with nomsD through coordListDangers.
	 */
	private static final LatLong Danger_Solitude = new LatLong(42.3758849, 8.90790400000003);
	private static final LatLong Danger_Capitellu = new LatLong(42.211022, 9.006453999999962);
	private static final LatLong Danger_Incudine = new LatLong(41.8491069, 9.20715599999994);
	private static final LatLong Danger_Pargulu = new LatLong(41.8098889, 9.212777777777777);

	private MapView mapView;
	Context context;
	Paint paintBack = null;
	final Paint paintFront=null;
	final String text="";
	boolean connected = false;
	/**
	 * Holds metres while calculeDistanceDapresChemin sums the walked path, and kilometres once
	 * that method divides by 1000; saveDistance stores whatever value it holds at that moment.
	 */
	float distanceGlobale = 0;
	/**
	 * Timer start time in milliseconds since the epoch; it is saved under "chronometre" and
	 * reloaded so that a restarted screen keeps counting from the same start.
	 */
	private long tempsDep;
	private long tempsArrivee;
	/**
	 * Elapsed timer time in whole seconds, set when the timer stops.
	 */
	private long totalTemps;
	/**
	 * True while the timer runs; it also decides whether onPause keeps the GPS listener
	 * registered.
	 */
	private boolean chrono = false;
	/**
	 * While true, fixes are neither added to the walked path nor written to the file, and initMap
	 * places no walker marker.
	 */
	private boolean pause = false;
	private boolean nouvelleEtape = false;
	private float vitesseMoyenne = 0;
	/**
	 * True while the walked-path polyline monChemin is on screen; the path menu item uses it to
	 * choose between drawing and hiding.
	 */
	boolean show;
	boolean show1;
	/**
	 * Saved zoom cast to a byte; values of 7 or less are replaced by 9 in initMap.
	 */
	byte zoomLevel = 0;
	ArrayList<LatLong> coordListRefuges = new ArrayList<LatLong>();
	ArrayList<LatLong> coordListVilles = new ArrayList<LatLong>();
	ArrayList<LatLong> coordListDangers = new ArrayList<LatLong>();
	/**
	 * Trail points taken from the first GPX resource, without its last 50 locations.
	 */
	ArrayList<LatLong> purgList = new ArrayList<LatLong>();
	ArrayList<LatLong> purgListiterbis = new ArrayList<LatLong>();
	ArrayList<LatLong> purgListiterter = new ArrayList<LatLong>();
	/**
	 * Every fix accepted by purgebis, in arrival order.
	 */
	ArrayList<LatLong> purgListBis = new ArrayList<LatLong>();
	ArrayList<Marker> markersVilles = new ArrayList<Marker>();
	ArrayList<Marker> markersRefuges= new ArrayList<Marker>();
    ArrayList<Marker> markersDangers= new ArrayList<Marker>();
	Marker moi;
	String messageL;
	private int startNouvelleEtape;
	/**
	 * Points read back from the walked-path file by recupChemin; purgebis also appends each new
	 * fix here.
	 */
	ArrayList<LatLong> cheminRecup = new ArrayList<LatLong>();
	/**
	 * Fixes received while not paused, kept only in memory for this instance; the walked-path line
	 * and the distance are computed from this list.
	 */
	ArrayList<Location> cheminParcouru = new ArrayList<Location>();
	ArrayList<Float> speedsGeoloc = new ArrayList<Float>();
	private Location maLocation;
	LatLong maPosGPS;
	Rectangle boundary = null;
    double x;
    double y;
    private LocationManager lm;
    Location maPosition;
    boolean gpsStatus;

    private List<Location> locationList;
    private List<Location>locationListbis;
    private List<Location>locationListter;
    private TileCache tileCache;
    private TileRendererLayer tileRendererLayer;
    /**
     * Index of the last point in cheminRecup when the timer was started, or -1 if nothing was
     * read.
     */
    int departTaille;
    public String message;
    private Polyline monChemin;
    private Polyline monEtape;
    Polyline cheminGr;
    Polyline cheminGrbis;
    Polyline cheminGrter;
    public String langue;
    public String alerte;
    public String messageLieu;
    GPSTracker gpstracker;
    /**
     * Refuge display names; index i names coordListRefuges.get(i) and markersRefuges.get(i), so
     * both lists must keep the same order.
     */
    String[] nomsR = new String[] {
		    "Ortu di u Piobbu",
		    "Carrozzu",
		    "Ascu Stagnu",
		    "Tighjettu",
		    "Ciottulu à i Mori",
		    "Manganu",
		    "Petra Piana",
		    "L'Onda",
		    "Capanelle",
		    "Prati",
		    "Usciolu",
		    "Matalza",
		    "Bassetta",
		    "Asinau",
		    "I Paliri"};
    
    /**
     * Village names; index j names coordListVilles.get(j).
     */
    String[] nomsV = new String[] {
    		"Calenzana",
	    	"Calacuccia",
	    	"Bastelica",
	    	"Corti",
	    	"Vizzavona",
	    	"Zicavu",
	    	"Conca"};
        
    /**
     * Danger point names; index k names coordListDangers.get(k).
     */
    String[] nomsD = new String[] {
		    "Solitude",
	    	"Capitellu",
	    	"Incudine",
	    	"Pargulu"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // The launching Intent is expected to carry this extra; only its lowercased value is kept,
        // and it selects the language of dialogs and toasts.
        message = getIntent().getStringExtra("com.soltavo.gr20.MESSAGE").toLowerCase();
        // langue comes from the "langue" preference, "" when unset; messageL keeps a copy that
        // chooses the action bar title and matches none of the branches when empty.
        loadLangue();
        messageL = langue;
        loadTime();
        loadChrono();
        // Before Jelly Bean the full-screen window flag hides the status bar; from Jelly Bean on
        // the decor view's system UI flag is used instead. Both paths then set the same title for
        // the five language codes, and any other code leaves the title as it is.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	ActionBar actionBar = getActionBar();
        	actionBar.setDisplayHomeAsUpEnabled(true);
        	if (messageL.equals("ang")){
        		actionBar.setTitle("EMBEDDED MAPS");
        	}
        	else if (messageL.equals("co")){
        		actionBar.setTitle("CARTE QUI GRENTU!");
        	}
        	else if (messageL.equals("fr")){
        		actionBar.setTitle("CARTE EMBARQUEE");
        	}    
        	else if (messageL.equals("all")){
        		String alemm = "INTRGRIERTE KARTEN";
        		actionBar.setTitle(alemm.toUpperCase());
        	}
        	else if (messageL.equals("it")){
        		actionBar.setTitle("CARTE INCORPORATE");
        	}
        }
        else{
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (messageL.equals("ang")){
    		actionBar.setTitle("EMBEDDED MAPS");
    	}
    	else if (messageL.equals("co")){
    		actionBar.setTitle("CARTE QUI GRENTU!");
    	}
    	else if (messageL.equals("fr")){
    		actionBar.setTitle("CARTE EMBARQUEE");
    	}    
    	else if (messageL.equals("all")){
    		String alemm = "integrierte Karten";
    		actionBar.setTitle(alemm.toUpperCase());
    	}
    	else if (messageL.equals("it")){
    		actionBar.setTitle("CARTE INCORPORATE");
    	}
        }
         // lm stays set while the listener is registered, so onResume registers it again only after
         // onPause removed it.
         if (lm == null) {
            lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            	// Asks for a GPS fix at most every 1000 ms and only after a move of at least 1
            	// metre; no updates are requested while the GPS provider is disabled.
            	lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            }
  	 	}
	
	// The mapsforge graphic factory must exist before the MapView is built and before
	// AndroidGraphicFactory.INSTANCE is used for bitmaps and paints.
	AndroidGraphicFactory.createInstance(getApplication());
	mapView = new MapView(this);
	setContentView(mapView);
	mapView.setClickable(true);
	mapView.getMapScaleBar().setVisible(true);
	mapView.setBuiltInZoomControls(true);
	// The built-in zoom buttons stay between levels 8 and 17.
	mapView.getMapZoomControls().setZoomLevelMin((byte)8);  
	mapView.getMapZoomControls().setZoomLevelMax((byte)17);  
	// The tile cache is named "mapcache" and sized from the tile size, a screen ratio of 1 and the
	// frame buffer's overdraw factor.
	this.tileCache = AndroidUtil.createTileCache(this, "mapcache",
			mapView.getModel().displayModel.getTileSize(), 1f, 
			this.mapView.getModel().frameBufferModel.getOverdrawFactor());
	
	// This color fills the parts of the view where the map file has no data.
	mapView.getModel().displayModel.setBackgroundColor(Color.parseColor("#AFE4FF")); 

	
	//ajout des coordonnées au sein des tableaux
	ArrayList<Marker> markersRefuges= new ArrayList<Marker>();
	// Order matters: each index here names the same refuge as nomsR at that index.
	coordListRefuges.add(Refuge_d_Ortu_di_u_Piobbu);
	coordListRefuges.add(Refuge_de_Carrozzu);
	coordListRefuges.add(Refuge_d_Asco_Stagnu);
	coordListRefuges.add(Refuge_de_Tighjettu);
	coordListRefuges.add(Refuge_Ciuttulu_Di_I_Mori);
	coordListRefuges.add(Refuge_de_Manganu);
	coordListRefuges.add(Refuge_de_Pietra_Piana);
	coordListRefuges.add(Refuge_de_l_Onda);
	coordListRefuges.add(Refuge_de_Capanelle);
	coordListRefuges.add(Refuge_de_Prati);
	coordListRefuges.add(Refuge_d_Usciulu);
	coordListRefuges.add(Refuge_de_Matalza);
	coordListRefuges.add(Refuge_de_Bassetta);
	coordListRefuges.add(Refuge_d_Asinau);
	coordListRefuges.add(Refuge_de_Paliri);
	
	coordListVilles.add(Calenzana);
	coordListVilles.add(Calacuccia);
	coordListVilles.add(Bastelica);
	coordListVilles.add(Corti);
	coordListVilles.add(Vizzavona);
	coordListVilles.add(Zicavu);
	coordListVilles.add(Conca);
	
	coordListDangers.add(Danger_Solitude);
	coordListDangers.add(Danger_Capitellu);
	coordListDangers.add(Danger_Incudine);
	coordListDangers.add(Danger_Pargulu);
	
	
	// VERIFICATION QUE LE GPS EST AC ET RECUPERATION DE LA POS.GPS
	displayGpsStatus();
	getMyLocation();

	}
	@Override
	protected void onStart(){
		super.onStart();
		// loadZoom also stores the value in the field; the assignment keeps the two the same.
		this.zoomLevel = loadZoom();
		// The layers and marker lists are built once; coming back to the front keeps them.
		if (tileRendererLayer == null) initMap();
	}
	
	private void initMap() {
		// The view starts on this fixed centre, and setMapLimit keeps panning inside the box from
		// 41.36,8.735 to 42.59,9.40.
		LatLong centerCorse = new LatLong(42.000921, 9.050197000000026);
		BoundingBox boundingBox= new BoundingBox(41.360000, 8.735000, 42.590000, 9.400000);
		final LatLong centre= new LatLong(42.176,9.0724969);
		mapView.getModel().mapViewPosition.setCenter(centre);	
		mapView.getModel().mapViewPosition.setMapLimit(boundingBox);
		// A first run has no saved zoom, so loadZoom gives 0 and the map opens at level 9; a saved
		// 12.0 opens at 12.
		if(this.zoomLevel<=7){
			this.zoomLevel=9;
		}
		mapView.getModel().mapViewPosition.setZoomLevel(zoomLevel);
		// Reads the map file from external storage; getRenderTheme gives null if the theme asset
		// cannot be opened.
		MapDataStore mapDataStore = new MapFile(getMapFile());
		this.tileRendererLayer = new TileRendererLayer(tileCache, mapDataStore,
				this.mapView.getModel().mapViewPosition, false, true,
				AndroidGraphicFactory.INSTANCE);
		XmlRenderTheme monrendu = getRenderTheme();
		this.tileRendererLayer.setXmlRenderTheme(monrendu);
		this.mapView.getLayerManager().getLayers().add(tileRendererLayer);
		
		
		//FICHIER GPX DU SENTIER ENREGISTRE SOUS
		  try {
	            // Makes XMLReaderFactory pick the xmlpull SAX2 driver class; without this property
	            // createXMLReader has no driver name to load.
	            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
	            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
	            Saxml gpxFileContentHandler = new Saxml();
	            xmlReader.setContentHandler(gpxFileContentHandler);
	            InputStream is=this.getResources().openRawResource(R.raw.tracegrbis);	            
	            InputSource inputSource = new InputSource(is);
	            xmlReader.parse(inputSource);
	            is.close();
	            // The handler's parsed points become locationList, and purge turns them into
	            // purgList. If parsing throws, purgList keeps what it held before, empty on first
	            // use, and traceCheminGR then draws nothing because of its size threshold.
	            locationList = gpxFileContentHandler.getLocationList();
				this.purge();
	        } catch (SAXException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
				traceCheminGR(purgList);
	    
		  //FICHIER GPX DU SENTIER ITER BIS	      
				  try {
			            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
			            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			            Saxml gpxFileContentHandler = new Saxml();
			            xmlReader.setContentHandler(gpxFileContentHandler);
			            // Same parse for the second GPX resource; purgeitbis drops its last 10
			            // points and traceCheminGRbis needs more than 200 to draw.
			            InputStream is=this.getResources().openRawResource(R.raw.uscioluasinau);	            
			            InputSource inputSource = new InputSource(is);
			            xmlReader.parse(inputSource);
			            is.close();
			            locationListbis = gpxFileContentHandler.getLocationList();
						this.purgeitbis();
			        } catch (SAXException e) {
			            e.printStackTrace();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
							traceCheminGRbis(purgListiterbis);	
		  
        // Ajout Markers des Refuges
		Marker marker;
		Marker markerB;
		int i =0;
		int j=0;
		int k=0;
	    // For each refuge a text bubble is added first and its icon second, so the icon is drawn
	    // above the bubble; only the icons go into markersRefuges, so the menu toggle hides icons
	    // and leaves bubbles visible.
	    for(i = 0; i < coordListRefuges.size(); i++) {
            //Bulle
            LatLong pos=coordListRefuges.get(i);
            String titre = nomsR[i];
            markerB= creeBulles(this,titre,pos);
            // Replaces the offset of bubble height set in creeBulles, so the bubble sits 4 pixels
            // below the point.
            markerB.setVerticalOffset(4);
            mapView.getLayerManager().getLayers().add(markerB);

            // Marqueur
            marker= this.createTappableMarker(this,R.drawable.ic_refuge_black,pos,titre);
            markersRefuges.add(marker);
		    mapView.getLayerManager().getLayers().add(marker);
		}
	    
	    
	    // Ajout Markers des VILLES
	    for(j = 0; j < coordListVilles.size(); j++) {
            LatLong pos=coordListVilles.get(j);
            //MARQUEUR
            String nom=nomsV[j];
            marker= createTappableMarker(this,R.drawable.villa,pos,nom);
            markersVilles.add(marker);
		    mapView.getLayerManager().getLayers().add(marker);
		}
	    
      //Ajout des markers DANGER
	    for (k = 0; k < coordListDangers.size(); k++){

            //position
            LatLong pos = coordListDangers.get(k);
            String nom =nomsD[k];

            //MARQUEUR
            marker=createTappableMarker(this,R.drawable.dangers,pos,nom);
            markersDangers.add(marker);
		    mapView.getLayerManager().getLayers().add(marker);
        }

	   //AJOUT MARQUEUR DE POSITION
	    if (pause==false){
		    gpstracker = new GPSTracker(NoMapForge.this);
	    	if (gpstracker.canGetLocation()){
	    		Toast.makeText(this, "GPS OK", Toast.LENGTH_LONG).show();
		    	maPosGPS= new LatLong(gpstracker.getLatitude(), gpstracker.getLongitude());
		    	moi=createTappableMarkerMoi(this,R.drawable.marcheur,maPosGPS);
		    	mapView.getLayerManager().getLayers().add(moi);
	    	}
	    	else {
	    		 Toast.makeText(this, "GPS OUT!!!", Toast.LENGTH_LONG).show();		    		
		    }
	       gpstracker.stopUsingGPS();
	    }
	}

	private void purge(){
		//purge du tableau de points de traçage du sentier
		purgList.clear();
		// Copies all but the last 50 locations: 4100 parsed points give 4050 entries, and 50 or
		// fewer give none because the bound is then zero or negative.
		for (int i = 0; i < locationList.size()-50; i++){
			LatLong position = new LatLong(locationList.get(i).getLatitude(),locationList.get(i).getLongitude());
			purgList.add(position);
		}
	}
	
	private void purgeitbis(){	
		//purge du tableau de points de traçage du sentier
		System.out.println("je suis dans purge et je cleare la locationlist dont la taille est==="+locationListbis.size());
		purgListiterbis.clear();
		// Keeps all but the last 10 locations; 10 or fewer give an empty list.
		for (int i = 0; i < locationListbis.size()-10; i++){
			LatLong position = new LatLong(locationListbis.get(i).getLatitude(),
					locationListbis.get(i).getLongitude());
			purgListiterbis.add(position);
		}
	}
	
	private void purgeitter(){
		//purge du tableau de points de traçage du sentier
		System.out.println("je suis dans purge et je cleare la locationlist dont la taille est==="+locationListter.size());
		purgListiterter.clear();
		// Same as purge for locationListter, dropping its last 50 points.
		for (int i = 0; i < locationListter.size()-50; i++){
			LatLong position = new LatLong(locationListter.get(i).getLatitude(),
					locationListter.get(i).getLongitude());
			purgListiterter.add(position);
		}
	}
	public Marker createTappableMarker( final Context c, int resourceIdentifier,
			final LatLong latLong, String txt){
		Drawable drawable = c.getResources().getDrawable(resourceIdentifier);
        // The drawable becomes a mapsforge bitmap; the extra reference taken on it is owned by the
        // marker built below.
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(drawable);
        bitmap.incrementRefCount();
	    
       // The negative vertical offset of half the bitmap height lifts the icon so its bottom edge
       // sits on the coordinate.
       return new Marker(latLong, bitmap, 0,-bitmap.getHeight() / 2) {
			@Override
			public boolean onTap(LatLong geoPoint, Point viewPosition, Point tapPoint) {
				// contains checks that the tap falls inside this marker's bitmap; taps elsewhere
				// return false so other layers can handle them.
				if (contains(viewPosition, tapPoint)) {
					Toast.makeText(c, "GPS coord.=  " + latLong.toString(), Toast.LENGTH_LONG).show();				
					// Distance, the tapped marker as "lat,lon" and the timer state (1 or 0) are
					// saved before leaving, so the next screen or a later map instance can read
					// them back.
					saveDistance("distance", NoMapForge.this.distanceGlobale);
		            	String mLocation=latLong.latitude+","+latLong.longitude;
		            	System.out.println("position du refuge avant d'avoir quitt\ufffd dans nomapforge------"+mLocation);
		            	saveDernierClique("derniermarkerclique", mLocation);
		            	int valeurChrono;
		            	if (chrono){
		            		valeurChrono=1;
		            	}
		            	else valeurChrono=0;
		            	saveChrono("chronoStatus",valeurChrono);
						final Intent intent = new Intent(NoMapForge.this, Infosrefuges.class);
						// Only the language code is lowercased: message "fr" and name "Manganu"
						// give the extra "fr Manganu".
						String messagelangue = (message + " ").toLowerCase();
						intent.putExtra(NoMapForge.EXTRA_MESSAGE, (messagelangue +txt));
					    
						// start a new Activity

						// pause so the popup can be seen briefly
						Thread thread = new Thread() {

							@Override
							public void run() {
								try {
									sleep(3500);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						thread.start();
					return true;
				}
				return false;
			}

		};
		
}	

	
	/**
	 * Builds the walker marker with the same bottom-centred offset as the other icons; a tap shows
	 * the tapped map point, which can differ slightly from the marker's own position.
	 */
	public Marker createTappableMarkerMoi (final Context c, int resourceIdentifier,
			final LatLong latLong){


		Drawable drawable = c.getResources().getDrawable(resourceIdentifier);
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(drawable);
       
        bitmap.incrementRefCount();
       return new Marker(latLong, bitmap, 0,-bitmap.getHeight() / 2) {
			@Override
			public boolean onTap(LatLong geoPoint, Point viewPosition, Point tapPoint) {
				if (contains(viewPosition, tapPoint)) {
					Toast.makeText(c, "GPS coord.=   " + geoPoint.toString(), Toast.LENGTH_LONG).show();				
					// pause so the popup can be seen briefly
									
						Thread thread = new Thread() {

							@Override
							public void run() {
								try {
									sleep(3500);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						thread.start();
					return true;
				}
				return false;
			}
		};

		
}

	
	/**
	 * The bubble is a TextView drawn to a bitmap: text size 18, blue, centred, wrapping after
	 * about 16 ems.
	 */
	public Marker creeBulles (Context c,String txt, LatLong pos){
		TextView bubbleView = new TextView(this);
		Utils.setBackground(bubbleView, c.getResources().getDrawable(R.drawable.fondtextebulles));		
		bubbleView.setGravity(Gravity.CENTER);
		bubbleView.setMaxEms(16);   // number of chars per line
		bubbleView.setTextSize(18);
		bubbleView.setTextColor(Color.BLUE);
		bubbleView.setText(txt);
		Bitmap bubble = viewToBitmap(this, bubbleView);
			
		bubble.incrementRefCount();
		return new Marker(pos, bubble, 0, bubble.getHeight());
	}
	
	/**
	 * Like creeBulles, but the view gets the refuge icon as background and the marker answers
	 * taps. A tap saves the tapped point as "lat,lon" and opens Infosrefuges about 3.5 seconds
	 * later.
	 */
	public Marker createTappableBubble(final Context c, int resourceIdentifier, final String txt,
			final LatLong pos) {

		TextView tappableView = new TextView(this);
		Utils.setBackground(tappableView, c.getResources().getDrawable(R.drawable.ic_refuge_black));		
		tappableView.setGravity(Gravity.BOTTOM);
		tappableView.setMaxEms(16);   // number of chars per line
		tappableView.setTextSize(18);
		tappableView.setTextColor(Color.BLUE);
		tappableView.setText(txt);	
		Bitmap bubble = viewToBitmap(this, tappableView);
		bubble.incrementRefCount();

		return new Marker(pos, bubble, 0, bubble.getHeight()) {
			@Override
			public boolean onTap(LatLong geoPoint, Point viewPosition, Point tapPoint) {
				if (contains(viewPosition, tapPoint)) {
					Toast.makeText(c, txt + " , " + geoPoint.toString(), Toast.LENGTH_LONG).show();
					// start a new Activity
					final Intent intent = new Intent(NoMapForge.this, Infosrefuges.class);
	            	String mLocation=geoPoint.latitude+","+geoPoint.longitude;
	            	saveDernierClique("derniermarkerclique", mLocation);
					// pause so the popup can be seen briefly
					Thread thread = new Thread() {

						@Override
						public void run() {
							try {
								sleep(3500);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();
					return true;
				}
				return false;
			}
		};
	}

	
	/**
	 * Draws the main trail only when it has more than 4000 points; any earlier line is removed
	 * first, so calling it again replaces the line instead of stacking a copy.
	 */
	public final void traceCheminGR(ArrayList<LatLong> points){
		 System.out.println("le tableau des points dans traceCheminGR est====="+points.size());
	     // 4050 points pass this test; an empty or short list leaves the map unchanged.
	     if (points.size() > 4000) {
	            //on retire de la carte l'objet Polyline le cas échéant
	            if (cheminGr != null) {
	                // Changes to the layer list are made while holding this activity's lock.
	                synchronized (this) {
		                mapView.getLayerManager().getLayers().remove(cheminGr);
		            }
	            }

	            //Paint
	            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
	            paintStroke.setStyle(Style.STROKE);
	            paintStroke.setColor(Color.RED);
	            paintStroke.setStrokeWidth(8);

	            //Polyline
	            cheminGr = new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE );
	           
	            for(LatLong point : points) {
	                cheminGr.getLatLongs().add(point);
	            }

	            //on ajoute le chemin à la map
	            synchronized (this) {
		                mapView.getLayerManager().getLayers().add(cheminGr);
		            }
	        }
	}
	
	/**
	 * Same as traceCheminGR for the second trail, with a threshold of more than 200 points.
	 */
	public final void traceCheminGRbis(ArrayList<LatLong> points){
		System.out.println("le tableau des points dans traceCheminGRBIS est====="+points.size());
	     if (points.size() > 200) {
	    	//on retire de la carte l'objet Polyline le cas échéant
	            if (cheminGrbis != null) {
	                synchronized (this) {
		                mapView.getLayerManager().getLayers().remove(cheminGrbis);
		            }
	            }

	            //Paint
	            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
	            paintStroke.setStyle(Style.STROKE);
	            paintStroke.setColor(Color.RED);
	            paintStroke.setStrokeWidth(8);

	            //Polyline
	            cheminGrbis = new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE );
	           
	            for(LatLong point : points) {
	            	cheminGrbis.getLatLongs().add(point);
	            }

	            //on ajoute le chemin à la map
	            synchronized (this) {
		                mapView.getLayerManager().getLayers().add(cheminGrbis);
		            }
	        }	}
	/**
	 * Same drawing for a third trail, with a threshold of more than 500 points.
	 */
	public final void traceCheminGRter(ArrayList<LatLong> points){
		System.out.println("le tableau des points dans traceCheminGRTER est====="+points.size());
	     if (points.size() > 500) {
	    	//on retire de la carte l'objet Polyline le cas échéant
	            if (cheminGrter != null) {
	                synchronized (this) {
		                mapView.getLayerManager().getLayers().remove(cheminGrter);
		            }
	            }

	            //Paint
	            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
	            paintStroke.setStyle(Style.STROKE);
	            paintStroke.setColor(Color.RED);
	            paintStroke.setStrokeWidth(8);

	            //Polyline
	           cheminGrter = new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE );
	           
	            for(LatLong point : points) {
	            	cheminGrter.getLatLongs().add(point);
	            }

	            //on ajoute le chemin à la map
	            synchronized (this) {
		                mapView.getLayerManager().getLayers().add(cheminGrter);
		            }
	        }	}

	
	  
    /**
     * Prefers the last GPS fix. If there is none, it asks for the best enabled provider at coarse
     * accuracy and uses that provider's last fix; it returns null when neither gives one.
     */
    public Location getMyLocation(){
        //On récupère la dernière pos. GPS connue
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // si aucune pos. GPS n'est connue:
        if(location == null){
            //on recherche une localisation via le meilleur fournisseur disponible
            Criteria critere = new Criteria();
            critere.setAccuracy(Criteria.ACCURACY_COARSE);
            String fournisseur = lm.getBestProvider(critere, true);
            // no provider is enabled: no position is known
            if (fournisseur != null) location = lm.getLastKnownLocation(fournisseur);
        }
        return location;
    }
    

    /**
     * Resets connected on every call and sets it when any Wi-Fi or mobile network is both
     * connected and available; it stays false when the connectivity service is missing.
     */
    public boolean isConnected(){
        connected = false;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm!= null){
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo){
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName()
                        .equalsIgnoreCase("MOBILE"))
                    && ni.isConnected() && ni.isAvailable()) {
                     System.out.println("je suis connecté par====="+ni.getTypeName());
                     connected = true;
                }

            }
        }
        return connected;
    }

    
    @SuppressLint("ShowToast")
    private void displayGpsStatus() {
        // Reads the GPS setting once and shows its state in a short toast; gpsStatus keeps the
        // result.
        gpsStatus = Settings.Secure
                .isLocationProviderEnabled(getBaseContext()
                        .getContentResolver(), LocationManager.GPS_PROVIDER);

        if (gpsStatus)
            Toast.makeText(getApplicationContext(), "----GPS ON-----",
                    Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), "GPS OFF",
                    Toast.LENGTH_SHORT).show();
    }
  

    // DEBUT DES OPTIONS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (langue.equalsIgnoreCase("Fr")){
            getMenuInflater().inflate(R.menu.nomap, menu);
        }
        else if ((langue.equalsIgnoreCase("co"))){
            getMenuInflater().inflate(R.menu.nomapco, menu);
        }
        else if (langue.equalsIgnoreCase("ang")){
            getMenuInflater().inflate(R.menu.nomapang, menu);
        }
        else if (langue.equalsIgnoreCase("all")){
            getMenuInflater().inflate(R.menu.nomapall, menu);
        }
        else if (langue.equalsIgnoreCase("it")){
            getMenuInflater().inflate(R.menu.nomapit, menu);
        }
        return true;
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	    // Every branch ends with the item counted as handled, including ids this method does
    	    // not know.
    	    int id = item.getItemId();
    	    System.out.println("j'execute----------- options");
    	if (id == R.id.menu_refugesnm) {
    		cacheMarqueurs(markersRefuges);
        }
    	else if (id == R.id.menu_villesnm) {
    		cacheMarqueurs(markersVilles);
    	    }
    	else if (id == R.id.menu_locationpausenm) {
    		 // Leaving pause needs the tracker to report a location; otherwise pause stays true
    		 // and no toast appears.
    		 if (pause==true){
	    		 GPSTracker gpstracker = new GPSTracker(NoMapForge.this);
	    		 if (gpstracker.canGetLocation()){
	    			 Toast.makeText(getBaseContext(), "GPS ON!!!", Toast.LENGTH_LONG).show();
	    			 pause=false;
	    		 }
    		 }
    		 else {
    			 // Entering pause only sets the flag: fixes still arrive, but onLocationChanged
    			 // neither records nor saves them.
    			 GPSTracker gpstracker = new GPSTracker(NoMapForge.this);
    				gpstracker.stopUsingGPS();
    				Toast.makeText(getBaseContext(), "GPS OFF!!!", Toast.LENGTH_LONG).show(); 	
    				pause=true;
    			}	 		
         }
    	else if (id == R.id.menu_dangersnm) {
            cacheMarqueurs(markersDangers);
        }
    	else if (id == R.id.menu_cheminnm) {
			    			// The walked path is drawn only once more than 10 fixes are held in
			    			// memory; with fewer, a hint in the current language is shown. The
			    			// language is compared here with exact case, unlike the menu choice.
			    			if (show==false){
			    				if (cheminParcouru.size()>10){
			    					traceCheminParcouru();
			    				}
			    				else {
			   						 if (langue.equals("fr")){
			   		         		Toast.makeText(this, "vous n'avez pas encore suffisamment marché ou lancé le chrono", Toast.LENGTH_LONG).show();
			   		         		}
			   	        			if (langue.equals("ang")){
			   	        				Toast.makeText(this, "you did not walked or forgot to start the timer", Toast.LENGTH_LONG).show();
			   	        			}
			   						if (langue.equals("all")){
			   							Toast.makeText(this, "Sie sind noch nicht weit genug gewandert oder Sie haben vergessen, den Timer einzuschalten", Toast.LENGTH_LONG).show();
			   						}
			    				   	if (langue.equals("it")){
			    				   		Toast.makeText(this, "o non avete camminato o non lanciato il crono", Toast.LENGTH_LONG).show();
			    				   	}
			    				   	if (langue.equals("co")){
			    				   		Toast.makeText(this, "Ùn sete ancu viaghjati à bastanza o ùn avete mossu micca u cruno", Toast.LENGTH_LONG).show();
			    				   	}
			    				}								
			    			}
			    			else if (show==true){
			    					cacheMontreChemin();							    				
			    			    }													
				}
    	else if (id == R.id.menu_chrononm) {
			 lanceChrono();
			 
		 }					
		  else if (id==R.id.menu_distrefugesnm){	
			  refugeProche();
		  }
		  else if (id == R.id.menu_retourmenunm) {
			  vaMenu();
		  }
		  else if (id == R.id.menu_nouvelleetape) {
			  // Opens a fresh instance of this screen. When the timer runs, its start time and
			  // status are saved first, so the new instance reloads them in onCreate and onResume
			  // and keeps counting.
			  final Intent intent = new Intent(NoMapForge.this, NoMapForge.class);
			  intent.putExtra(Accueil.EXTRA_MESSAGE, message);
			  int valeurChrono;
			  if (chrono){
				  saveTime("chronometre", this.tempsDep);
				  valeurChrono=1;
			  }
			  else valeurChrono = 0;
			  saveChrono("chronoStatus", valeurChrono);
			  startActivity(intent);
		  }
		  else if (id == android.R.id.home) {
			  // The home arrow opens the language screen.
			  final Intent intent = new Intent(NoMapForge.this, Langue.class);
			  startActivity(intent);  
		  }
     
	 return true;
    }
    
  
    /**
     * Clears the in-memory path and speeds only when more than one fix is held; the file on
     * storage is left untouched.
     */
    void nouvelleEtape () {
    	Toast.makeText(this, "Vous allez effacer le chemin que vous avez parcouru, il ne pourra plus être affiché",Toast.LENGTH_LONG ).show();
    	if (cheminParcouru.size()>1){
    		cheminParcouru.clear();
    		speedsGeoloc.clear();
    	}
    }
    
    /**
     * Saves distance, timer start and timer status before opening the home screen, so they survive
     * the switch.
     */
    void vaMenu(){
	  		saveDistance("distance", this.distanceGlobale);
	  		saveTime("chronometre", this.tempsDep);
	  		int valeurChrono;
	  		if (chrono){
	  			valeurChrono=1;
	  		}
	  		else valeurChrono=0;
	  		saveChrono("chronoStatus",valeurChrono);
	  		final Intent intent = new Intent(this, Accueil.class);
	  		startActivity(intent);
	  		System.out.println("--------------------------j'execute va accueil"+message);
  	}
    
    /**
     * The argument is matched by identity against the three field lists, and any other list does
     * nothing. Each marker is flipped on its own, so a group with mixed visibility stays mixed but
     * inverted.
     */
    void cacheMarqueurs (List<Marker> markers){
    	  	 if (markers==markersRefuges){
		    		for (Marker m: markersRefuges){
		    			if (m.isVisible()){
		    			m.setVisible(false);
		    			}
		    			else
		    				m.setVisible(true,true);
		    		}
		    	}
    	  	 else if (markers==markersVilles){
		    		for (Marker m: markersVilles){
		    			if (m.isVisible()){
		    			m.setVisible(false);
		    			}
		    			else
		    				m.setVisible(true,true);
		    		}
		    	}
    	  	 else if (markers==markersDangers){
		    		for (Marker m: markersDangers){
		    			if (m.isVisible()){
		    			m.setVisible(false);
		    			}
		    			else
		    				m.setVisible(true,true);
		    		}
		    	}
    }
    
    private void cacheMontreChemin () {
    	System.out.println("la valeur de show est à====="+show);
		// show is set only by traceCheminParcouru, which also creates monChemin, so the line
		// exists whenever this branch hides it.
		if ((show)==true){
			monChemin.setVisible(false);
			show=false;
		}
		else {
			if (monChemin!=null){
				monChemin.setVisible(true,true);
			}
			if (monChemin==null){
				traceCheminParcouru();	
			}
		}
	}
        
    /**
     * The screen stays on from the first timer press until the timer is stopped here.
     */
    private void lanceChrono(){
  	  NoMapForge.this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  	if (chrono){
             chrono = false;
         }
         else chrono=true;
         if (chrono){
             // Starting resets the average speed and reloads the stored path. departTaille then
             // marks the last stored point: 25 stored points give 24, and nothing stored gives -1.
             tempsDep = System.currentTimeMillis();
             if (vitesseMoyenne!=0){
                 vitesseMoyenne =0;
             }
            
                 departTaille=0;
             recupChemin();
             departTaille=cheminRecup.size()-1;
             
             Date dateHeure = new Date();
             SimpleDateFormat ft = new SimpleDateFormat("dd.MM.yyyy ',' HH:mm:ss ");
           
             Toast.makeText(getBaseContext(), "CHRONO ON: "+  ft.format(dateHeure) , Toast.LENGTH_LONG).show();
         }
         else {
             tempsArrivee = System.currentTimeMillis();
             // Elapsed time is truncated to whole seconds: a start at 1,000,000 ms and a stop at
             // 1,090,500 ms give 90.
             totalTemps = (tempsArrivee - tempsDep) / 1000;
             montreAlerte();
             
           	  NoMapForge.this.getWindow().clearFlags(
                   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         }
    }
    
    /**
     * Computes distance and speed, then shows them in a dialog that cannot be dismissed by tapping
     * outside or by pressing back. For a message matching none of the five codes, neither title
     * nor text is set here.
     */
    private void montreAlerte () {
 	   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
         calculeDistanceDapresChemin() ;
        String info;
    	Date dateHeure = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("dd.MM.yyyy ',' HH:mm:ss ");
      
        info = "CHRONO OFF - :  " + ft.format(dateHeure);
    	if(message.equals("fr")){ 	 
         alertDialogBuilder.setTitle(info);
         alerte="vous avez parcouru " +
           distanceGlobale + " kms  en un temps (secondes) de  " +
           	totalTemps + " à la vitesse moyenne (km/h) de " + vitesseMoyenne;
        }
        else if(message.equals("ang")){
        	alertDialogBuilder.setTitle(info);
        	alerte="You have travelled " +
            distanceGlobale + " kms  in a time (seconds) =  " +
            	totalTemps + " at an average speed (km/h =  " + vitesseMoyenne;
        	 }
        else if(message.equals("all")){
        	alertDialogBuilder.setTitle(info);
        	alerte="pas de ALL";
        }
        else if(message.equals("co")){
        	alertDialogBuilder.setTitle(info);
        	alerte="Eti camminatu " +
            distanceGlobale + " kms  in un tempu (sicondi) =  " +
            	totalTemps + " à a vitezza meza (km/h =  " + vitesseMoyenne;
        }
        else if(message.equals("it")){
        	alertDialogBuilder.setTitle(info);
        	alerte="Avete Viaggiato "+
            distanceGlobale +" kms in un tempo (seconde) =  " +
            	totalTemps + " alla velocità media (km/h) di  " + vitesseMoyenne;
        }
         alertDialogBuilder
        
        .setMessage(alerte)
        .setCancelable(false)
        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // On ferme l'AlertDialog, via la méthode cancel()	                
                chrono=false;
                dialog.cancel();
            }
          });
         AlertDialog alertDialog = alertDialogBuilder.create();
         alertDialog.show();       

 }

    void recupChemin(){
    	//récupération pour chaque point de sa latitude et longitude 
    	//remplissage du tableau cheminRecup
    			for (int i = 0; i < (cheminRecup.size()-1);i++){
	    			LatLong valeur = cheminRecup.get(i);
	    			cheminRecup.remove(valeur);
	    		}
					cheminRecup.clear();
					System.out.println("taille du chemin apr\ufffds mise \ufffd ZERO dans recupChemin=========="+cheminRecup.size());
					BufferedReader reader = null;
					// Reads the file that enregistreChemin appends to in the external storage
					// root.
					String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
					File file = new File(
							directory
									+ "/cheminparcouru.txt");

				if(!file.exists())
				{
					System.out.println("le fichier " + file + "n'existe pas");
				}
				// A missing file makes FileReader throw, which is caught, and cheminRecup stays
				// empty; the close in finally is wrapped so a reader that was never opened does
				// not escape either.
				try {
					reader = new BufferedReader(new FileReader(file));
					// tous les points sont enregistrés sur une seule ligne
					String read = reader.readLine();
					// "lat/lng: (42.1,9.0);lat/lng: (42.2,9.1);" splits into two parts, because
					// split drops the empty string after the final semicolon.
					String[] points = read.split(";");

						for (String part : points) {

							String[] latLonString = part.split(",");

							// substring(10) strips the 10 characters "lat/lng: (", so "lat/lng:
							// (42.1" gives 42.1.
							double lat = Double.parseDouble(latLonString[0].substring(10,
									latLonString[0].length()));

							// Dropping the last character removes the closing parenthesis: "9.0)"
							// gives 9.0.
							double lon = Double.parseDouble(latLonString[1].substring(0,
									latLonString[1].length() - 1));

							LatLong position = new LatLong(lat, lon);
							cheminRecup.add(position);
							
						}
				} catch (IOException e) {
					System.out.println("There was a problem: " + e);
					e.printStackTrace();
				} finally {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
}
    
    /**
     * Each accepted fix goes into purgListBis and cheminRecup and is appended to the file; only
     * onLocationChanged calls this, and only when not paused.
     */
    private void purgebis(Location loc){
		//ajout du point au chemin parcouru et enregistrement dans le fichier
					LatLong position = new LatLong(loc.getLatitude(),loc.getLongitude());
					purgListBis.add(position);
					cheminRecup.add(position);
					System.out.println("dans purglistbis la taille du chemin parcouru est de===="+cheminParcouru.size());
					enregistreChemin(position);
		
		}
    
    void enregistreChemin (LatLong loc) {
		FileOutputStream out = null;
			// The text format must stay in step with the parser in recupChemin: a fixed "lat/lng:
			// (" prefix, a comma between the values and ");" at the end, with no line break.
			String content = "lat/lng: (" + loc.latitude + "," + loc.longitude + ");";
			try {
				String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
				final File file = new File(directory
						+ "/cheminparcouru.txt");

				// Opening in append mode creates the file if it is missing, so every fix adds to
				// the end of the same line.
				out = new FileOutputStream(file, true);

				if (!file.exists()) {
					file.createNewFile();
				}

				byte[] contentInBytes = content.getBytes();
				
				out.write(contentInBytes);
				out.flush();
				out.close();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		
	}



	/**
	 * Removes the walked-path file, repeating delete until the path no longer exists.
	 */
	public void DeleteFileFolder()
		 {

		 String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
		   File file = new File(directory+"/cheminparcouru.txt");
		  if(file.exists()){
		     do{
		    delete(file);

		           } while(file.exists());

		       }
		 }




	
	/**
	 * Deletes depth first. A directory with entries has its children removed but stays itself on
	 * this call, so the loop in DeleteFileFolder needs one more pass to delete the now empty
	 * directory.
	 */
	private void delete(File f) {
		 if(f.isDirectory()) {
		   String fileNames[] = f.list();
		   if (fileNames.length == 0){
		    System.out.println("Deleting Directory : "+f.getPath());
		    f.delete();
		   } else{
		   int delCount = fileNames.length;
		   for(int i = 0; i < delCount; i++){
		    String fileName = fileNames[i];
		    System.out.println("File path : "+f.getPath()+" and name :"+fileName);
		    String fullPath = f.getPath()+"/"+fileName;
		    File fileOrFolder = new File(fullPath);
		    System.out.println("Full Path :"+fileOrFolder.getPath());
		    delete(fileOrFolder);
		   }

		   }
		       } else {
		        System.out.println("Deleting file : "+f.getPath());
		        f.delete();
		        }
		}
 
	
	/**
	 * Uses the two points at s-2 and s-1, so s must be between 2 and purgListBis.size(). The
	 * running total plus the step is divided by 1000: from 0 with a 500 m step the result is 0.5.
	 */
	private void addDistance (int s){
		if(purgListBis.size()>2){
			LatLong loc1=purgListBis.get(s-2);
			LatLong loc2=purgListBis.get(s-1);
			Location locationA = new Location("point A");
			locationA.setLatitude(loc1.latitude);
			locationA.setLongitude(loc1.longitude);
			
			Location locationB = new Location("point B");
			locationB.setLatitude(loc2.latitude);
			locationB.setLongitude(loc2.longitude);
			
			float distance = locationA.distanceTo(locationB);
			
			distanceGlobale = (distanceGlobale + distance)/1000;
		}
	}
	private void calculeVitesseDapresSpeeds(){
		float total = 0;
		for (int i = 0; i < speedsGeoloc.size(); i++){
			float val = speedsGeoloc.get(i);
			total+=val;
		}
		 // The GPS speeds are in m/s; 3.6 turns them into km/h. With no recorded speeds this is
		 // 0f/0, which gives NaN.
		 vitesseMoyenne=total/speedsGeoloc.size()*3.6f;

	}
	
	private void calculeDistanceDapresChemin() {
		//Récupère et met à jour la var. distanceGlobale
		//à partir de la liste du chemin parcouru
		distanceGlobale = 0;
		// The average comes from the speeds the GPS reported, not from distance over time. It also
		// includes fixes received while paused, because onLocationChanged records speed before
		// checking pause.
		calculeVitesseDapresSpeeds();
		// Sums the straight-line metres between consecutive fixes: three fixes 100 m apart give
		// 200.
		for (int i = 0;i<cheminParcouru.size()-1;i++){
			Location locationA = new Location("point A");
			locationA.setLatitude(cheminParcouru.get(i).getLatitude());
			locationA.setLongitude(cheminParcouru.get(i).getLongitude());
		
			Location locationB = new Location("point B");
			locationB.setLatitude(cheminParcouru.get(i+1).getLatitude());
			locationB.setLongitude(cheminParcouru.get(i+1).getLongitude());
		
			float distance = locationA.distanceTo(locationB);
			distanceGlobale = distanceGlobale + distance;
			System.out.println("distanceglobale ================="+distanceGlobale);
	   }
		// The result becomes kilometres only when at least one whole second was timed; 200 m over
		// 90 s becomes 0.2, while under a second it stays at 200.
		if (totalTemps>0){
			calculeVitesseDapresSpeeds();
			distanceGlobale = distanceGlobale/1000;
		}
	}
	/**
	 * Measures from the last point stored in the file, not from the marker on screen. Distances go
	 * to every refuge icon, whose index matches nomsR.
	 */
	private void refugeProche (){
		cheminRecup.clear();
		recupChemin();
		// no point is recorded yet: there is no position to measure from
		if (cheminRecup.isEmpty()) return;
		float [] listeR = new float [markersRefuges.size()];
		String [] listeNoms = new String[markersRefuges.size()];
		

			for (int i = 0; i < markersRefuges.size();i++){
			
				int dernier = cheminRecup.size()-1;
				Location locationA = new Location("point A");
				locationA.setLatitude(cheminRecup.get(dernier).latitude);
				locationA.setLongitude(cheminRecup.get(dernier).longitude);
			
				Location locationB = new Location("point B");
				String nom = nomsR[i];
				locationB.setLatitude(markersRefuges.get(i).getPosition().latitude);
				locationB.setLongitude(markersRefuges.get(i).getPosition().longitude);
						
				float distance = locationA.distanceTo(locationB);
				listeR[i]=distance;
				listeNoms[i]=nom;
			}
			boolean haveChange = true;
	        // Bubble sort in descending order, swapping while the left value is smaller, so the
	        // nearest refuge ends up last: distances 5000, 1200 and 3000 become 5000, 3000, 1200,
	        // and 1.2 km is reported.
	        while( haveChange ) {
	            haveChange = false;
			for (int i = 0; i < (listeR.length-1); i++) {
				if (listeR[i] < listeR[i+1]) {
					float temp = listeR[i];
					String tempS = listeNoms[i];
					listeR[i] = listeR[i+1];
					
					listeNoms[i] = listeNoms[i+1];
					listeR[i+1] = temp;
					listeNoms[i+1] = tempS;
					haveChange = true;
				
				}
			}}

		// The text is chosen by message; a code matching none of the branches shows no toast.
		if (message.equals("fr")){
			Toast.makeText(getBaseContext(), "le refuge le plus proche est "+ listeNoms[listeNoms.length-1]+
			"  qui se trouve à vol d'oiseau à "+(listeR[listeR.length-1]/1000)+" km", Toast.LENGTH_LONG).show();
		}
		 else if(message.equals("ang")){
			 Toast.makeText(getBaseContext(), "Nearest shelter is "+ listeNoms[listeNoms.length-1]+
					"  straightline "+(listeR[listeR.length-1]/1000)+" km", Toast.LENGTH_LONG).show();
		 }
		 else if(message.equals("it")){
			 Toast.makeText(getBaseContext(), "Il rifugio più vicino è "+ listeNoms[listeNoms.length-1]+
						"  che si trova a linea d'aria a "+(listeR[listeR.length-1]/1000)+" km", Toast.LENGTH_LONG).show();
		 }
		 else if(message.equals("co")){
			 Toast.makeText(getBaseContext(), "u più à vicinu di l'ascosi è "+ listeNoms[listeNoms.length-1]+
						"  à volu "+(listeR[listeR.length-1]/1000)+" chm", Toast.LENGTH_LONG).show();
		 }
		 else if(message.equals("all")){
				 Toast.makeText(getBaseContext(), "Die nächstgelegene Unterkunft ist "+ listeNoms[listeNoms.length-1]+
						"  sie befindet sich Luftlinie entfernt "+(listeR[listeR.length-1]/1000)+" km", Toast.LENGTH_LONG).show();
		}
	}
		
		
	
		/**
		 * Replaces any previous walked-path line. The file is reread, but its contents only feed
		 * the log line; the polyline is built from the fixes held in memory by this instance.
		 */
		public void traceCheminParcouru(){
			if (monChemin != null) mapView.getLayerManager().getLayers().remove(monChemin);
			monChemin=null;
			recupChemin();
			System.out.println("je suis dans traceChemin et la taille du chemin est de===="+(cheminRecup.size()-departTaille));
			 //Paint
	        Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
	        paintStroke.setStyle(Style.STROKE);
	        paintStroke.setColor(Color.BLUE);
	        paintStroke.setStrokeWidth(12);

	        //Polyline  
	       monChemin= new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE);  
            for (int i =0; i < cheminParcouru.size(); i++){
            	monChemin.getLatLongs().add(new LatLong(cheminParcouru.get(i).getLatitude(), cheminParcouru.get(i).getLongitude()));
            }

	       //on ajoute le chemin à la map
	       synchronized (this) {
   		      mapView.getLayerManager().getLayers().add(monChemin);
   			}
	       mapView.invalidate();
			// Marks the line as shown so the next menu press hides it through cacheMontreChemin.
			show=true;
		}
		
		     
    public static Bitmap viewToBitmap(Context c, View view) {

        // The view has not been measured yet, so both specs are 0, which means UNSPECIFIED; the
        // view takes its natural size, limited only by setMaxEms.
        view.measure(View.MeasureSpec.getSize(view.getMeasuredWidth()),
                View.MeasureSpec.getSize(view.getMeasuredHeight()));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);

        // The drawing cache is copied into a new bitmap before caching is turned off below, since
        // turning it off can release the cached image.
        Drawable drawable = new BitmapDrawable(c.getResources(),android.graphics.Bitmap.createBitmap(view
                .getDrawingCache()));

        view.setDrawingCacheEnabled(false);

        return AndroidGraphicFactory.convertToBitmap(drawable);

    }
    
   /**
    * commit writes the preference at once and blocks until it is stored; the same holds for the
    * other save methods below.
    */
   public void saveDernierClique(String key, String value) {
      System.out.println("j'envoiie comme valeur depuis mapforge===="+value);
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(key, value);
      editor.commit();
     }

   public void saveDistance(String key, float value) {
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putFloat(key, value);
      editor.commit();
   }
  
   /**
    * The zoom is stored as a float under "zoomLevel"; loadZoom reads it back and casts it to a
    * byte.
    */
   public void saveZoom(String key, float value) {
	      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	      SharedPreferences.Editor editor = sharedPreferences.edit();
	      editor.putFloat(key, value);
	      editor.commit();
	   }
   
   public void saveTime (String key, long value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

   public void saveChrono (String key, int value){
       SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
       SharedPreferences.Editor editor = sharedPreferences.edit();
       editor.putInt(key, value);
       editor.commit();
   }
 

    public void saveAlerte (String key, int value){
          SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putInt(key, value);
        editor.commit();
      }

    public void loadDistance(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        distanceGlobale = sharedPreferences.getFloat("distance",0);
    }

    public void loadLangue() {
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	 // An unset language becomes "", which matches none of the title or menu branches.
    	 langue = sharedPreferences.getString("langue","");
    }
    
    public byte loadZoom() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key gives 0; a stored 13.0 gives 13.
        zoomLevel = (byte) sharedPreferences.getFloat("zoomLevel",0);
        System.out.println("le zoomlevel dans les sharedpreferences est de======"+zoomLevel);
        return zoomLevel;
    }

    public void loadTime() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key gives 0; onResume calls this only when the timer status says it is
        // running.
        tempsDep = sharedPreferences.getLong("chronometre",0);
        }
    
    public void loadChrono() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Status 1 means running; any other stored value, or none, means stopped.
        int etatChrono = sharedPreferences.getInt("chronoStatus", 0);
        if (etatChrono == 1){
        	chrono = true;
        }
        else chrono= false;
        }
    @Override
    protected void onPause(){
       super.onPause();
       // The current zoom is saved here so that the next map opened restores it.
       saveZoom("zoomLevel", mapView.getModel().mapViewPosition.getZoomLevel());
       // While the timer runs, the listener stays registered and lm is kept, so fixes keep being
       // recorded and written while the screen is in the background.
       if(chrono){
            saveChrono("chronoStatus",1);
            saveTime("chronometre", this.tempsDep);
       }
       else {lm.removeUpdates(this);
       // onResume requests the updates again when lm is null
       lm = null;
       }
    }
    @Override
    protected void onStop() {
       super.onStop();
      
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
       // lm is null when onPause already removed the listener, and then no second removal is made.
       if (lm != null) lm.removeUpdates(this);
       // Frees the map view's layers and the resources they hold.
       this.mapView.destroyAll();
       
    }
 
   @Override
   protected void onResume(){
       super.onResume();
       this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       
       loadZoom();
       
       // message is normally set in onCreate; the saved language is a fallback that also replaces
       // langue.
       if (message == null){
        	 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        	 message = sharedPreferences.getString("langue","");
        	 langue = message;
         }

         // ICE_CREAM_SANDWICH_MR1 is the level just below JELLY_BEAN, so this splits devices the
         // same way onCreate does.
         if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
         	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         			WindowManager.LayoutParams.FLAG_FULLSCREEN);
         	ActionBar actionBar = getActionBar();
         	actionBar.setDisplayHomeAsUpEnabled(true);
            if (messageL.equals("ang")){
        		actionBar.setTitle("EMBEDDED MAPS");
        	}
        	else if (messageL.equals("co")){
        		actionBar.setTitle("CARTE QUI GRENTU!");
        	}
        	else if (messageL.equals("fr")){
        		actionBar.setTitle("CARTE EMBARQUEE");
        	}    
        	else if (messageL.equals("all")){
        		String alemm = "INTRGRIERTE KARTEN";
        		actionBar.setTitle(alemm.toUpperCase());
        	}
        	else if (messageL.equals("it")){
        		actionBar.setTitle("CARTE INCORPORATE");
        	}
         }
         else{
         View decorView = getWindow().getDecorView();
         // Hide the status bar.
         int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
         decorView.setSystemUiVisibility(uiOptions);
         ActionBar actionBar = getActionBar();
         actionBar.setDisplayHomeAsUpEnabled(true);
         if (messageL.equals("ang")){
     		actionBar.setTitle("EMBEDDED MAPS");
     	}
     	else if (messageL.equals("co")){
     		actionBar.setTitle("CARTE QUI GRENTU!");
     	}
     	else if (messageL.equals("fr")){
     		actionBar.setTitle("CARTE EMBARQUEE");
     	}    
     	else if (messageL.equals("all")){
     		String alemm = "INTRGRIERTE KARTEN";
     		actionBar.setTitle(alemm.toUpperCase());
     	}
     	else if (messageL.equals("it")){
     		actionBar.setTitle("CARTE INCORPORATE");
     	}
         }
         // Registers again only if onPause removed the listener and cleared lm; while the timer
         // runs, lm is still set and this is skipped.
         if (lm == null) {
        	  lm = (LocationManager) getSystemService(LOCATION_SERVICE);
              if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            	  lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
              }
      	 	}
         // Reloads the timer status, and its start time when running, so a timer started by
         // another instance keeps its original start.
         loadChrono();
         if(chrono){
        	 loadTime();
         }
   }
    
    private File getMapFile() {
        File file = new File(Environment.getExternalStorageDirectory(), MAPFILE);
        return file;
    }
     
    protected String getRenderThemeFile() {
        // Path of the render theme inside the app's assets; getRenderThemePrefix adds nothing in
        // front of it.
        return "renderthemes/rendertheme-v4.xml";
    }
 
    protected XmlRenderTheme getRenderTheme() {
        XmlRenderTheme theme = null;
        try {
            theme = new AssetsRenderTheme(getApplicationContext(), getRenderThemePrefix(), getRenderThemeFile());
        } catch (IOException e) {
        }
        return theme;
    }
 
    protected String getRenderThemePrefix() {
        return "";
    }

	@Override
	public void onLocationChanged(Location loc) {
		if (lm != null){
			maPosition = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (maPosition != null){
			maPosition.getLatitude();
			maPosition.getLongitude();
		}
		}
		  Double latite = loc.getLatitude();
          Double longite = loc.getLongitude();
          // The speed is recorded before the pause check, so every fix counts towards the average
          // speed.
          speedsGeoloc.add(loc.getSpeed());
          final LatLong coord = new LatLong(latite, longite);
          // le marqueur n'existe que si le GPS était disponible à l'affichage de la carte
          if (moi != null) {
              moi.setLatLong(coord);
          }
          if(pause==false){
	          cheminParcouru.add(loc);
	          // GPS speed is in m/s; 1.5 m/s is shown as 5.4 kmh.
	          String msg = "GeoLoc = " + latite + "," + longite + "," + (loc.getSpeed()*3.6f) + " kmh ";
	          Toast.makeText(this, msg, Toast.LENGTH_LONG).show();		 	
          }
         // Besides the in-memory list above, the fix is appended to the file through purgebis,
         // under the same pause condition.
         if(pause == false)purgebis(loc);															
}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		String newStatus = "";
        // Only losing service or becoming temporarily unavailable shows a warning; a provider
        // becoming available again is not announced.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                newStatus = "OUT_OF_SERVICE";
                Toast.makeText(getBaseContext(), "ATTENTION! GPS " + newStatus, Toast.LENGTH_SHORT).show();
                break;
     
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                newStatus = "TEMPORARILY_UNAVAILABLE";
                Toast.makeText(getBaseContext(),"ATTENTION! GPS " + newStatus, Toast.LENGTH_SHORT).show();
                break;
          }
        
   }
	
	
}
