/*
 * Callbacks for high-score server results: the fetched list, a send reply, or a failure of either
 * request.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Net;

import java.util.List;

public interface HighScoreListener {
    void receiveHighScore(List<HighScoreEntry> scores);
    void receiveSendReply(Net.HttpResponse httpResponse);
    void failedToRetrieveHighScores(Throwable t);
    void failedToSendHighScore(Throwable t);
}
