package com.soltavo.gr20;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class Utils {
	/**
	 * Sets the background of the view, as the map's name bubbles need.
	 */
	public static void setBackground(View view, Drawable background) {
		// View.setBackground exists from API 16 on.
		view.setBackground(background);
	}

	private Utils() {
	}
}
