package in.ralmerio.mohit.hindistories.util;

/**
 * Remembers for the whole process whether ads may still be shown; premium turns them off for good.
 */
public class AdManager {
    private static AdManager instance;
    private boolean adsEnabled = true;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void disableAds() {
        adsEnabled = false;
    }
}
