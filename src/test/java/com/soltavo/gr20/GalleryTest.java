/*
 * Robolectric tests that open a gallery from the albums list, page through its pictures and toggle
 * its music. openAlbum clicks a row of MenuAlbum, checks that the started intent names
 * GalerieFragment, and builds that activity from it. It keeps the controller so that tearDown can
 * shut the activity down. Pages are compared by the colour of one pixel: shownColour reads it from
 * the page the pager is scrolled to, and pictureColour decodes the same asset directly.
 */
package com.soltavo.gr20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.InputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The albums list and a stage's gallery, with its music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Set by openAlbum and destroyed after each test; it stays null when no album was opened.
	 */
	ActivityController<GalerieFragment> controller;

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
	}

	GalerieFragment openAlbum(int row) {
		MenuAlbum albums = Robolectric.setupActivity(MenuAlbum.class);
		((ListView) albums.findViewById(R.id.listalbum)).performItemClick(null, row, row);
		Intent intent = shadowOf(albums).getNextStartedActivity();
		assertEquals(GalerieFragment.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(GalerieFragment.class, intent).setup().visible();
		// Running the posted work lets the pager lay out its pages before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Colour of the page that the pager shows now. */
	static int shownColour(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page shown is the child whose left edge equals the pager's scroll offset; with
			// page 1 selected, scrollX equals page 1's left.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imageview);
				return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
			}
		}
		throw new AssertionError("no page shown");
	}

	static int pictureColour(GalerieFragment gallery, int page) throws Exception {
		// Lists the album folder just as DemoFragment does for page_position, so index page names
		// the same picture.
		String[] photos = gallery.getAssets().list(gallery.message);
		try (InputStream in = gallery.getAssets().open(gallery.message + "/" + photos[page])) {
			return BitmapFactory.decodeStream(in).getPixel(5, 5);
		}
	}

	@Test
	public void albumOpensFromItsRowAndPagesThroughItsPictures() throws Exception {
		GalerieFragment gallery = openAlbum(13);
		// Row 13 of the albums list opens the folder album13bis.
		assertEquals("album13bis", gallery.message);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		assertEquals(gallery.getAssets().list("album13bis").length, pager.getAdapter().getCount());
		assertEquals(pictureColour(gallery, 0), shownColour(pager));
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pictureColour(gallery, 1), shownColour(pager));
		// The first two pictures must differ at the sampled pixel, or the paging check above would
		// pass without any change of page.
		assertTrue(pictureColour(gallery, 0) != pictureColour(gallery, 1));
	}

	@Test
	public void musicPlaysAndPausesWithTheIcon() {
		// Gives every media source a 2000 ms duration and no preparation delay, so the player can
		// be prepared and started under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		GalerieFragment gallery = openAlbum(0);
		RoboMenu menu = new RoboMenu(gallery);
		gallery.onCreateOptionsMenu(menu);
		MenuItem sound = menu.findItem(R.id.menu_sonon);
		// A grey icon means no music: the first tap starts playback and turns the icon white, and
		// the second pauses it and turns it grey again.
		assertEquals(0xFF9E9E9E, iconColour(sound));
		gallery.onOptionsItemSelected(sound);
		assertTrue(gallery.mp.isPlaying());
		assertEquals(0xFFFFFFFF, iconColour(sound));
		gallery.onOptionsItemSelected(sound);
		assertFalse(gallery.mp.isPlaying());
		assertEquals(0xFF9E9E9E, iconColour(sound));
	}

	static int iconColour(MenuItem item) {
		// Reads the pixel at (16, 16) of the icon's bitmap.
		return ((BitmapDrawable) item.getIcon()).getBitmap().getPixel(16, 16);
	}

	@Test
	public void menuOpensTheAlbumsOrTheHomeMenu() {
		GalerieFragment gallery = openAlbum(16);
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// home menu's intent.
		shadowOf(gallery).clickMenuItem(R.id.menu_retourliste);
		assertEquals(MenuAlbum.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		shadowOf(gallery).clickMenuItem(R.id.menu_retourmenu);
		assertEquals(Accueil.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}
}
