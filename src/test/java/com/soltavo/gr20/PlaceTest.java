/*
 * Tests the Infosrefuges place screen in the state that a tap on a map marker leaves. tapped
 * stores the position under derniermarkerclique and starts the screen with the language code and
 * place name as its extra. showsPlace checks the text and one pixel of the picture. The tests
 * cover four places in four languages, the distance dialog measured against a last known GPS fix,
 * and the menu's ways to the map and the home menu.
 */
package com.soltavo.gr20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A place's screen, opened with the intent and preference that a tap on its map marker leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceTest {

	static Infosrefuges tapped(String message, String latLng) {
		Context app = RuntimeEnvironment.getApplication();
		// Committed before the activity is built, so the screen reads this position.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("derniermarkerclique", latLng).commit();
		// The extra is the language code, a space, then the place name, as MapTest expects the map
		// to send it.
		Intent intent = new Intent(app, Infosrefuges.class).putExtra(NoMapForge.EXTRA_MESSAGE, message);
		return Robolectric.buildActivity(Infosrefuges.class, intent).setup().get();
	}

	static void showsPlace(Infosrefuges place, String text, int colour) {
		assertEquals(text, ((TextView) place.findViewById(R.id.textViewrefuges)).getText().toString());
		ImageView image = (ImageView) place.findViewById(R.id.imageViewrefuges);
		// The pixel at (10, 10) identifies the picture: the first three places share one colour,
		// and the last place has another.
		assertEquals(colour, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
	}

	@Test
	public void showsTheTextAndPictureOfThePlaceInItsLanguage() {
		showsPlace(tapped("fr Manganu", "42.220848,8.980248"), "Manganu\nRefuge\n", 0xFF6D8B3A);
		showsPlace(tapped("co Ciottulu à i Mori", "42.3351083,8.868219444444446"), "Ciottulu à i Mori\nAscosu\n", 0xFF6D8B3A);
		showsPlace(tapped("it L'Onda", "42.1523952,9.0724969"), "L'Onda\nRifugio\n", 0xFF6D8B3A);
		showsPlace(tapped("all Incudine", "41.8491069,9.20715599999994"), "Incudine\nGefahrenstelle\n", 0xFFE53935);
	}

	@Test
	public void distanceDialogGivesThePositionAndKilometres() {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, MapTest.fix(42.23, 8.98));
		Infosrefuges place = tapped("ang Manganu", "42.220848,8.980248");
		shadowOf(place).clickMenuItem(R.id.menu_distrefugesinfonm);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Your geographical position to  MANGANU", shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.matches("You are located at 42\\.23 of latitude, && 8\\.98 of longitude;  "
				+ "You are \\(straightline\\)  1\\.0\\d* kilometers from this place\\."));
	}

	@Test
	public void menuOpensTheMapOrTheHomeMenu() {
		Infosrefuges place = tapped("it Bastelica", "42.000921,9.050197000000026");
		// no point is recorded yet, so the distance item shows nothing
		shadowOf(place).clickMenuItem(R.id.menu_distrefugesinfonm);
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(place).clickMenuItem(R.id.menu_carte);
		Intent map = shadowOf(place).getNextStartedActivity();
		assertEquals(NoMapForge.class.getName(), map.getComponent().getClassName());
		// The map opens with the language code taken from the extra, here it.
		assertEquals("it", map.getStringExtra(Accueil.EXTRA_MESSAGE));
		shadowOf(place).clickMenuItem(R.id.retourmenu_distrefuges);
		assertEquals(Accueil.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
	}
}
