/*
 * Declares the game's calls to show and submit scores and to rate it.
 */
package com.torravex.journeyoftheuniverse.Services;

/**
 * Leaderboard and rating services handed in by the launcher.
 */
public interface IGoogleServices {
    void showScores();

    void rateGame();

    void submitScore(int score);
}
