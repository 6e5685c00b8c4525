package ir.alirezabdn.wp7progress;

/**
 * Stand-in for the WP7 progress bar library, which no registry here serves. The app only
 * declares fields of this type and calls none of its members.
 */
public class WP7ProgressBar {
}
