/*
 * Checks the multi-image picker against a content provider that serves test rows. take() writes a
 * small file and adds its row to MediaAlbum, which the test registers under the media store's
 * authority, so the picker's query reads those rows. The picker is opened from chat with a limit
 * of two, and its grid cells are tapped through cell(). The folder list then narrows the grid, and
 * the chosen paths are read from the result. MediaAlbum.ROWS is static and shared across tests, so
 * tearDown clears it.
 */
package com.bratetix.commonapp.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The album picker lists the phone's pictures, by folder, up to its count. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {
    private StandInServer server;
    private Application app;

    /** The phone's media store: the pictures on it, as rows of path, name and time added (s). */
    public static class MediaAlbum extends ContentProvider {
        /**
         * Each row holds path, display name, date added as a Long and id as a Long, in the column
         * order query declares.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Sorting a copy leaves ROWS in insertion order for the next query.
            List<Object[]> rows = new ArrayList<>(ROWS);
            // Only an order ending in DESC sorts, newest date first. Any other order comes back as
            // added, and the uri, projection and selection are ignored.
            if (sortOrder != null && sortOrder.endsWith("DESC")) {
                rows.sort(Comparator.comparingLong((Object[] r) -> (Long) r[2]).reversed());
            }
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID});
            for (Object[] r : rows) {
                c.addRow(r);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        MediaAlbum.ROWS.clear();
        server.stop();
    }

    private void take(String folder, String name, long added) throws Exception {
        File f = new File(new File(app.getFilesDir(), folder), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // Ids count from 1, so the fourth row added gets 4.
        MediaAlbum.ROWS.add(new Object[]{f.getPath(), name, added, (long) MediaAlbum.ROWS.size() + 1});
    }

    private static View cell(RecyclerView grid, int position) {
        // Until the grid is measured and laid out, at a fixed 1080 by 1920, it has no view
        // holders, and a position's cell could not be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // checkRL is the part of a cell whose tap selects the picture.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkRL);
    }

    @Test
    public void gridListsNewestFirstCapsSelectionAndFiltersByFolder() throws Exception {
        take("Camera", "old.jpg", 1000L);
        take("Camera", "new.jpg", 3000L);
        take("Screenshots", "shot.jpg", 2000L);
        // gone.jpg is the newest, at 4000, but its file is deleted below while its row stays; the
        // grid is expected to hold only the three files that exist.
        take("Camera", "gone.jpg", 4000L);
        new File(new File(app.getFilesDir(), "Camera"), "gone.jpg").delete();
        // Registered once the rows are in place; query reads ROWS each time it is called.
        Robolectric.setupContentProvider(MediaAlbum.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent intent = new Intent(app, MultiImagePickActivity.class);
        intent.putExtra("COUNT", 2);
        intent.putExtra("PICS", new ArrayList<String>());
        intent.putExtra("from", "chat");
        MultiImagePickActivity pick = AppHost.open(intent);
        RecyclerView grid = pick.findViewById(R.id.rv_photos);
        AppHost.waitFor("album", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.cb_review_once).getVisibility());

        // Newest first, the grid is new.jpg (3000), shot.jpg (2000), then old.jpg (1000). The
        // third tap goes past the limit of two, so the button reads 2 of 2.
        for (int i = 0; i < 3; i++) {
            cell(grid, i).performClick();
        }
        TextView ok = pick.findViewById(R.id.tv_ok);
        assertEquals("完成(2/2)", ok.getText().toString());

        pick.findViewById(R.id.tv_folder).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView();
        // Two folders give three entries; position 2 is Screenshots, as the folder label then
        // shows.
        assertEquals(3, folders.getAdapter().getCount());
        folders.performItemClick(null, 2, 2);
        assertEquals("Screenshots", ((TextView) pick.findViewById(R.id.tv_folder)).getText().toString());
        // Only shot.jpg lies in Screenshots.
        assertEquals(1, grid.getAdapter().getItemCount());

        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        List<String> picked = shadowOf(pick).getResultIntent().getStringArrayListExtra("PICS");
        // The selection made across all pictures survives the folder filter and comes back in tap
        // order.
        assertEquals(Arrays.asList("new.jpg", "shot.jpg"), Arrays.asList(new File(picked.get(0)).getName(), new File(picked.get(1)).getName()));
    }
}
