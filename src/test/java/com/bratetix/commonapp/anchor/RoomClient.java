/*
 * Plays another user's room socket over OkHttp. The constructor takes a token from the backend,
 * opens a WebSocket to server.wsUrl() with this object as listener, and sends the "into" frame for
 * the given room. Frames arriving on OkHttp's thread are parsed into received, and await, got and
 * last read them from the test thread under the same lock.
 */
package com.bratetix.commonapp.anchor;

import com.bratetix.commonapp.testing.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.backend.StandInServer;

/** Another user's room socket (a viewer, or an anchor in its own room), as the room protocol runs it. */
final class RoomClient extends WebSocketListener {
    final Map<String, Object> user;
    final String token;
    final List<JsonObject> received = new ArrayList<>();
    private final WebSocket socket;

    RoomClient(StandInServer server, Map<String, Object> user, String room) {
        this.user = user;
        this.token = server.issueToken(user);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.wsUrl()).build(), this);
        // OkHttp queues a send while the socket is still connecting, so the join frame can go out
        // right after newWebSocket.
        send("into", "roomnumber", room, "token", token, "userid", user.get("id"), "nickname", user.get("nickname"),
                "usernumber", user.get("haoma"));
    }

    /**
     * Builds a frame from action2 plus alternating key/value pairs, each value turned to text by
     * String.valueOf, so a null becomes "null". kv needs an even length and String keys, otherwise
     * the loop throws.
     */
    void send(String action2, Object... kv) {
        JsonObject f = new JsonObject();
        f.addProperty("action2", action2);
        for (int i = 0; i < kv.length; i += 2) {
            f.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        socket.send(f.toString());
    }

    /** Waits (running the app's main looper) for a frame with this action2 and returns it. */
    JsonObject await(String action2) {
        // Returns the earliest matching frame, not the newest. A frame without action2 makes the
        // lookup throw.
        JsonObject[] found = new JsonObject[1];
        AppHost.waitFor(action2, () -> {
            synchronized (received) {
                for (JsonObject f : received) {
                    if (action2.equals(f.get("action2").getAsString())) {
                        found[0] = f;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    boolean got(String action2) {
        synchronized (received) {
            return received.stream().anyMatch(f -> action2.equals(f.get("action2").getAsString()));
        }
    }

    /** The last frame with this action2 so far, or null. */
    JsonObject last(String action2) {
        synchronized (received) {
            JsonObject found = null;
            for (JsonObject f : received) {
                if (action2.equals(f.get("action2").getAsString())) {
                    found = f;
                }
            }
            return found;
        }
    }

    void close() {
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (received) {
            // Runs on OkHttp's reader thread, hence the lock; every text frame must be a JSON
            // object or parsing throws.
            received.add(JsonParser.parseString(text).getAsJsonObject());
        }
    }
}
