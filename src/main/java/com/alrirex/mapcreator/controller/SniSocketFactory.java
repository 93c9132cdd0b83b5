/*
 * Layered socket factory for Apache HttpClient that opens SSL connections with SNI and hostname
 * checking. Only the layered createSocket does work; the plain createSocket and connectSocket
 * return null. It closes the given socket if autoClose is set and opens a fresh SSL socket to the
 * host. It sets SNI by the platform call from API 17, or by reflection before that. It then throws
 * if the session does not match the host.
 */
package com.alrirex.mapcreator.controller;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpParams;

class SniSocketFactory implements LayeredSocketFactory {
    static final HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();

    @Override
    public Socket createSocket() {
        return null;
    }

    @Override
    public boolean isSecure(final Socket socket) {
        // A socket counts as secure only while it is an SSLSocket that is still connected.
        if (socket instanceof SSLSocket)
            return socket.isConnected();
        else
            return false;
    }

    @Override
    public Socket connectSocket(final Socket socket, final String host, final int port,
            final InetAddress localAddress, final int localPort, final HttpParams params) {
        return null;
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port,
            final boolean autoClose) throws IOException {
        Log.d("RestClient", "creating socket for host: " + host);
        // The incoming plain socket is never reused; a new SSL socket is opened to the same host
        // and port below.
        if (autoClose)
            socket.close();
        // Passing 0 to getDefault means the handshake has no time limit.
        int timeout = 0x0;
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(timeout);

        InetAddress addr = InetAddress.getByName(host);
        SSLSocket ssl = (SSLSocket) factory.createSocket(addr, port);

        // Every protocol the socket supports is enabled, not only the platform defaults.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        // setting SNI hostname
        if (Build.VERSION.SDK_INT >= 17) {
            Log.d("RestClient", "Setting SNI hostname");
            factory.setHostname(ssl, host);
        } else {
            Log.d("RestClient", "No documented SNI support on Android <4.2, trying with reflection");
            try {
                // Looks up a public setHostname(String) on the runtime socket class; if it is
                // missing, the exception is logged and the connection continues without SNI.
                java.lang.reflect.Method setHostnameMethod = ssl.getClass().getMethod(
                        "setHostname", String.class);
                setHostnameMethod.invoke(ssl, host);
            } catch (Exception e) {
                Log.w("RestClient", "SNI not usable", e);
            }
        }

        // getSession starts the handshake if needed; the verifier below checks the host against
        // the peer certificate in that session.
        SSLSession session = ssl.getSession();
        Log.d("RestClient", "verifying hostname");
        if (!hostnameVerifier.verify(host, session))
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);

        Log.d("RestClient", "Established " + session.getProtocol() + " connection with "
                + session.getPeerHost() + " using " + session.getCipherSuite());
        Log.d("RestClient", "socket created, connected: " + ssl.isConnected());
        return ssl;
    }
}
