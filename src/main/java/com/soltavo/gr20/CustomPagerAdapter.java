/*
 * Feeds a fragment pager a fixed number of pages, each a new DemoFragment whose arguments carry
 * its index under "page_position" and the album name under "album".
 */
package com.soltavo.gr20;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        protected Context mContext;
       int nombre;
       String quelAlbum;
       
        public CustomPagerAdapter(FragmentManager fm, int nbre, String album) {
             super(fm);
                  nombre = nbre;
                  quelAlbum = album;
                   
              }

        @Override
        public Fragment getItem(int position) {
              // A fresh fragment is built for each request. FragmentStatePagerAdapter calls this
              // only when it has no existing fragment for that page, and it restores the saved
              // state of pages it dropped.
              DemoFragment fragment = new DemoFragment();
              Bundle args = new Bundle();
              args.putInt("page_position", position);
              args.putString("album",quelAlbum);
              fragment.setArguments(args);
              return fragment;
        }

      



		@Override
        public int getCount() {
             
               // The page count comes from the constructor, so valid positions run from 0 to
               // nombre minus 1.
               return  nombre;
                      }       

}
