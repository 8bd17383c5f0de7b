// Stand-in for the Matisse library (com.zhihu.matisse.ui.MatisseActivity, the picker screen): holds only the members the app calls.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen. It picks from the album the device stand-in set (Matisse.setAlbum) the first
 * images of the requested types, up to the maximum, and finishes: RESULT_OK with their Uris
 * under Matisse.EXTRA_RESULT_SELECTION, or RESULT_CANCELED when none match.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> typeNames = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<Uri> picked = new ArrayList<>();
        for (Uri uri : Matisse.getAlbum()) {
            if (picked.size() >= max) break;
            if (isOfTypes(uri, typeNames)) picked.add(uri);
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private boolean isOfTypes(Uri uri, List<String> typeNames) {
        String mimeType = "content".equals(uri.getScheme()) ? getContentResolver().getType(uri) : null;
        for (String name : typeNames) {
            if (MimeType.valueOf(name).matches(mimeType, uri.getPath())) return true;
        }
        return false;
    }
}
