package listener;

/**
 * Told how the install referrer service setup ended, with the service's response code.
 */
public interface ResultListener {
    void onInstallReferrerSetupFinished(int responseCode);
}
