package com.quanevan.tyty.commonqp.res;

import com.quanevan.tyty.commonqp.orientation.OrientationResources;

/** The resources of the layout in use, under the other name the cells call them by. */
public class OrientationRes extends OrientationResources {
}
