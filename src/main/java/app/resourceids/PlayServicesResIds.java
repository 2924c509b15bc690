/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.resourceids;

public final class PlayServicesResIds {
    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2131492910;
    }
}
