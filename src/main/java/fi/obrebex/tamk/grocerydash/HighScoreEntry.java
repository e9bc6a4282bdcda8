package fi.obrebex.tamk.grocerydash;

/**
 * One line of the high-score list: a player's name and score.
 */
public class HighScoreEntry {
    private String name;
    private int score;

    public HighScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
