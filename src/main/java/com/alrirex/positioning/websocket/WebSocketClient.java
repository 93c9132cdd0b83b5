/*
 * Positioning client that queues outgoing frames under the object lock and lets a separate writer
 * thread, the run() loop, send them on the current socket; incoming frames arrive on the socket's
 * thread and dispatch decodes them. Before startSession, the caller needs setListener,
 * setAccessKey and setFloorPlanId, and setActive(true) must come before the writer thread starts.
 * connect then opens the socket, and the writer waits until it is open. Each activation raises a
 * generation number so an older writer exits, and each Socket reports only while it is the current
 * one.
 */
package com.alrirex.positioning.websocket;

import android.content.Context;
import android.os.SystemClock;

import com.alrirex.auth.Credentials;
import com.alrirex.communication.positioning_request$GivenPosition;
import com.alrirex.communication.positioning_request$InitializationConstraint;
import com.alrirex.communication.positioning_request$InitializationRequest;
import com.alrirex.communication.positioning_response$InitializationResponse;
import com.alrirex.communication.positioning_response$Position;
import com.alrirex.communication.positioning_response$Status;
import com.alrirex.core.AlriRexException;
import com.alrirex.core.SessionOptions;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.scan.Logger;
import com.alrirex.positioning.events.PositioningEvents;
import com.google.protobuf.micro.MessageMicro;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.SocketFactory;

/**
 * Client of the positioning socket. Every frame is binary: one kind byte followed by a protobuf
 * message of com.alrirex.communication; an empty frame is a keep-alive.
 * <ul>
 * <li>to the server: SESSION (positioning_request$InitializationRequest), PACKET (the bytes the
 * processing manager built), GIVEN_POSITION (positioning_request$GivenPosition);</li>
 * <li>from the server: INITIALIZING (no body), INITIALIZED (positioning_response$InitializationResponse),
 * POSITION (positioning_response$Position, one per packet), INITIALIZATION_FAILED, WARNING, ERROR
 * and DISCONNECT (positioning_response$Status).</li>
 * </ul>
 * run() writes the queued frames while the socket is open; the socket's own thread reads and
 * reports through PositioningEvents.
 */
public class WebSocketClient implements Runnable {

    /**
     * The kind is the first byte of every frame: 1 to 3 go to the server and 4 to 10 come from it,
     * so the values must stay distinct.
     */
    public static final byte SESSION = 1;
    public static final byte PACKET = 2;
    public static final byte GIVEN_POSITION = 3;
    public static final byte INITIALIZING = 4;
    public static final byte INITIALIZED = 5;
    public static final byte INITIALIZATION_FAILED = 6;
    public static final byte POSITION = 7;
    public static final byte WARNING = 8;
    public static final byte ERROR = 9;
    public static final byte DISCONNECT = 10;

    static final String TAG = Logger.tagForName("WebSocketClient");

    /** Frames not yet written; guarded by this. */
    private final LinkedList<byte[]> outgoing = new LinkedList<>();

    /** Send times of the packets written and not yet answered, oldest first. */
    private final ConcurrentLinkedQueue<Long> sentPackets = new ConcurrentLinkedQueue<>();

    /**
     * Must be set before connect; write and every callback use it without a null check.
     */
    private PositioningEvents listener;

    /**
     * Guarded by this. setActive(false) and the current socket's onClose clear it, which ends the
     * writer loop.
     */
    private boolean active;

    /** Raised by each setActive(true), so a writer thread of an earlier connection ends. */
    private int generation;

    /**
     * The current connection, or null; guarded by this. Socket callbacks compare themselves
     * against it to decide whether to report.
     */
    private Socket socket;

    private String accessKey;

    private String floorPlanId;

    /**
     * The session is authorised by the access key it is started with, so the context, credentials
     * and device id are not needed here. The library's own sockets are used (TLS for wss URLs).
     */
    public static WebSocketClient create(Context context, Credentials credentials, String deviceId,
        SocketFactory socketFactory) {
        return new WebSocketClient();
    }

    public void setListener(PositioningEvents listener) {
        this.listener = listener;
    }

    /**
     * notifyAll wakes a waiting writer so it checks again: if active is false it returns, and if
     * the generation has risen an older writer sees the mismatch and returns. E.g. writer A
     * captured 1; setActive(true) makes it 2, so A exits and a writer started afterwards captures
     * 2.
     */
    public synchronized void setActive(boolean active) {
        this.active = active;
        if (active) {
            generation++;
        }
        notifyAll();
    }

    public synchronized void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public synchronized void setFloorPlanId(String floorPlanId) {
        this.floorPlanId = floorPlanId;
    }

