/*
 * Closes streams and readers passed as a plain Object without letting a failed close escape. close
 * dispatches by type to one helper per type. Each helper logs any exception and swallows it.
 */
package cz.drasania.zdravivmobilu.notification;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class CloseableUtil {

    /**
     * null is ignored. An InputStream, OutputStream or Reader is closed.
     */
    public static void close(Object closeable) {
        if (closeable != null) {
            if (closeable instanceof InputStream) {
                closeInputStream((InputStream) closeable);
            } else if (closeable instanceof OutputStream) {
                closeOutputStream((OutputStream) closeable);
            } else if (closeable instanceof Reader) {
                closeReader((Reader) closeable);
            } else {
                // Any other type throws instead of being closed, e.g. a Writer or a socket.
                throw new IllegalStateException("Unsupported instance");
            }
        }
    }

    private static void closeInputStream(InputStream closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // Logging instead of rethrowing lets callers close several resources in a row, even
            // when one close fails.
            Log.e("CLOSE RESOURCES", "cannot close", e);
        }
    }

    private static void closeOutputStream(OutputStream closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.e("CLOSE RESOURCES", "cannot close", e);
        }
    }

    private static void closeReader(Reader closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.e("CLOSE RESOURCES", "cannot close", e);
        }
    }
}
