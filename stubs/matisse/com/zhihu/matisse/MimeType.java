// Stand-in for the Matisse library (com.zhihu.matisse.MimeType): holds only the members the app calls.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Image types the picker can offer, with their file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /**
     * Whether a MIME type (e.g. from a ContentResolver) or, failing that, a file path's extension
     * belongs to this type.
     */
    public boolean matches(String mimeType, String path) {
        if (mimeType != null) {
            return mimeTypeName.equals(mimeType) || (this == BMP && "image/bmp".equals(mimeType));
        }
        if (path == null) return false;
        String lower = path.toLowerCase(Locale.US);
        for (String ext : extensions) {
            if (lower.endsWith("." + ext)) return true;
        }
        return false;
    }
}
