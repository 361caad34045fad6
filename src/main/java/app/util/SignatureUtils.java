package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.instant.PackageChecker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureUtils {

  /**
   * Get the SHA-1 signature of the package, or null if it's not available for some reason.
   *
   * @param pkg the package to check
   * @throws PackageManager.NameNotFoundException if the package is not found
   */
  @Deprecated
  public static byte[] getSha1Signature(Context context, String pkg)
      throws PackageManager.NameNotFoundException {
    PackageInfo info =
        new PackageChecker(context)
            .getPackageInfo(PackageManager.GET_SIGNATURES, pkg);
    Signature[] signatures = info.signatures;
    // A package with no certificates or with several returns null, never a digest of just one of
    // them.
    if (signatures == null || signatures.length != 1) {
      return null;
    }
    MessageDigest digest = null;
    // Up to two attempts to obtain a SHA-1 digest.
    for (int i = 0; i < 2; i++) {
      try {
        digest = MessageDigest.getInstance("SHA1");
        if (digest != null) {
          break;
        }
      } catch (NoSuchAlgorithmException e) {
      }
    }
    if (digest == null) {
      return null;
    }
    // The single certificate's encoded bytes are hashed, giving a 20-byte SHA-1 value.
    return digest.digest(info.signatures[0].toByteArray());
  }
}
