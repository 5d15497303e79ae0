/*
 * Callback contract for video ad loading, clicks, closing, playback progress and typed rewards.
 */
package ads.callback;

public interface VideoAdListener {

    void onVideoAdLoaded();
    void onVideoAdFailedToLoad(String errorMessage);
    void onVideoAdClick();
    void onVideoAdClosed();
    void onVideoRewarded(String type);
    void onVideoStarted();
    void onVideoCompleted();

}
