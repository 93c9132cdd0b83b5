package standin;

import java.util.function.Predicate;

/** Placeholder: the positioning socket of the stand-in server (written by the SDK positioning work). */
public class PositioningSocketServer {

    /** Starts the socket on 127.0.0.1:port (0 = any free port); accepts sessions whose access key passes the check. */
    public static PositioningSocketServer start(int port, Predicate<String> validAccessKey) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The url a client connects to, e.g. ws://127.0.0.1:PORT/positioning */
    public String getUrl() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stop() {
    }
}
