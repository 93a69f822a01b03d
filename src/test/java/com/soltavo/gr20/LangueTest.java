/*
 * Tests the whole language choice. Picking the third row stores the code all and starts Accueil
 * with that code as an extra. Accueil, built from that intent, must then list its nine rows in
 * German.
 */
package com.soltavo.gr20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LangueTest {

	@Test
	public void choosingALanguageStoresItsCodeAndOpensTheHomeMenuInIt() {
		Langue langue = Robolectric.setupActivity(Langue.class);
		ListView list = (ListView) langue.findViewById(R.id.list);
		// The five languages appear in Langue's order, so row 2 is Deutsch, and its code, taken
		// from the parallel array, is all.
		assertEquals(5, list.getCount());
		assertEquals("Deutsch", list.getItemAtPosition(2));

		list.performItemClick(null, 2, 2);
		assertEquals("all", PreferenceManager.getDefaultSharedPreferences(langue).getString("langue", ""));
		Intent started = shadowOf(langue).getNextStartedActivity();
		assertEquals(Accueil.class.getName(), started.getComponent().getClassName());
		assertEquals("all", started.getStringExtra(Accueil.EXTRA_MESSAGE));

		// Builds Accueil from the very intent that Langue started, so the menu is checked as a
		// user would reach it.
		Accueil accueil = Robolectric.buildActivity(Accueil.class, started).setup().get();
		ListView menu = (ListView) accueil.findViewById(R.id.list);
		assertEquals(9, menu.getCount());
		assertEquals("Als erstes lesen", menu.getItemAtPosition(0));
		assertEquals("Bildergalerie", menu.getItemAtPosition(8));
	}
}
