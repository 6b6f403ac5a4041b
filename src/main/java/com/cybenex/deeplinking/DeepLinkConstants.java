/*
 * Holds constants only; the private constructor keeps the class from being built.
 */
package com.cybenex.deeplinking;

/**
 * Values shared by deep links and the screens they open.
 */
public final class DeepLinkConstants {

    private DeepLinkConstants() {
    }

    /**
     * Milestone kinds as the backend numbers them (a birthday is any other value), and the filter
     * that asks milestone/count for today's and upcoming milestones.
     */
    public enum MilestoneType {
        /**
         * Compare by getValue, not by ordinal. TODAY_UPCOMING is declared third, so its ordinal is
         * 2 while its value is 1. Anniversary has ordinal 0 but value 2.
         */
        Anniversary(2),
        NEW_HIRE(3),
        TODAY_UPCOMING(1);

        private final int value;

        MilestoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
