package com.cybenex.users.newmodels;

/**
 * The ranking of a leaderboard.
 */
public class UserLeaderboard {
}
