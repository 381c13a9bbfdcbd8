package com.quanevan.tyty.commonqp.customview.popupmenuview;

/**
 * Which side of its anchor a popup opens on.
 */
public class LSPopupContainerPort {

    public enum eDirection {
        eBottomLeft, eBottomRight
    }
}
