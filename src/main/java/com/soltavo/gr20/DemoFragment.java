package com.soltavo.gr20;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.IOException;
import java.io.InputStream;

/**
 * One gallery page: shows the picture at "page_position" of the asset folder "album", then tells
 * its activity that the page is ready.
 */
public class DemoFragment extends Fragment {

	/**
	 * Implemented by the activity that hosts the pages.
	 */
	public interface OnPreparedListener {
		/**
		 * This fragment only ever passes true.
		 */
		void onPrepared(boolean ok);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_demo, container, false);
		ImageView image = view.findViewById(R.id.imageview);
		// position indexes the names that AssetManager.list gives for the album, so it must be
		// below their count; DemoFragment and GalleryTest.pictureColour rely on the same order.
		int position = getArguments().getInt("page_position");
		String album = getArguments().getString("album");
		try {
			String[] photos = getActivity().getAssets().list(album);
			InputStream is = getActivity().getAssets().open(album + "/" + photos[position]);
			image.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			// A failed read still returns the view, but the page then shows no picture.
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page is in the pager by now, so the activity can read its image matrix.
		((OnPreparedListener) getActivity()).onPrepared(true);
	}
}
