/*
 * Builds the home list from TITLES and opens a class from GALLERIES on tap, reading both arrays
 * only by index, so they must stay parallel.
 */
package com.lantavo.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Home screen and start of the app (named by R.array.activity_000_classes): lists the galleries
 * by title, and a tap opens that gallery.
 */
public class Dashboard extends AndromoActivity {

    /**
     * Entry i opens the gallery titled TITLES[i]; a new gallery goes into both arrays at the same
     * index, or a tap opens the wrong screen or throws ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery104068.class, Gallery104069.class, Gallery104070.class, Gallery104071.class, Gallery104073.class};

    private static final int[] TITLES = {
            R.string.Gallery104068_activity_title, R.string.Gallery104069_activity_title,
            R.string.Gallery104070_activity_title, R.string.Gallery104071_activity_title,
            R.string.Gallery104073_activity_title};

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // An empty list makes ParentChecker.parentClass return null, so there is no parent to
        // reach.
        return new String[0];
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already made the toolbar the action bar.
        setToolbarTitle(R.string.app_name);

        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is also the index into TITLES, so it picks the matching class:
                // position 2 opens Gallery104070.
                startActivity(new Intent(Dashboard.this, GALLERIES[position]));
            }
        });
    }
}
