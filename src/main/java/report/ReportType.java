/*
 * Two constants naming a report's target, SOCIALFEED or COMMENT, in that declared order.
 */
package report;

/**
 * What a report (flag) is about.
 */
public enum ReportType {
    SOCIALFEED,
    COMMENT
}
