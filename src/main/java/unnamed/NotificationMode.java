/*
 * Two values only, so code that switches on it has no third case to handle.
 */
package unnamed;

// How download notifications are shown: each task's progress, or only its group's summary.
public enum NotificationMode {
    ALL,
    SUMMARY_ONLY
}
