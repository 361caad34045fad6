package net.ralmero;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import ed.x_2;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import net.ralmero.h_2;

import nd.i_2;
import nd.j_2;

public final class AndroidSocketPlatform extends h_2 {
        /**
         * This is true only when h_2.a_2.c() holds and the device runs API 29 (Android 10) or
         * later.
         */
        public static final boolean isSupported = h_2.a_2.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        public final ArrayList socketAdapters;

        public AndroidSocketPlatform() {

            nd.a_2 api29Adapter;

            // This is the same test as isSupported. When it fails, slot 0 is null.
            if (h_2.a_2.c() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                api29Adapter = new nd.a_2();
            } else {
                api29Adapter = null;
            }

            // Order matters. d and f use the first surviving adapter whose a(sslSocket) returns
            // true, so earlier entries win.
            j_2[] adapters = new j_2[4];
            adapters[0] = api29Adapter;
            adapters[1] = new i_2(nd.e_2.f);
            adapters[2] = new i_2(nd.h_2.a);
            adapters[3] = new i_2(nd.f.a);

            // Keep only the adapters that report themselves usable
            ArrayList filtered = new ArrayList();
            for (Object item : jc.f.F(adapters)) {
                if (((j_2) item).b()) {
                    filtered.add(item);
                }
            }

            this.socketAdapters = filtered;
        }

        @Override
        public final pd.c_2 b(X509TrustManager trustManager) {
            pd.c_2 cleaner = null;

            X509TrustManagerExtensions extensions = null;

            try {
                // The constructor throws IllegalArgumentException for a trust manager it cannot
                // wrap. That case falls through to the wrapper built below.
                X509TrustManagerExtensions wrapper = new X509TrustManagerExtensions(trustManager);
                extensions = wrapper;
            } catch (IllegalArgumentException ignored) {
            }

            if (extensions != null) {
                cleaner = new nd.b_2(trustManager, extensions);
            }

            // This fallback is used only when no extensions wrapper could be made.
            if (cleaner == null) {
                cleaner = new pd.a_2(c(trustManager));
            }
            return cleaner;
        }

        @Override
        public final void d(SSLSocket sslSocket, String domain,
                                       List<? extends x_2> protocols) {
            j_2 socketAdapter = null;

            for (Object item : this.socketAdapters) {
                j_2 candidate = (j_2) item;
                if (candidate.a(sslSocket)) {
                    socketAdapter = candidate;
                    break;
                }
            }

            j_2 adapter = socketAdapter;
            // When no adapter accepts the socket, it is left unconfigured and no error is raised.
            if (adapter != null) {
                adapter.d(sslSocket, domain, protocols);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public final boolean h(String domain) {
            boolean allowed;
            // The answer comes from the platform network security policy for this specific host.
            allowed = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(domain);
            return allowed;
        }

        @Override
        public final String f(SSLSocket sslSocket) {
            j_2 socketAdapter = null;

            for (Object item : this.socketAdapters) {
                j_2 candidate = (j_2) item;
                if (candidate.a(sslSocket)) {
                    socketAdapter = candidate;
                    break;
                }
            }

            j_2 selectedAdapter = socketAdapter;
            // The method returns null when no adapter accepts the socket.
            if (selectedAdapter != null) {
                return selectedAdapter.c(sslSocket);
            }
            return null;
        }
    }
