/*
 * Shows a landscape, full-screen photo album as swipeable pages, with optional random background
 * music. The intent extra names an asset folder; its file count sizes a CustomPagerAdapter that
 * supplies the pages. The stored "langue" preference picks the action bar title and is passed on
 * by the menu items. The first DemoFragment prepared callback that finds a page captures that
 * page's image matrix into m, and after that every page change applies m to each loaded ImageView.
 * The fields joue and mp track the single MediaPlayer, which onPause and onDestroy stop and
 * release.
 */
package com.soltavo.gr20;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GalerieFragment extends FragmentActivity implements DemoFragment.OnPreparedListener {
	public final static String EXTRA_MESSAGE = "com.soltavo.gr20.MESSAGE";
	ArrayList<Integer> imaIds = new ArrayList<Integer>();
	ArrayList<Bitmap> tBM = new ArrayList<Bitmap>();
	/**
	 * Set to true by recupAssets whether or not the asset listing succeeded.
	 */
	boolean acheve;
	/**
	 * Matrix shared by all album pages; onPrepared replaces it with the first page's matrix.
	 */
	Matrix m = new Matrix();
   
    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
	CustomPagerAdapter mCustomPagerAdapter;
	ViewPager mViewPager;
	Context mcontext;
	/**
	 * True from the moment a player is started until it completes or is released; while true,
	 * lanceMusique creates no new player.
	 */
	boolean joue = false;
	String message;
	private MenuItem mPlaySonItem;
	String langue = null;
	/**
	 * nbre is the number of entries in the album's asset folder; n fixes chiffre at "1".
	 */
	int nbre, n=1, childCount;
	MediaPlayer mp;
	String numeroAlbum, chiffre= null;
	/**
	 * True until onPrepared has captured the first page's matrix; while true, page changes leave
	 * the images alone.
	 */
	boolean  demarrage=true;
	String savedItemClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galerie_fragment);
       	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// GINGERBREAD is API 9, so from API 10 on the thread policy permits all operations on the
		// main thread.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		chiffre = Integer.toString(n);
		Intent intent = getIntent();
		// Not lowercased, because the extra is used as an asset folder path in recupAssets and
		// handed to the adapter.
		message = intent.getStringExtra(EXTRA_MESSAGE);
		loadLangue();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			// langue comes from preferences and is "" when never stored, which matches no branch
			// and keeps the default title.
			if(langue.equals("ang")) {
				actionBar.setTitle("GALLERIES");
			}
			else if(langue.equals("co")) {
				actionBar.setTitle("GALLARIE");
			}
			else if(langue.equals("fr")) {
				actionBar.setTitle("GALERIES");
			}	
			else if(langue.equals("all")) {
				String allem = "Bildergalerie";
				actionBar.setTitle(allem.toUpperCase());
			}	
			else if(langue.equals("it")) {
				actionBar.setTitle("GALLERIE");
			}	
		}
		else {
			View decorView = getWindow().getDecorView();
				// Hide the status bar.	
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);	
			ActionBar actionBar = getActionBar();
			if(langue.equals("ang")) {
				actionBar.setTitle("GALLERIES");
			}
			else if(langue.equals("co")) {
				actionBar.setTitle("GALLERIE");
			}
			else if(langue.equals("fr")) {
				actionBar.setTitle("GALERIES");
			}
			else if(langue.equals("all")) {
				String allem = "Bildergalerie";
				actionBar.setTitle(allem.toUpperCase());
			}	
			else if(langue.equals("it")) {
				actionBar.setTitle("GALLERIE");
			}	
		}
		mcontext = getBaseContext();
		// Must run before the adapter is built, since it sets nbre, the page count passed to it.
		recupAssets();
		mCustomPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(),nbre,message);
		mViewPager = findViewById(R.id.pager);
		mViewPager.setAdapter(mCustomPagerAdapter);

		mViewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				childCount = mViewPager.getChildCount();
				// On boucle sur tous les enfants et on applique la matrice à chaque ImageView
				if (!demarrage){
					for (int i=0; i < childCount; i++){
						// Only pages the ViewPager currently holds as children are updated, and
						// each is expected to contain an R.id.imageview.
						ImageView img = mViewPager.getChildAt(i).findViewById(R.id.imageview);
						img.setImageMatrix(m);
					}
				}
			}
			@Override
			public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){}
			@Override
			public void onPageScrollStateChanged(int state){}
			
		});
		
    }
    
    public void lanceMusique() 
	{

		Random randomno = new Random();
		// nextInt(6) gives 0 to 5, one index for each entry of the six-name array below.
		int hasard = randomno.nextInt(6);
		String titresChansons[] = {"a","b","c","d","e","f"};
		String titre = titresChansons[hasard];
		System.out.println(titre);
		// Looks the name up among raw resources, e.g. index 2 gives "c" and the id of raw resource
		// "c".
		int id = getResources().getIdentifier(titre,"raw",getPackageName());
		if(!joue) {
			System.out.println(id); 
			mp = MediaPlayer.create(this,id);
			// On completion the player is stopped and released, joue is cleared and another random
			// track is started, so music keeps playing until it is paused or the screen pauses.
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
					joue = false;
					lanceMusique();
					
				}
			});
			mp.start();
			joue = true;
		}
	}
	    
     public void loadLangue() 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		langue = settings.getString("langue","");											
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.galerie, menu);
        // Kept so onOptionsItemSelected can swap the icon between muted and playing.
        mPlaySonItem = menu.findItem(R.id.menu_sonon);	
        return true;
    }
    
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_retourmenu) {
			Intent intent = new Intent(this,Accueil.class);
			intent.putExtra(EXTRA_MESSAGE, langue);
			startActivity(intent);	
        }
        else if (id == R.id.menu_retourliste ) {
			Intent intent = new Intent(this,MenuAlbum.class);
			intent.putExtra(EXTRA_MESSAGE, langue);
			startActivity(intent);		
        }
        else if(id == R.id.menu_sonon) 
			if(mp !=null && mp.isPlaying()) {
				mp.pause();
				mPlaySonItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_off_white));
			}
			else {
				// After a pause, joue is still true, so lanceMusique does nothing and mp.start
				// resumes the paused track; after onPause has released the player, joue is false
				// and a new random track starts.
				lanceMusique();
				mp.start();
				mPlaySonItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_up_white));
			}
        return true;
    }

     @Override  
	 public void onPause() {  
		super.onPause(); 
		// Releases the player so no sound continues off screen, and clears joue so the next tap
		// creates a new one.
		if((joue) &&(mp !=null)) {
			System.out.println("etat de mp========dans pause" + mp.isPlaying());
			mp.stop();
			mp.release();
			mp=null;
			joue = false;
		} 
	}  
   @Override  
    public void onDestroy() { 
		super.onDestroy();    
		if((joue) &&(mp !=null)) {
			mp.stop();
			mp.release();
			mp=null;
			joue = false;
		} 
	}
	@Override
	public void onResume(){
		super.onResume();
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}  
	public void recupAssets() {
		try {
			// Lists the asset folder named by message; on IOException nbre keeps its earlier
			// value, which is 0 on first run.
			String[] list = getAssets().list(message);
			nbre = list.length;
		}catch (IOException e) {}
			acheve = true;
	}
	@Override
	 public void onPrepared(boolean ok) {
		// If no page view exists yet, demarrage stays true and the next callback tries again.
		if(demarrage) {
			View v = mViewPager.getChildAt(0);
			if(v != null) {
				ImageView img = v.findViewById(R.id.imageview);
				m = img.getImageMatrix();
				demarrage = false;
			}
		}
	}  
}
