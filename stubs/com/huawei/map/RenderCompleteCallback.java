/*
 * Stand-in for the map render engine's render-complete callback (com.huawei.map), which no
 * registry serves: called back after the stand-in MapController "renders" a frame.
 */
package com.huawei.map;

public interface RenderCompleteCallback {
    void onRenderComplete();
}
