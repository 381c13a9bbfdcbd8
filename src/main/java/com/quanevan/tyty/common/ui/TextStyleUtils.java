package com.quanevan.tyty.common.ui;

/** The app's text sizes and style of ViewUtils, under the class name some cells call them by. */
public class TextStyleUtils extends ViewUtils {
}
