package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

@Deprecated
public final class StreamUtils {
  /**
   * Reads the content from an InputStream and writes it into an OutputStream.
   *
   * @return the number of bytes copied
   */
  @Deprecated
  public static long copy(InputStream in, OutputStream out, boolean close) throws IOException {
    byte[] buffer = new byte[1024];
    long total = 0;

    try {
      int read;

      // Only -1 ends the copy; a read of 0 bytes just loops again.
      while ((read = in.read(buffer, 0, buffer.length)) != -1) {
        total += read;
        out.write(buffer, 0, read);
      }
    } finally {
      // This runs even when a read or write throws; close failures are swallowed so they do not
      // replace that exception.
      if (close) {
        closeQuietly(in);
        closeQuietly(out);
      }
    }

    return total;
  }

  /** Closes a Closeable, ignoring any IOException. */
  public static void closeQuietly(@Nullable Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException e) {
      // Ignored.
    }
  }
}
