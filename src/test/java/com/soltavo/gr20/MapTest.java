/*
 * Robolectric tests of the NoMapForge map screen, each reaching it through row 7 of the home menu
 * with a language code. Before each test, setUp copies the corse.map test resource to external
 * storage, enables the GPS provider of the shadow LocationManager and gives it a last known fix.
 * move then feeds further fixes and idles the main looper, so the activity handles each fix before
 * the assertions run. The tests read the activity's marker lists, its paths, its menu results and
 * the file cheminparcouru.txt where fixes are recorded; tearDown shuts the activity down.
 */
package com.soltavo.gr20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The map, opened as the home menu's row 7 opens it, with GPS fixes simulated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	ShadowLocationManager gps;
	ActivityController<NoMapForge> controller;

	/**
	 * A clock shared by all fixes and never reset: each fix adds 5000 ms, so every fix is five
	 * seconds later than the one before, even across tests.
	 */
	static long time = 1_700_000_000_000L;

	static Location fix(double lat, double lon) {
		return fix(lat, lon, 0);
	}

	static Location fix(double lat, double lon, float speed) {
		// Every fix claims the GPS provider, which is the one setUp enables.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setSpeed(speed);
		location.setLatitude(lat);
		location.setLongitude(lon);
		time += 5000;
		location.setTime(time);
		// Elapsed realtime follows the same clock in nanoseconds, so a step of 5000 ms is a step
		// of 5,000,000,000 ns.
		location.setElapsedRealtimeNanos(time * 1_000_000L);
		return location;
	}

	void move(Location location) {
		// The shadow manager hands the fix to its registered listeners, and idling runs the work
		// they post to the main thread.
		gps.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String walked() throws Exception {
		// Reads the record of fixes as UTF-8; each fix appears as LatLng's text followed by a
		// semicolon.
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "cheminparcouru.txt").toPath()), "UTF-8");
	}

	@Before
	public void setUp() throws Exception {
		// Copies the corse.map test resource into external storage before each test, replacing any
		// earlier copy; the resource must be on the test classpath for the copy to succeed.
		try (InputStream map = getClass().getResourceAsStream("/corse.map")) {
			Files.copy(map, new File(Environment.getExternalStorageDirectory(), "corse.map").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		Context app = RuntimeEnvironment.getApplication();
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The walker marker starts at this last known fix, 42.22 and 8.98, as
		// opensWithMarkersTrailsAndWalker checks.
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(42.22, 8.98));
	}

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
	}

	NoMapForge open(String code) {
		// Row 7 of the home menu opens the map, and fromHome also stores the code as the language
		// preference.
		controller = Robolectric.buildActivity(NoMapForge.class, PagesTest.fromHome(code, 7)).setup();
		return controller.get();
	}

	static MapView mapView(NoMapForge map) {
		// Takes the MapView as the first child of the content frame, so the map must be the
		// activity's root content view.
		return (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Layers layers(NoMapForge map) {
		return mapView(map).getLayerManager().getLayers();
	}

	@Test
	public void opensWithMarkersTrailsAndWalker() {
		NoMapForge map = open("ang");
		assertEquals("EMBEDDED MAPS", map.getActionBar().getTitle());
		Layers layers = layers(map);
		// The counts are fixed at 15 refuges, 7 towns and 4 danger spots, and the last refuge and
		// the last danger spot must already be on the map.
		assertEquals(15, map.markersRefuges.size());
		assertEquals(7, map.markersVilles.size());
		assertEquals(4, map.markersDangers.size());
		assertTrue(layers.contains(map.markersRefuges.get(14)) && layers.contains(map.markersDangers.get(3)));
		assertTrue(layers.contains(map.cheminGr) && layers.contains(map.cheminGrbis));
		assertTrue(layers.contains(map.moi));
		assertEquals(42.22, map.moi.getLatLong().latitude, 1e-9);
		RoboMenu menu = new RoboMenu(map);
		map.onCreateOptionsMenu(menu);
		assertEquals("Nearest shelter", menu.findItem(R.id.menu_distrefugesnm).getTitle());
	}

	@Test
	public void backInFrontKeepsItsLayersAndRecordsAgain() {
		NoMapForge map = open("fr");
		int layerCount = layers(map).size();
		// Going to the background and coming back must neither add nor drop layers, and GPS
		// listening must start again, since the next fix is recorded.
		controller.pause().stop().restart().resume();
		assertEquals(layerCount, layers(map).size());
		assertEquals(15, map.markersRefuges.size());
		move(fix(42.2208, 8.9802));
		assertEquals(1, map.cheminParcouru.size());
		shadowOf(map).clickMenuItem(R.id.menu_distrefugesnm);
		// The fix 42.2208, 8.9802 lies next to Manganu's marker at 42.220848, 8.980248, so Manganu
		// is the nearest refuge.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("le refuge le plus proche est Manganu "));
	}

	@Test
	public void recordsEachFixUnlessPaused() throws Exception {
		NoMapForge map = open("fr");
		move(fix(42.3, 8.9));
		move(fix(42.31, 8.91));
		assertEquals(2, map.cheminParcouru.size());
		// Fixes are written in order, each as LatLng's text followed by a semicolon.
		assertEquals("lat/lng: (42.3,8.9);lat/lng: (42.31,8.91);", walked());
		assertEquals(42.31, map.moi.getLatLong().latitude, 1e-9);

		// The same item pauses recording and, when clicked again, resumes it; a fix that arrives
		// during the pause is neither counted nor written.
		shadowOf(map).clickMenuItem(R.id.menu_locationpausenm);
		move(fix(42.32, 8.92));
		assertEquals(2, map.cheminParcouru.size());
		assertEquals("lat/lng: (42.3,8.9);lat/lng: (42.31,8.91);", walked());

		shadowOf(map).clickMenuItem(R.id.menu_locationpausenm);
		move(fix(42.33, 8.93));
		assertEquals(3, map.cheminParcouru.size());
		assertTrue(walked().endsWith("lat/lng: (42.33,8.93);"));
	}

	@Test
	public void menuHidesAndShowsEachKindOfMarker() {
		NoMapForge map = open("co");
		int[] items = { R.id.menu_refugesnm, R.id.menu_villesnm, R.id.menu_dangersnm };
		// Index i of kinds matches items[i].
		List<List<Marker>> kinds = Arrays.<List<Marker>>asList(map.markersRefuges, map.markersVilles, map.markersDangers);
		for (int i = 0; i < items.length; i++) {
			shadowOf(map).clickMenuItem(items[i]);
			for (List<Marker> kind : kinds) {
				// Hiding one kind leaves the other two visible: each kind's first marker is
				// visible exactly when it is not the kind that was clicked.
				assertEquals(kind != kinds.get(i), kind.get(0).isVisible());
			}
			shadowOf(map).clickMenuItem(items[i]);
			// A second click shows that kind again, checked here on its last marker.
			assertTrue(kinds.get(i).get(kinds.get(i).size() - 1).isVisible());
		}
	}

	@Test
	public void walkedPathNeedsMoreThanTenFixes() throws Exception {
		NoMapForge map = open("it");
		shadowOf(map).clickMenuItem(R.id.menu_cheminnm);
		// With no fixes recorded, the item only shows a toast, here in Italian.
		assertEquals("o non avete camminato o non lanciato il crono", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 11; i++) {
			// Eleven fixes, 0.01 degrees of latitude apart, are enough to pass the bar of more
			// than ten.
			move(fix(42.3 + i / 100.0, 8.9));
		}
		shadowOf(map).clickMenuItem(R.id.menu_cheminnm);
		Polyline walked = null;
		for (Layer layer : layers(map)) {
			// The walked path is the one Polyline layer that is neither of the two trail paths.
			if (layer instanceof Polyline && layer != map.cheminGr && layer != map.cheminGrbis) walked = (Polyline) layer;
		}
		assertEquals(11, walked.getLatLongs().size());
		assertTrue(walked.isVisible());
		shadowOf(map).clickMenuItem(R.id.menu_cheminnm);
		// The same item toggles that path's visibility.
		assertFalse(walked.isVisible());
	}

	@Test
	public void chronoStartsThenShowsDistanceTimeAndSpeed() throws Exception {
		NoMapForge map = open("fr");
		shadowOf(map).clickMenuItem(R.id.menu_chrononm);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CHRONO ON: "));
		// Two fixes at 2 m/s, 0.01 degrees of latitude apart, make about 1.11 km; 2 m/s times 3.6
		// gives the 7.2 km/h that the message must show.
		move(fix(42.3, 8.9, 2));
		move(fix(42.31, 8.9, 2));
		// Waits just over a second, so the elapsed time shown is at least 1.
		Thread.sleep(1100);
		shadowOf(map).clickMenuItem(R.id.menu_chrononm);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("CHRONO OFF"));
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.matches("vous avez parcouru 1\\.11\\d* kms  en un temps \\(secondes\\) de  [1-9]\\d* à la vitesse moyenne \\(km/h\\) de 7\\.2"));
	}

	@Test
	public void nearestRefugeIsNamedWithItsDistance() {
		NoMapForge map = open("ang");
		// no point is recorded yet, so there is nothing to measure from: no toast after the map's own
		shadowOf(map).clickMenuItem(R.id.menu_distrefugesnm);
		assertEquals("GPS OK", ShadowToast.getTextOfLatestToast());
		// A first fix far from Manganu, then one right beside it: the nearest refuge must follow
		// the latest fix and be 0.0x km away.
		move(fix(42.30, 8.9));
		move(fix(42.2208, 8.9802));
		shadowOf(map).clickMenuItem(R.id.menu_distrefugesnm);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Nearest shelter is Manganu  straightline 0\\.0\\d* km"));
		// Moving to 42.36234, 8.909204 must make Tighjettu the nearest refuge.
		move(fix(42.36234, 8.909204));
		shadowOf(map).clickMenuItem(R.id.menu_distrefugesnm);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Nearest shelter is Tighjettu "));
	}

	@Test
	public void tappedMarkerOpensItsPlace() throws Exception {
		NoMapForge map = open("all");
		Marker manganu = map.markersRefuges.get(5);
		// Taps 5 pixels above the marker's point, at the marker's own position; onTap returns true
		// when it handles the tap.
		assertTrue(manganu.onTap(manganu.getLatLong(), new Point(100, 100), new Point(100, 95)));
		// The tap stores the marker's position as lat,lng under derniermarkerclique, the same
		// preference that PlaceTest sets before it opens a place.
		assertEquals("42.220848,8.980248", PreferenceManager.getDefaultSharedPreferences(map).getString("derniermarkerclique", ""));
		Intent started = null;
		// The activity may start only after the tap returns, so the test polls up to 50 times, 100
		// ms apart, for about five seconds in all.
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(100);
			started = shadowOf(map).getNextStartedActivity();
		}
		assertEquals(Infosrefuges.class.getName(), started.getComponent().getClassName());
		// The extra is the language code, a space and the place name.
		assertEquals("all Manganu", started.getStringExtra(NoMapForge.EXTRA_MESSAGE));
	}

	@Test
	public void menuWaysOutAndSavedZoom() throws Exception {
		NoMapForge map = open("fr");
		shadowOf(map).clickMenuItem(R.id.menu_retourmenunm);
		assertEquals(Accueil.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		shadowOf(map).clickMenuItem(android.R.id.home);
		// The home button goes back to the language choice.
		assertEquals(Langue.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// Zoom 12 is set before a new stage is asked for, and the map that the new stage starts
		// must open at that zoom.
		mapView(map).getModel().mapViewPosition.setZoomLevel((byte) 12);
		shadowOf(map).clickMenuItem(R.id.menu_nouvelleetape);
		Intent stage = shadowOf(map).getNextStartedActivity();
		// The old map is destroyed before the new one is built, so only the intent and stored
		// state can carry the language and the zoom.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(NoMapForge.class, stage).setup();
		assertEquals("CARTE EMBARQUEE", controller.get().getActionBar().getTitle());
		assertEquals("fr", controller.get().message);
		assertEquals(12, mapView(controller.get()).getModel().mapViewPosition.getZoomLevel());
	}
}
