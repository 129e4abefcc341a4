/*
 * Builds a pager whose tabs come from the type page. It posts "scat" and "cat" from the extras,
 * keeps each "ptyp" in answer order, and redraws the pager when done. Before the answer, only page
 * 0 exists. The pager adapter reads the types list directly, so page i + 1 shows type i.
 * onDataPass, the OneFragment.OnDataPass callback, moves the pager to the page of a named type.
 */
package com.privozo.sabthing2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabs of one sub-category ("scati") of a category ("cati"). Page 0 lists the types
 * (BrowseFragment); page i + 1 shows the products of type i (OneFragment), in the order of
 * type.php, so that BrowseFragment's row i opens its type's page.
 */
public class ScrollableTabsActivity extends AppCompatActivity implements OneFragment.OnDataPass {
    private String cati;
    private String scati;
    /**
     * The adapter reads this list for its page count and titles, so notifyDataSetChanged in done
     * has to follow the additions made in row().
     */
    private final List<String> types = new ArrayList<String>();
    private ViewPager viewPager;
    private TypesPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        cati = getIntent().getStringExtra("cati");
        scati = getIntent().getStringExtra("scati");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new TypesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        Map<String, String> params = new HashMap<String, String>();
        params.put("scat", scati);
        params.put("cat", cati);
        FormArrayRequest.load(this, "android/type.php", params, false, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                types.add(row.getString("ptyp"));
            }

            @Override
            public void done() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the page of the type that was passed.
     */
    @Override
    public void onDataPass(String data) {
        // If a type name repeats, the first match wins; an unknown name leaves the page as it is.
        int index = types.indexOf(data);
        if (index >= 0) {
            // Shifted by one for the browse page: type 0 is on page 1.
            viewPager.setCurrentItem(index + 1);
        }
    }

    private class TypesPagerAdapter extends FragmentPagerAdapter {

        TypesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Every page gets the category as "mhd"; "hd" holds the sub-category on page 0 and the
            // type name on the other pages.
            args.putString("mhd", cati);
            Fragment fragment;
            if (position == 0) {
                args.putString("hd", scati);
                fragment = new BrowseFragment();
            } else {
                args.putString("hd", types.get(position - 1));
                fragment = new OneFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One more than the number of types: with 3 types, the pages run from 0 to 3.
            return types.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is titled with the sub-category, and page 2 with types.get(1).
            return position == 0 ? scati : types.get(position - 1);
        }
    }
}
