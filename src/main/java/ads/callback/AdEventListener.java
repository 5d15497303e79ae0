package ads.callback;

/**
 * 广告事件展示监听回调
 */
public interface AdEventListener {

    /**
     * 获取广告*/
    void onReceiveAdSuccess();

    /**
     * 获取广告失败*/
    void onReceiveAdFailed(String msg);

    /**
     * 广告展示*/
    void onShowAd();

    /**
     * 广告关闭*/
    void onCloseAd();

    /**
     * 广告点击*/
    void onClickAd();
}
