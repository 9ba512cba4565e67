/*
 * Sits between map gestures and the map controller: listener callbacks return true to consume a
 * gesture when the matching switch is off, and setters forward each gesture switch to the
 * controller while caching it so applySettings can push the switches again. Render-complete and
 * snapshot results arrive from the engine through callbacks that post messages to a main-thread
 * handler, which then calls the registered listener, so those listeners run on the main thread.
 * Long presses are converted to map coordinates through the controller. The controller may be
 * null, every method that uses it checks first, and reset clears listeners, pending messages and
 * the controller and restores the gesture defaults.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.map.MapController;
import com.huawei.map.RenderCompleteCallback;
import com.huawei.map.mapapi.HWMap;

/**
 * 说明：地图交互控制器类.
 */
public class MapInteractionController implements OnTapListener, OnScaleListener,
        OnFlingListener, OnLongPressListener, OnMapClickListener {

    private MapController mapController;

    private MapCore.RenderCompleteListener renderCompleteCallback;

    private HWMap.OnMapLongClickListener longClickListener;
    private MapCore.SnapshotCallback frameCallback;

    private TouchInterceptor touchInterceptor;

    // 手势开关配置

    private boolean tiltEnabled = true;

    private boolean scaleEnabled = true;

    private boolean rotateEnabled = true;

    private boolean scrollEnabled = true;

    private boolean scrollDuringRotateOrZoom = false;

    // 主线程消息处理
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 截屏
                case 0:
                    handleBitmapMessage(msg);
                    break;
                // 渲染完成
                case 4:
                    runRenderComplete();
                    break;
                default:
                    break;
            }
        }
    };

    MapInteractionController(TouchInterceptor touchInterceptor) {
        this(null, touchInterceptor);
    }

    MapInteractionController(MapController mapController,
                             TouchInterceptor touchInterceptor) {
        // A controller that is null or whose initialization failed is stored as null, so later
        // calls skip the engine.
        this.mapController = mapController == null
                || !mapController.isInitSuccess() ? null : mapController;
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {

        // Returning false leaves single taps unconsumed.
        return false;
    }

    /**
     * 在主线程处理截屏Bitmap消息.
     *
     * @param msg : 携带Bitmap的消息
     */
    private void handleBitmapMessage(Message msg) {

        Bitmap bitmap;
        // Messages whose payload is not a Bitmap are dropped without calling the listener.
        if (msg.obj instanceof Bitmap) {
            bitmap = (Bitmap) msg.obj;
        } else {
            return;
        }
        if (frameCallback != null) {
            frameCallback.onSnapshotReady(bitmap);
        }
    }

    /**
     * 重新设置地图控制器.
     *
     * @param controller ：地图控制器
     */
    static void setController(MapInteractionController responder, MapController controller) {

        // Unlike the constructor this stores the controller without checking isInitSuccess, and
        // the cached gesture switches reach the new controller only through applySettings.
        responder.mapController = controller;
    }

    /**
     * 获取地图控件的窗口高度，单位像素.
     */
    private int getViewHeight() {

        // Without a controller the height is 0.
        if (mapController != null) {
            return mapController.getHeight();
        }
        return 0;
    }

    /**
     * 地图渲染完成之后的回调，指回调到开发者的renderCompleteCallback回调.
     */
    private void runRenderComplete() {

        if (renderCompleteCallback != null) {
            renderCompleteCallback.onRenderComplete();
        }
    }

    @Override
    public void onScrollEnd() {

    }

    /**
     * 设置渲染完成回调.
     *
     * @param cb 渲染完成回调.
     */
    void setRenderCompleteCallback(MapCore.RenderCompleteListener cb) {

        // The listener is stored even without a controller, but the engine hook is installed only
        // when one exists, so a controller assigned later through setController does not fire it
        // until this is called again.
        this.renderCompleteCallback = cb;
        if (mapController != null) {
            mapController.setRenderCompleteCallBack(new RenderCompleteCallback() {
                /**
                 * 渲染完毕回调.
                 */
                @Override
                public void onRenderComplete() {
                    // Posting message 4 moves the listener call onto the main thread, where the
                    // renderCompleteCallback current at that moment is read.
                    handler.sendEmptyMessage(4);
                }
            });
        }
    }

    /**
     * 设置截屏监听.
     */
    void setFrameCallback(MapCore.SnapshotCallback cb, Bitmap bitmap) {

        this.frameCallback = cb;
        if (mapController == null) {
            return;
        }

        // The supplied bitmap is handed to the controller; the ready bitmap comes back through the
        // handler as message 0.
        mapController.setFrameCallBack(bitmap, new BitmapCallback() {

            /**
             * Bitmap的回调.
             * @param bitmap1: Bitmap 类型
             */
            @Override
            public void onBitmapReady(Bitmap bitmap1) {

                Message.obtain(handler, 0, bitmap1)
                        .sendToTarget();
            }

        });
    }

    /**
     * 设置长按事件监听.
     */
    void setLongClickListener(HWMap.OnMapLongClickListener longClickListener) {

        this.longClickListener = longClickListener;
    }

    /**
     * 定制的缩放设置.
     */
    void setScaleGestureEnabled(boolean scale) {

        if (mapController != null) {
            mapController.setScaleGestureEnable(scale);
        }
        this.scaleEnabled = scale;
    }

    /**
     * 拖动事件监听.
     */
    @Override
    public boolean onScrollEvent(float x, float y, float distanceX, float distanceY) {

        // Returning true consumes the scroll, so scrolling is blocked when scrollEnabled is false.
        return !scrollEnabled;
    }

    /**
     * 判断地图缩放事件.
     */
    @Override
    public boolean onScaleEvent(float sx, float sy, float dx, float dy) {

        // Scale events are consumed, and so blocked, when scaleEnabled is false.
        return !scaleEnabled;
    }

    /**
     * 定制的旋转设置.
     */
    void setRotateGestureEnabled(boolean enabled) {

        if (mapController != null) {
            mapController.setRotateGestureEnable(enabled);
        }
        this.rotateEnabled = enabled;
    }

    boolean isScaleEnabled() {

        return this.scaleEnabled;
    }

    /**
     * 点击事件监听.
     */
    @Override
    public boolean onTouch(float x, float y) {

        // A touch is consumed only if an interceptor is set and it returns true.
        return this.touchInterceptor != null && this.touchInterceptor.onTouch(x, y);
    }

    /**
     * 滑动事件监听.
     */
    @Override
    public boolean onFling(float velocityX, float velocityY, float currentX, float currentY) {

        // Flings are governed by the scroll switch, not a separate flag.
        return !scrollEnabled;
    }

    /**
     * 长按事件监听.
     */
    @Override
    public void onLongPress(float x, float y) {

        if (longClickListener != null && mapController != null) {

            // The y value is flipped against the view height before conversion, e.g. in a
            // 1000-pixel-high view a press at y 200 is passed as 800.
            LatLng2 ll = mapController.screenPositionToLngLat(new PointF(x, getViewHeight() - y));

            longClickListener.onMapLongClick(ll);
        }
    }

    /**
     * 定制的平移设置.
     */
    void setScrollGestureEnabled(boolean enabled) {

        if (mapController != null) {
            mapController.setScrollGestureEnable(enabled);
        }
        this.scrollEnabled = enabled;
    }

    boolean isRotateEnabled() {

        return this.rotateEnabled;
    }

    /**
     * 定制的同时平移和缩放设置.
     */
    void setScrollDuringRotateOrZoom(boolean scroll) {

        if (mapController != null) {
            mapController.setScrollGesturesEnabledDuringRotateOrZoom(scroll);
        }
        // Cached so isScrollDuringRotateOrZoom reports it even when no controller was set.
        this.scrollDuringRotateOrZoom = scroll;
    }

    boolean isScrollEnabled() {

        return this.scrollEnabled;
    }

    /**
     * 定制的3D倾斜设置状态.
     */
    void setTiltEnabled(boolean enabled) {

        if (mapController != null) {
            mapController.setTiltGesturesEnabled(enabled);
        }
        this.tiltEnabled = enabled;
    }

    boolean isScrollDuringRotateOrZoom() {

        return this.scrollDuringRotateOrZoom;
    }

    boolean isTiltEnabled() {

        return this.tiltEnabled;
    }

    /**
     * 清空当前对象绑定的回调.
     */
    void reset() {

        // Pending snapshot and render-complete messages are removed first, so no queued message
        // reaches a listener after the listeners are cleared.
        handler.removeCallbacksAndMessages(null);
        mapController = null;
        renderCompleteCallback = null;
        longClickListener = null;
        frameCallback = null;
        touchInterceptor = null;
        // The four gesture switches return to true; scrollDuringRotateOrZoom keeps its value.
        tiltEnabled = true;
        scrollEnabled = true;
        scaleEnabled = true;
        rotateEnabled = true;
    }

    /**
     * 根据当前配置更新控件状态.
     */
    void applySettings() {

        if (mapController == null) {
            return;
        }
        // Resends the four cached gesture switches, e.g. after setController has assigned a new
        // controller.
        mapController.setRotateGestureEnable(this.rotateEnabled);
        mapController.setTiltGesturesEnabled(this.tiltEnabled);
        mapController.setScaleGestureEnable(this.scaleEnabled);
        mapController.setScrollGestureEnable(this.scrollEnabled);
    }

}
