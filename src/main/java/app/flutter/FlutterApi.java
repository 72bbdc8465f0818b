package app.flutter;

import app.page.PageInfo;

/**
 * Flutter 层所实现的接口，由 {@link FlutterApiHandler} 调用
 */
public interface FlutterApi {

    /**
     * 获取页面信息
     *
     * @return 返回的页面公参信息
     */
    PageInfo getPageInfo();

    /**
     * 页面创建或曝光时由 {@link FlutterApiHandler} 回调
     */
    void onFlutterReady();
}
