package com.cybenex.users.newmodels;

/**
 * The periods (cycles) of a leaderboard.
 */
public class LeaderboardPeriodModel {
}
