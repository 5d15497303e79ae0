/*
 * Callback contract for ad click, close, load success and display events.
 */
package ads.callback;

public interface AdShowListener {

    void onClickAd();

    void onCloseAd();

    void onReceiveAdSuccess();

    void onShowAd();
}
