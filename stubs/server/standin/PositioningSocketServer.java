/*
 * Stand-in for the positioning socket of the positioning engine (test scope), not an engine. It
 * speaks the frames of WebSocketClient. A session needs an access key that passes the check and a
 * floor plan with a positive metres-per-pixel figure. Each packet (positioning_request$TrackNode)
 * moves the position by its path length along its heading, taking the floor plan as north-up,
 * from the last given position (or the floor plan's corner), and is answered with that position.
 */
package standin;

import com.alrirex.communication.positioning_request$GivenPosition;
import com.alrirex.communication.positioning_request$InitializationRequest;
import com.alrirex.communication.positioning_request$TrackNode;
import com.alrirex.communication.positioning_response$AlgorithmConfiguration;
import com.alrirex.communication.positioning_response$InitializationResponse;
import com.alrirex.communication.positioning_response$Position;
import com.alrirex.communication.positioning_response$Status;
import com.alrirex.positioning.websocket.WebSocketClient;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public class PositioningSocketServer {

    /** Growth of the uncertainty per metre walked. */
    static final double DRIFT = 0.05;

    private final Server server;

    private PositioningSocketServer(Server server) {
        this.server = server;
    }

    /**
     * Starts the socket on 127.0.0.1:port (0 = any free port); accepts sessions whose access key passes the check.
     * metresPerPixel gives each floor plan's scale; a session on a floor plan whose scale is 0 or NaN fails.
     */
    public static PositioningSocketServer start(int port, Predicate<String> validAccessKey,
            ToDoubleFunction<String> metresPerPixel) {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port), validAccessKey, metresPerPixel);
        server.setReuseAddr(true);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("positioning socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return new PositioningSocketServer(server);
    }

    /** The url a client connects to, e.g. ws://127.0.0.1:PORT/positioning */
    public String getUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/positioning";
    }

    public void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One connection's session; positions in floor plan pixels. */
    static class Session {
        double metresPerPixel;
        double x;
        double y;
        double radius;
        double walked;
        /** Degrees from the floor plan's x axis (y pointing down); -90 is up, that is north. */
        double heading = -90;
    }

    static class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Predicate<String> validAccessKey;
        final ToDoubleFunction<String> metresPerPixel;

        Server(InetSocketAddress address, Predicate<String> validAccessKey, ToDoubleFunction<String> metresPerPixel) {
            super(address);
            this.validAccessKey = validAccessKey;
            this.metresPerPixel = metresPerPixel;
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(new Session());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        /** An empty frame is a keep-alive and gets no answer. */
        @Override
        public void onMessage(WebSocket conn, ByteBuffer frame) {
            if (!frame.hasRemaining()) {
                return;
            }
            byte kind = frame.get();
            byte[] body = new byte[frame.remaining()];
            frame.get(body);
            Session session = conn.getAttachment();
            switch (kind) {
                case WebSocketClient.SESSION:
                    startSession(conn, session, positioning_request$InitializationRequest.parseFrom(body));
                    break;
                case WebSocketClient.GIVEN_POSITION:
                    positioning_request$GivenPosition given = positioning_request$GivenPosition.parseFrom(body);
                    session.x = given.getCoords(0);
                    session.y = given.getCoords(1);
                    session.radius = given.getRadius();
                    session.walked = 0;
                    break;
                case WebSocketClient.PACKET:
                    if (session.metresPerPixel <= 0) {
                        send(conn, WebSocketClient.ERROR, status(2002, "positioning packet before session initialization"));
                    } else {
                        move(conn, session, positioning_request$TrackNode.parseFrom(body));
                    }
                    break;
            }
        }

        private void startSession(WebSocket conn, Session session, positioning_request$InitializationRequest request) {
            String floorPlanId = request.getConstraint().getValue();
            double scale = metresPerPixel.applyAsDouble(floorPlanId);
            if (!validAccessKey.test(request.getAccessKey())) {
                send(conn, WebSocketClient.INITIALIZATION_FAILED, status(0, "access key not valid"));
            } else if (!(scale > 0)) {
                send(conn, WebSocketClient.INITIALIZATION_FAILED, status(0, "no positioning map for floor plan " + floorPlanId));
            } else {
                session.metresPerPixel = scale;
                send(conn, WebSocketClient.INITIALIZING, null);
                send(conn, WebSocketClient.INITIALIZED, new positioning_response$InitializationResponse()
                    .setAlgorithmConfiguration(new positioning_response$AlgorithmConfiguration()
                        .setAlgorithmName("dead-reckoning")
                        .setParametersJson("{\"stepLength\":0.7}")));
            }
        }

        /** Packet heading is in degrees clockwise from north; 90 less gives the floor plan angle. */
        private void move(WebSocket conn, Session session, positioning_request$TrackNode node) {
            if (node.hasHeadingAngle()) {
                session.heading = node.getHeadingAngle() - 90;
                double pixels = node.getPathLength() / session.metresPerPixel;
                session.x += Math.cos(Math.toRadians(session.heading)) * pixels;
                session.y += Math.sin(Math.toRadians(session.heading)) * pixels;
                session.walked += node.getPathLength();
            }
            double m = session.metresPerPixel;
            send(conn, WebSocketClient.POSITION, new positioning_response$Position()
                .setPixel((int) Math.round(session.x), (int) Math.round(session.y))
                .setMetric(session.x * m, session.y * m)
                .setHeading((float) session.heading)
                .setUncertainty((float) (session.radius * m + DRIFT * session.walked)));
        }

        private static positioning_response$Status status(int code, String message) {
            return new positioning_response$Status().setCode(code).setMessage(message);
        }

        private static void send(WebSocket conn, byte kind, com.google.protobuf.micro.MessageMicro message) {
            conn.send(message == null ? new byte[] {kind} : WebSocketClient.frame(kind, message));
        }
    }
}
