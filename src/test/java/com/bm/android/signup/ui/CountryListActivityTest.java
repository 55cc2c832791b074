/*
 * Exercises the country search. Text typed into the list view's search field narrows the adapter,
 * whose count includes heading rows. Clicking a country row then finishes the activity with result
 * code 2 and that country's dialling code in the result intent.
 */
package com.bm.android.signup.ui;

import android.widget.EditText;
import android.widget.ListView;

import com.bm.android.signup.R;
import com.bm.android.thermometer.sys.widgets.listview.countrylistview.CountryListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

    /** Phone sign-up: the user searches the country list by name or code and picks one. */
    @Test
    public void searchFiltersByNameOrCodeAndThePickIsReturned() {
        ActivityController<CountryListActivity> controller = Robolectric.buildActivity(CountryListActivity.class);
        // The theme is set on the built activity before setup() inflates its layout.
        controller.get().setTheme(R.style.BelvatixTheme);
        CountryListActivity activity = controller.setup().get();
        CountryListView countryList = (CountryListView) activity.findViewById(R.id.countryList);
        EditText search = (EditText) countryList.getChildAt(0);
        // Both views are found by child position inside CountryListView: the search box first,
        // then the list.
        ListView list = (ListView) countryList.getChildAt(1);

        search.setText("+85");
        // Hong Kong (852) and Macao (853), each under its heading.
        assertEquals(4, list.getAdapter().getCount());
        search.setText("UNITED");
        // United Arab Emirates, United Kingdom and United States under "U".
        assertEquals(4, list.getAdapter().getCount());
        search.setText("");
        // An empty filter restores the full list, which here holds more than 40 rows.
        assertTrue(list.getAdapter().getCount() > 40);

        search.setText("japan");
        // With "japan" as the filter, position 0 is its heading and position 1 is the country row,
        // so the click at 1 picks Japan and returns code 81.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(81, shadowOf(activity).getResultIntent().getIntExtra(CountryListActivity.COUNTRY_CODE, -1));
    }
}
