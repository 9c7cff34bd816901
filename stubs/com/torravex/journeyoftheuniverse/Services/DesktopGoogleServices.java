/*
 * Scores live in an in-memory list, and showScores prints a sorted copy, highest first.
 */
package com.torravex.journeyoftheuniverse.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play Games leaderboard and rating on the desktop. Scores are kept for
 * the running program only. Output goes to standard output, because the game sets the log level
 * to LOG_NONE.
 */
public class DesktopGoogleServices implements IGoogleServices {
    private final List<Integer> scores = new ArrayList<Integer>();

    @Override
    public void showScores() {
        if (scores.isEmpty()) {
            System.out.println("Leaderboard: no scores submitted yet");
            return;
        }
        List<Integer> best = new ArrayList<Integer>(scores);
        Collections.sort(best, Collections.reverseOrder());
        System.out.println("Leaderboard: " + best);
    }

    @Override
    public void rateGame() {
        System.out.println("Rate: the store page would open here");
    }

    @Override
    public void submitScore(int score) {
        scores.add(score);
        System.out.println("Leaderboard: submitted " + score);
    }
}
