/*
 * Sends the game's high-score requests over Gdx.net to one address read from an asset file.
 * fetchHighScores issues a GET and parses the JSON array into HighScoreEntry objects, and
 * sendNewHighScore posts one entry as a URL-encoded form. Both go out through send, which logs and
 * dispatches, and both judge the answer through reply. A non-2xx status, a failure or a
 * cancellation all end in the listener's failure callback. readConfig must run before either
 * request, since both read the shared static url.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the high-score server over HTTP through Gdx.net. The server's address is read from a
 * config file in the assets. The list comes back as JSON, [{"name": ..., "score": ...}, ...], and
 * a new entry is posted as a form. Every answer reaches the listener on the render thread.
 */
public class HighScoreServer {
    /**
     * Shared by every request, and null until readConfig has run.
     */
    private static String url;
    private static boolean verbose;

    /**
     * Reads the server's address, which the given internal file holds.
     */
    public static void readConfig(String configFile) {
        // trim drops surrounding whitespace, such as a final newline in the file, which would
        // otherwise become part of the request URL.
        url = Gdx.files.internal(configFile).readString().trim();
    }

    /**
     * When true, each request and reply is logged through Gdx.app.log.
     */
    public static void setVerbose(boolean verbose) {
        HighScoreServer.verbose = verbose;
    }

    public static void fetchHighScores(final HighScoreListener listener) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        send(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                // This callback runs off the render thread, so the body is parsed here and only
                // the finished list is handed over through postRunnable.
                String reply = reply(response);
                if (reply == null) {
                    // A non-2xx status takes the same path as a transport failure: a 500 reaches
                    // the listener as an IOException reading "HTTP 500".
                    failed(new IOException("HTTP " + response.getStatus().getStatusCode()));
                    return;
                }
                final List<HighScoreEntry> scores = new ArrayList<HighScoreEntry>();
                // Each array element must hold name and score. An empty array yields an empty
                // list, which is still delivered as a success.
                for (JsonValue entry : new JsonReader().parse(reply)) {
                    scores.add(new HighScoreEntry(entry.getString("name"), entry.getInt("score")));
                }
                Gdx.app.postRunnable(() -> listener.receiveHighScore(scores));
            }

            @Override
            public void failed(final Throwable t) {
                log("fetching failed: " + t);
                Gdx.app.postRunnable(() -> listener.failedToRetrieveHighScores(t));
            }

            @Override
            public void cancelled() {
                // A cancellation is reported as a failure, so the listener needs to handle only
                // two outcomes.
                failed(new IOException("cancelled"));
            }
        });
    }

    public static void sendNewHighScore(HighScoreEntry entry, final HighScoreListener listener) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("name", entry.getName());
        form.put("score", String.valueOf(entry.getScore()));
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(url);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        // Encodes the map as an ampersand-joined form, so the entry Ann/500 posts
        // name=Ann&score=500. HashMap may order the two pairs either way.
        request.setContent(HttpParametersUtils.convertHttpParameters(form));
        send(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse response) {
                // Only the status decides success here: reply logs the body, but it is not parsed.
                if (reply(response) == null) {
                    failed(new IOException("HTTP " + response.getStatus().getStatusCode()));
                    return;
                }
                Gdx.app.postRunnable(() -> listener.receiveSendReply(response));
            }

            @Override
            public void failed(final Throwable t) {
                log("sending failed: " + t);
                Gdx.app.postRunnable(() -> listener.failedToSendHighScore(t));
            }

            @Override
            public void cancelled() {
                failed(new IOException("cancelled"));
            }
        });
    }

    private static void send(Net.HttpRequest request, Net.HttpResponseListener listener) {
        // A GET carries no content, so its log line is just the method and the URL. A POST also
        // shows its form, e.g. name=Ann&score=500.
        log(request.getMethod() + " " + request.getUrl() + (request.getContent() == null ? "" : " " + request.getContent()));
        Gdx.net.sendHttpRequest(request, listener);
    }

    /**
     * The reply's body when the server accepted the request, or null.
     */
    private static String reply(Net.HttpResponse response) {
        int status = response.getStatus().getStatusCode();
        String body = response.getResultAsString();
        log("reply " + status + ": " + body);
        // Accepts 200 through 299: a 201 returns its body, while a 301 or a 404 returns null,
        // which the callers treat as failure.
        return status >= HttpStatus.SC_OK && status < HttpStatus.SC_MULTIPLE_CHOICES ? body : null;
    }

    private static void log(String message) {
        // Unless setVerbose(true) was called, bodies are still read but nothing is printed.
        if (verbose) {
            Gdx.app.log("HighScoreServer", message);
        }
    }
}
