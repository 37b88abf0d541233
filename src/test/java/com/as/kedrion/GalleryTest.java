/*
 * Drives the image gallery screens under Robolectric: a grid built from a list of file names in
 * the intent, the pager viewer it opens on a tap, and the single-image viewer. Each test builds
 * its activity through setup(), so the full create, start and resume sequence has run before any
 * view is looked up.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Builds and resumes a Gallery for the given intent and returns its grid; with no "array"
     * extra the grid is still created, only empty.
     */
    private static RecyclerView grid(Intent intent) {
        return Robolectric.buildActivity(Gallery.class, intent).setup().get().findViewById(R.id.imagegallery);
    }

    @Test
    public void gridOpensTheViewerOnTheTappedImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class)
                .putExtra("array", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")));
        RecyclerView grid = grid(intent);
        // Rows are laid out on frames, so the main looper is run until position 2, the last of
        // three names, has a holder that can be clicked.
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent viewerIntent = TestSupport.nextActivity();
        assertEquals(GalleryViewer.class.getName(), viewerIntent.getComponent().getClassName());
        // The viewer gets the whole list as parcelable CreateList items, not only the tapped one,
        // so index 2 must still hold the third name.
        ArrayList<CreateList> images = viewerIntent.getParcelableArrayListExtra("CreateList");
        assertEquals("c.jpg", images.get(2).getImage_ID());

        GalleryViewer viewer = Robolectric.buildActivity(GalleryViewer.class, viewerIntent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the tapped position, 2, while its adapter holds all three pages.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void noImagesGiveAnEmptyGrid() {
        assertEquals(0, grid(new Intent(RuntimeEnvironment.getApplication(), Gallery.class)).getAdapter().getItemCount());
    }

    @Test
    public void singleImageViewerKeepsThePlaceholderWhenTheImageCannotBeHad() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryItemViewer.class)
                .putExtra(GalleryItemViewer.KEY_IMAGE_PATH, "missing.jpg");
        GalleryItemViewer viewer = Robolectric.buildActivity(GalleryItemViewer.class, intent).setup().get();
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertNotNull(((ImageView) viewer.findViewById(R.id.ivGallery)).getDrawable());
    }
}
