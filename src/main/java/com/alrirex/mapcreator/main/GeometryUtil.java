/*
 * Static helper that gets the angle between two lines by subtracting their Util.getAngleOfLine
 * values; the difference is returned as is, without normalizing.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

final class GeometryUtil {

    /**
     * Angle in radians from the second line to the first. Arguments are both x values and then
     * both y values of each line.
     */
    static float angleBetweenLines(float l1x0, float l1x1, float l1y0, float l1y1,
                                   float l2x0, float l2x1, float l2y0, float l2y1) {
        return Util.getAngleOfLine(l1x0, l1x1, l1y0, l1y1) - Util.getAngleOfLine(l2x0, l2x1, l2y0, l2y1);
    }
}
