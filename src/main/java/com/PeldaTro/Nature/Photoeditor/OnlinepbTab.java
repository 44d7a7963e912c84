/*
 * Displays a single FragmentOnlinepb page inside a ViewPager taken from the onlinepbltab layout.
 * The adapter is created in onViewCreated on top of the child fragment manager and fixed at one
 * page. That page receives a random-ordering string and a filter excluding the gif image type.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class OnlinepbTab extends Fragment {

    /**
     * This field is populated in onViewCreated, so reading it earlier yields null.
     */
    public ViewPager viewPager;

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.onlinepbltab, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager scopes the page to this tab. Passing 1 means getItem is only
        // called for position 0.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), 1));
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int noOfItems;

        public ViewPagerAdapter(FragmentManager fm, int noOfItems) {
            // only the visible fragment is resumed
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.noOfItems = noOfItems;
        }
        @Override
        public Fragment getItem(int position) {
            // The position is not used, and the ordering and filter strings are constants passed
            // straight to newInstance.
            return FragmentOnlinepb.newInstance("ORDER BY RAND()" , "g.image_extension != 'image/gif'" );
        }

        @Override
        public int getCount () {
            return noOfItems;
        }

        @Override
        public String getPageTitle(int pos) {

            // A fixed label is returned regardless of pos.
            return "Images" ;
        }

    }
}
