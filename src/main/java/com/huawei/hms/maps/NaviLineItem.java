package com.huawei.hms.maps;

/**
 * A navigation line on the map, made from NaviLineOptions; its id is "naviline" and the native id.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class NaviLineItem extends OverlayItem implements NaviLineDelegate {
    NaviLineItem(MapImpl owner, NaviLineOptions options) {
        // false means no native id is asked for, so the id stays 0 and the item stays invalid.
        super(owner, "naviline", false);
    }

    @Override
    public String getId() {
        // The tag name, so with id 0 this reads "naviline0".
        return getTagName();
    }
}
