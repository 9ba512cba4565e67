package com.huawei.hms.maps;

/**
 * A lane guide the camera is bound to; its id is "laneguide" and the native id.
 */
public interface LaneGuideHandle {
    /**
     * The id the camera binds to, made of the kind and the native id.
     */
    String getId();
}