    /**
     * Writes queued frames while the socket is open, until setActive(false), the socket closes or
     * a newer connection starts its own writer.
     */
    @Override
    public void run() {
        int mine;
        // Capturing the generation at start ties this writer to the activation before it, so a
        // writer started before setActive(true) exits at once.
        synchronized (this) {
            mine = generation;
        }
        try {
            while (true) {
                Socket s;
                byte[] frame;
                synchronized (this) {
                    // Waits while there is no open socket or nothing to send; onOpen, enqueue,
                    // setActive and close all notify so the condition is checked again.
                    while (active && mine == generation
                        && (socket == null || !socket.isOpen() || outgoing.isEmpty())) {
                        wait();
                    }
                    if (!active || mine != generation) {
                        return;
                    }
                    s = socket;
                    // The frame is taken under the lock but written outside it, so a slow send
                    // does not block enqueue or the socket callbacks.
                    frame = outgoing.removeFirst();
                }
                write(s, frame);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void write(Socket s, byte[] frame) {
        // Only PACKET frames depend on the session and are timed; keep-alives and SESSION or
        // GIVEN_POSITION frames go out regardless.
        if (frame.length > 0 && frame[0] == PACKET) {
            if (!listener.isSessionReady()) {
                Logger.warn(TAG, "dropping packet, no session");
                return;
            }
            // The send time is recorded before sending, one entry per packet, so the next POSITION
            // answer pairs with it in arrival order.
            sentPackets.add(SystemClock.elapsedRealtime());
        }
        try {
            s.send(frame);
        } catch (WebsocketNotConnectedException e) {
            Logger.warn(TAG, "dropping frame, socket closed");
        }
    }

    /**
     * Opens the socket in the background; onConnect follows when it is open.
     */
    public void connect(String url) throws AlriRexException {
        Socket s;
        try {
            // A malformed string and a URI the library rejects both become AlriRexException with
            // code 2001.
            s = new Socket(new URI(url));
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new AlriRexException("invalid positioning endpoint: " + url, 2001);
        }
        // The new socket becomes current before it connects, so its onOpen passes isCurrent; an
        // earlier socket stops reporting but is not closed here.
        synchronized (this) {
            socket = s;
        }
        s.connect();
    }

    /**
     * Closes the socket without reporting it, and drops what was not sent or not answered.
     */
    public void close() {
        Socket s;
        synchronized (this) {
            // socket is cleared before closing, so this socket's onClose finds it is no longer
            // current and reports nothing.
            s = socket;
            socket = null;
            // active is left as it is, so the writer keeps waiting for a later connect.
            outgoing.clear();
            sentPackets.clear();
            notifyAll();
        }
        if (s != null) {
            s.close();
        }
    }

    /**
     * A positioning packet; an empty one is a keep-alive.
     */
    public void send(byte[] packet) {
        // An empty packet is queued as an empty frame, which write sends without the session
        // check.
        if (packet.length == 0) {
            enqueue(packet);
        } else {
            enqueue(frame(PACKET, packet));
        }
    }

    /**
     * Start-position hint in floor plan pixels with a radius in pixels.
     */
    public void sendPosition(int x, int y, float radius) {
        // The coordinates are added x first, then y; the frame is queued even before a session
        // exists.
        enqueue(frame(GIVEN_POSITION, new positioning_request$GivenPosition()
            .setUnit(positioning_request$GivenPosition.PIXEL_IN_FLOORPLAN)
            .addCoords(x)
            .addCoords(y)
            .setRadius(radius)));
    }

    /**
     * The request carries the access key and the floor plan id as a GRAPHICS_ID constraint, both
     * read under the lock so concurrent setters cannot change them while it is built.
     */
    public synchronized void startSession(SessionOptions options) {
        enqueue(frame(SESSION, new positioning_request$InitializationRequest()
            .setAccessKey(accessKey)
            .setConstraint(new positioning_request$InitializationConstraint()
                .setType(positioning_request$InitializationConstraint.GRAPHICS_ID)
                .setValue(floorPlanId))));
    }

    public synchronized int getQueuedCount() {
        return outgoing.size();
    }

    /**
     * Packets sent and not yet answered by a POSITION; read without the lock because the queue is
     * concurrent.
     */
    public int getPendingCount() {
        return sentPackets.size();
    }

    /**
     * The frame waits here while no socket is open, and is dropped if close or onClose clears the
     * queue.
     */
    private synchronized void enqueue(byte[] frame) {
        outgoing.add(frame);
        notifyAll();
    }

    public static byte[] frame(byte kind, MessageMicro message) {
        return frame(kind, message.toByteArray());
    }

    private static byte[] frame(byte kind, byte[] body) {
        // A body of n bytes gives a frame of n + 1; e.g. a 4-byte message becomes the kind byte
        // followed by those 4 bytes, 5 in total. An empty body still gives a one-byte frame,
        // unlike a keep-alive.
        byte[] frame = new byte[body.length + 1];
        frame[0] = kind;
        System.arraycopy(body, 0, frame, 1, body.length);
        return frame;
    }

    void dispatch(ByteBuffer buffer) {
        // Returns before reading a kind byte, so a keep-alive triggers no callback.
        if (!buffer.hasRemaining()) {
            return;
        }
        byte kind = buffer.get();
        byte[] body = new byte[buffer.remaining()];
        buffer.get(body);
        switch (kind) {
            case INITIALIZING:
                listener.onServiceInitializing();
                break;
            case INITIALIZED:
                listener.onInitializationSuccessful(positioning_response$InitializationResponse.parseFrom(body));
                break;
            case POSITION:
                // Answers are matched to packets oldest first; e.g. a packet sent at 1000 ms and
                // answered at 1250 ms gives a round trip of 250, and a POSITION with no recorded
                // send reports 0.
                Long sent = sentPackets.poll();
                long roundtrip = (sent != null) ? SystemClock.elapsedRealtime() - sent : 0L;
                positioning_response$Position p = positioning_response$Position.parseFrom(body);
                // The buffered count adds unsent frames and unanswered packets, e.g. 3 queued and
                // 2 in flight give 5; because the poll came first, the packet just answered is not
                // counted.
                listener.onPositionSnapshot(new SensorSnapshot(roundtrip, getQueuedCount() + getPendingCount(),
                    p.getMetricX(), p.getMetricY(), p.getX(), p.getY(), p.getMetricX(), p.getMetricY(),
                    p.getHeading(), p.getUncertainty()));
                break;
            case INITIALIZATION_FAILED:
                listener.onInitializationFailed(positioning_response$Status.parseFrom(body).getMessage());
                break;
            case WARNING:
                listener.onPositioningWarning(positioning_response$Status.parseFrom(body).getMessage());
                break;
            case ERROR:
                positioning_response$Status error = positioning_response$Status.parseFrom(body);
                listener.onPositioningError(error.getCode(), error.getMessage());
                break;
            case DISCONNECT:
                positioning_response$Status disconnect = positioning_response$Status.parseFrom(body);
                listener.onPositioningDisconnect(disconnect.getCode(), disconnect.getMessage());
                break;
            default:
                // Unknown kinds are logged and skipped without closing the socket.
                Logger.warn(TAG, "unknown message kind: %d", kind);
        }
    }

    /**
     * One connection. Its events are reported only while it is the current socket, so a socket
     * closed by close() reports nothing.
     */
    private class Socket extends org.java_websocket.client.WebSocketClient {

        Socket(URI uri) {
            super(uri);
        }

        /**
         * Locks the outer client so the check sees socket as connect, close or onClose last set
         * it.
         */
        private boolean isCurrent() {
            synchronized (WebSocketClient.this) {
                return socket == this;
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (isCurrent()) {
                // onSslNegotiated is reported only for wss URIs, and always before onConnect.
                if ("wss".equals(uri.getScheme())) {
                    listener.onSslNegotiated();
                }
                listener.onConnect();
                // Wakes the writer, which may be waiting for an open socket, so queued frames
                // start going out.
                synchronized (WebSocketClient.this) {
                    WebSocketClient.this.notifyAll();
                }
            }
        }

        @Override
        public void onMessage(String message) {
            Logger.warn(TAG, "ignoring text message: %s", message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (isCurrent()) {
                dispatch(bytes);
            }
        }

        /**
         * A normal close is a plain disconnect; any other, including a failed connect, carries its
         * code and reason.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            // The state is reset under the lock, and the listener is called after the lock is
            // released, so listener code never runs while holding the client's lock.
            synchronized (WebSocketClient.this) {
                if (socket != this) {
                    return;
                }
                socket = null;
                // Clearing active ends the writer, so the next connection needs setActive(true)
                // again and a new writer thread.
                active = false;
                outgoing.clear();
                sentPackets.clear();
                WebSocketClient.this.notifyAll();
            }
            Logger.debug(TAG, "socket closed, code: %d, reason: %s, remote: %s", code, reason, remote);
            if (code == CloseFrame.NORMAL) {
                listener.onDisconnect();
            } else {
                listener.onPositioningDisconnect(code, reason);
            }
        }

        @Override
        public void onError(Exception ex) {
            // Errors are only logged here; the listener is told about a close only in onClose.
            Logger.warn(TAG, "socket error: %s", ex);
        }
    }
}
