/*
 * Stand-in for androidx.core.content.FileProvider (AndroidX core, published on Google's Maven
 * repository, not on Maven Central). The app calls getUriForFile(Context, authority, File) to share
 * its videos and pictures; the provider side (declared in the manifest) lets a share target read
 * them through openFile, query and getType.
 *
 * Instead of an XML paths file, the shareable roots are fixed:
 *   "external" = Environment.getExternalStorageDirectory()
 *   "files"    = Context.getFilesDir()
 *   "cache"    = Context.getCacheDir()
 * A file under one of them becomes content://<authority>/<root-name>/<path below the root>; any
 * other file is refused with IllegalArgumentException.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class FileProvider extends ContentProvider {

    private static final String[] DEFAULT_COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** Root name to canonical folder, for this context. */
    private static Map<String, File> roots(Context context) {
        Map<String, File> roots = new LinkedHashMap<>();
        put(roots, "external", Environment.getExternalStorageDirectory());
        put(roots, "files", context.getFilesDir());
        put(roots, "cache", context.getCacheDir());
        return roots;
    }

    private static void put(Map<String, File> roots, String name, File dir) {
        if (dir == null) {
            return;
        }
        try {
            roots.put(name, dir.getCanonicalFile());
        } catch (IOException e) {
            // a root that cannot be resolved is left out
        }
    }

    private static boolean isUnder(String path, String rootPath) {
        return path.equals(rootPath)
                || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }

    /**
     * The content Uri for file, e.g. external storage's "obbezo/a.mp4" with authority "x.provider"
     * gives content://x.provider/external/obbezo/a.mp4. The deepest matching root wins.
     *
     * @throws IllegalArgumentException if the file is not under any root
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots(context).entrySet()) {
            String rootPath = root.getValue().getPath();
            if (isUnder(path, rootPath)
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        String rest = path.substring(rootPath.length());
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .encodedPath("/" + Uri.encode(best.getKey()) + "/" + Uri.encode(rest, "/"))
                .build();
    }

    /** The file a Uri made by getUriForFile names, checked to lie under its root. */
    private File fileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        if (path == null) {
            throw new IllegalArgumentException("No path in " + uri);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int slash = path.indexOf('/');
        String rootName = Uri.decode(slash < 0 ? path : path.substring(0, slash));
        String rest = slash < 0 ? "" : Uri.decode(path.substring(slash + 1));
        File root = roots(getContext()).get(rootName);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file;
        try {
            file = new File(root, rest).getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + uri);
        }
        if (!isUnder(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** Answers the display name and size of the file (the columns a share target asks for). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = fileForUri(uri);
        String[] asked = projection == null ? DEFAULT_COLUMNS : projection;
        String[] columns = new String[asked.length];
        Object[] values = new Object[asked.length];
        int n = 0;
        for (String col : asked) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                columns[n] = col;
                values[n++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                columns[n] = col;
                values[n++] = file.length();
            }
        }
        String[] cols = new String[n];
        Object[] vals = new Object[n];
        System.arraycopy(columns, 0, cols, 0, n);
        System.arraycopy(values, 0, vals, 0, n);
        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(vals);
        return cursor;
    }

    /** The MIME type from the file's extension, "application/octet-stream" when unknown. */
    @Override
    public String getType(Uri uri) {
        String name = fileForUri(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) {
                return mime;
            }
            switch (ext) {
                case "mp4": return "video/mp4";
                case "jpg":
                case "jpeg": return "image/jpeg";
                case "png": return "image/png";
                case "mp3": return "audio/mpeg";
                default: break;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileForUri(uri).delete() ? 1 : 0;
    }
}
