/*
 * Opens each of the seven guide pages through the home menu in each of the five languages. For
 * each one it checks the page's class, its action bar title and the HTML asset its WebView loads.
 * fromHome stores the code under langue as Langue does, clicks a row of a fresh Accueil and
 * returns the intent that Accueil started, and start builds whatever activity that intent names.
 * check repeats this for every code and returns the last page built, the Italian one, so a test
 * can go on to that page's menu.
 */
package com.soltavo.gr20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seven guide pages, each opened from its row of the home menu in every language. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * Same order as Langue's codes, and the titles passed to check must follow it.
	 */
	static final String[] CODES = { "fr", "ang", "all", "co", "it" };

	/** Starts the activity that an intent names, as the system would. */
	static Activity start(Intent intent) throws Exception {
		// Resolves the class by name so that one helper serves every page; asSubclass throws if
		// the class is not an Activity.
		Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(target, intent).setup().get();
	}

	/** The language stored as Langue stores it, then Accueil's own click on the row. */
	static Intent fromHome(String code, int row) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("langue", code).commit();
		Accueil accueil = Robolectric.setupActivity(Accueil.class);
		((ListView) accueil.findViewById(R.id.list)).performItemClick(null, row, row);
		return shadowOf(accueil).getNextStartedActivity();
	}

	private Activity check(int row, Class<?> page, String name, String... titles) throws Exception {
		Activity activity = null;
		for (int i = 0; i < CODES.length; i++) {
			activity = start(fromHome(CODES[i], row));
			assertEquals(page, activity.getClass());
			assertEquals(titles[i], activity.getActionBar().getTitle());
			// An asset name is www/, then the page name, then the language code, for example
			// www/histoireit.html.
			String file = "www/" + name + CODES[i] + ".html";
			WebView webView = (WebView) activity.findViewById(R.id.webview);
			assertEquals("file:///android_asset/" + file, shadowOf(webView).getLastLoadedUrl());
			// Opening the asset proves the file exists, not only that its URL was loaded.
			activity.getAssets().open(file).close();
		}
		return activity;
	}

	@Test
	public void avanttout() throws Exception {
		check(0, Avanttout.class, "avanttout", "AVANT TOUT...", "READ ME FIRST", "ALS ERSTES LESEN", "PRIMA!", "PRIMA DI TUTTO");
	}

	@Test
	public void histoireAndItsWaysBack() throws Exception {
		Activity histoire = check(1, Histoire.class, "histoire", "HISTOIRE", "HISTORY", "GESCHICHTE", "STORIA", "STORIA");
		shadowOf(histoire).clickMenuItem(R.id.menu_retourmenu);
		Intent home = shadowOf(histoire).getNextStartedActivity();
		assertEquals(Accueil.class.getName(), home.getComponent().getClassName());
		// The last page checked is the Italian one, so the home menu reopens in Italian.
		assertEquals("it", home.getStringExtra(Accueil.EXTRA_MESSAGE));
		shadowOf(histoire).clickMenuItem(android.R.id.home);
		assertEquals(Langue.class.getName(), shadowOf(histoire).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void conseils() throws Exception {
		check(2, Conseils.class, "conseils", "QUELQUES CONSEILS...", "SOME TIPS", "EINIGE TIPPS", "UNI POCHI DI CUNSIGLI", "QUALCHE CONSIGLIO");
	}

	@Test
	public void equipement() throws Exception {
		check(3, Equipement.class, "equipement", "EQUIPEMENT", "EQUIPMENT", "AUSRÜSTUNG", "FURNIMENTI", "ATTREZZATURE");
	}

	@Test
	public void etapes() throws Exception {
		check(4, Etapes.class, "etapes", "ETAPES", "HIKES", "ETAPPEN", "TAPPE", "TAPPE");
	}

	@Test
	public void utiles() throws Exception {
		Activity utiles = check(5, Utiles.class, "utiles", "UTILE...", "USEFUL", "NÜTZLICH...", "PO SERVA", "PUO SERVIRE");
		shadowOf(utiles).clickMenuItem(R.id.menu_retourmenu);
		assertEquals("it", shadowOf(utiles).getNextStartedActivity().getStringExtra(Accueil.EXTRA_MESSAGE));
	}

	@Test
	public void faune() throws Exception {
		// Titles are compared as they stand, doubled ampersand included.
		check(6, Faune.class, "faune", "FAUNE && FLORE", "FAUNA && FLORA", "FAUNA && FLORA", "FAUNA && FLORA", "FAUNA && FLORA");
	}
}
