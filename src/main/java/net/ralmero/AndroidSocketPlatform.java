/*
 * Adapts OkHttp's Platform to Android. At construction it assembles the socket adapters that are
 * usable on this device, and TLS setup and ALPN protocol lookup then go to the first adapter that
 * claims a given socket. Certificate chain cleaning uses the platform's X509TrustManagerExtensions
 * and falls back to a basic cleaner when the trust manager is not accepted there. Cleartext
 * permission is answered per host by the device's network security policy.
 */
package net.ralmero;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.Protocol;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.BasicCertificateChainCleaner;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class AndroidSocketPlatform extends Platform {
        /**
         * This is true only when Platform.Companion.isAndroid() holds and the device runs API 29 (Android 10) or
         * later.
         */
        public static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        /**
         * Fixed after construction and read by both configureTlsExtensions and
         * getSelectedProtocol; it may be empty if no adapter reports support, in which case those
         * methods do nothing or return null.
         */
        public final ArrayList<SocketAdapter> socketAdapters;

        public AndroidSocketPlatform() {

            SocketAdapter api29Adapter;

            // This is the same test as isSupported. Below API 29 the slot stays null and is
            // dropped by filterNotNull below, leaving only the deferred adapters.
            if (Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                api29Adapter = new Android10SocketAdapter();
            } else {
                api29Adapter = null;
            }

            // Order matters. configureTlsExtensions and getSelectedProtocol use the first surviving adapter whose matchesSocket(sslSocket) returns
            // true, so earlier entries win.
            SocketAdapter[] adapters = new SocketAdapter[4];
            adapters[0] = api29Adapter;
            adapters[1] = new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory());
            adapters[2] = new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory());
            adapters[3] = new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory());

            // Keep only the adapters that report themselves usable
            ArrayList<SocketAdapter> filtered = new ArrayList<>();
            for (SocketAdapter item : kotlin.collections.ArraysKt.filterNotNull(adapters)) {
                // isSupported runs once per adapter here, and the result holds for this instance's
                // lifetime because socketAdapters is never rebuilt.
                if (item.isSupported()) {
                    filtered.add(item);
                }
            }

            this.socketAdapters = filtered;
        }

        @Override
        public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
            CertificateChainCleaner cleaner = null;

            X509TrustManagerExtensions extensions = null;

            try {
                // The constructor throws IllegalArgumentException for trust manager types that
                // Android does not support; that case is swallowed and leaves extensions null.
                extensions = new X509TrustManagerExtensions(trustManager);
            } catch (IllegalArgumentException ignored) {
            }

            if (extensions != null) {
                cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
            }

            if (cleaner == null) {
                // On the fallback path, the basic cleaner works from the trust roots that
                // buildTrustRootIndex extracts from the trust manager.
                cleaner = new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
            }
            return cleaner;
        }

        @Override
        public final void configureTlsExtensions(SSLSocket sslSocket, String domain,
                                       List<Protocol> protocols) {
            SocketAdapter socketAdapter = null;

            for (SocketAdapter candidate : this.socketAdapters) {
                if (candidate.matchesSocket(sslSocket)) {
                    socketAdapter = candidate;
                    break;
                }
            }

            // When no adapter matches the socket, no TLS extensions are configured and the socket
            // is left unchanged.
            if (socketAdapter != null) {
                socketAdapter.configureTlsExtensions(sslSocket, domain, protocols);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public final boolean isCleartextTrafficPermitted(String domain) {
            // The answer comes from the app's network security configuration for the given host,
            // not from any state held in this class.
            return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(domain);
        }

        @Override
        public final String getSelectedProtocol(SSLSocket sslSocket) {
            SocketAdapter socketAdapter = null;

            for (SocketAdapter candidate : this.socketAdapters) {
                if (candidate.matchesSocket(sslSocket)) {
                    socketAdapter = candidate;
                    break;
                }
            }

            // Returns null both when no adapter matches and when the matched adapter reports no
            // negotiated protocol.
            if (socketAdapter != null) {
                return socketAdapter.getSelectedProtocol(sslSocket);
            }
            return null;
        }
    }
