/*
 * Names the eleven shapes a module's tile can take; the constants carry no data of their own.
 */
package com.quanevan.service.apppages.model;

/** The shape of a module's tile. */
public enum eModuleShapeType {
    square, bigSquare, horizontalRectangle, verticalMinRectangle, verticalRectangle, verticalBigRectangle,
    horizontalMinRectangle, horizontalMinRectangle2, horizontalMinRectangle3, achievement, verticalTableRectangle
}
