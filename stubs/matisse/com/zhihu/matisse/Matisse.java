// Stand-in for the Matisse library (com.zhihu.matisse.Matisse): holds only the members the app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Entry to the image picker: {@code Matisse.from(activity).choose(...)...forResult(code)} starts
 * {@link com.zhihu.matisse.ui.MatisseActivity} for a result, and {@link #obtainResult(Intent)}
 * reads the chosen Uris from that result.
 *
 * <p>Hook for the device stand-in: {@link #setAlbum(List)} sets the images the device's album
 * holds (content:// or file:// Uris, in album order; null or empty = no images). When
 * MatisseActivity starts, it picks the first images of the album whose type matches choose(...),
 * up to maxSelectable, and finishes with RESULT_OK and those Uris, or with RESULT_CANCELED when
 * none match. Under Robolectric the device stand-in starts that activity from the recorded intent
 * and hands its result back (MatisseActivity must be declared in the manifest).
 */
public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private static volatile List<Uri> album = Collections.emptyList();

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** Device stand-in hook: the images the album holds. */
    public static void setAlbum(List<Uri> images) {
        album = images == null ? Collections.emptyList() : new ArrayList<>(images);
    }

    public static List<Uri> getAlbum() {
        return album;
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }
}
