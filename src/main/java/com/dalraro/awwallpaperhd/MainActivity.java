/*
 * Fills a plain list with the three galleries' titles and, on a tap, starts the gallery screen at
 * the same position.
 */
package com.dalraro.awwallpaperhd;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries by their titles and opens the chosen one. */
public class MainActivity extends ListActivity {

    /**
     * Must stay in the same order as the titles built in onCreate, because a tapped list position
     * indexes this array directly.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery208294.class, Gallery208306.class, Gallery208308.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = {
                getString(R.string.Gallery208294_activity_title),
                getString(R.string.Gallery208306_activity_title),
                getString(R.string.Gallery208308_activity_title)
        };
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Example: position 1, the second title, starts Gallery208306.
        startActivity(new Intent(this, GALLERIES[position]));
    }
}
