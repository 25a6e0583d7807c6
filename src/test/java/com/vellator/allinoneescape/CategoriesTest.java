/*
 * Runs the categories screen end to end. The feed loads, the drawer opens the categories grid, the
 * search box narrows it to one tile, and tapping that tile starts CategoryDetailActivity; the
 * detail screen is then built from the started intent and must list that category's games in name
 * order. The test also checks that reconnecting twice leaves a single observer on the category
 * LiveData.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends AppTestBase {

    @Test
    public void aCategoryTileOpensItsGames() throws Exception {
        MainActivity activity = startWithFeed();
        FavouritesTest.open(activity, R.id.nav_categories);
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 3);
        // tiles are ordered by the name of the game that stands for the category
        assertEquals("Arcade", category(activity, 0));
        assertEquals("Adventure", category(activity, 1));
        assertEquals("Puzzle", category(activity, 2));
        // Two reconnections in a row are what would expose a screen that subscribes again on each
        // restored connection; the next assert expects the count to stay at one.
        reconnectTwice();
        assertEquals(1, observers(AppTestBase.<SecondFragment>screen(activity).getMGameViewModel().getGetCategoryData()));

        ((EditText) activity.findViewById(R.id.edtSearchGame)).setText("PU");
        // "PU" in capitals still keeps Puzzle and drops Arcade and Adventure, so the category
        // filter ignores case.
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 1);
        assertEquals("Puzzle", category(activity, 0));

        tile(activity, 0).findViewById(R.id.imageName).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The category travels as the "gametype" extra, and the detail screen takes its title from
        // it.
        assertEquals("Puzzle", intent.getStringExtra("gametype"));

        // The detail activity is built from the very intent the tile started, so it sees exactly
        // the extras the tap produced.
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals("Puzzle", detail.getTitle().toString());
        waitFor(() -> grid(detail).getAdapter().getItemCount() == 3);
        assertEquals("Key Hunt", title(tile(detail, 0)));
        assertEquals("Lock Box", title(tile(detail, 1)));
        assertEquals("Mirror Maze", title(tile(detail, 2)));
    }

    /**
     * Reads the label of the tile at the given position in the activity's current grid.
     */
    private static String category(MainActivity activity, int position) {
        return ((TextView) tile(activity, position).findViewById(R.id.textName)).getText().toString();
    }
}
