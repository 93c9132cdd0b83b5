/*
 * Compares the perimeter of a triangle measured on the Earth's surface with the perimeter of the
 * same triangle taken directly in latitude/longitude degrees, and stores their ratio. fromSamples
 * copies each sample's bounds location and first point into two 2-row matrices, then computeRatios
 * reads columns 0, 1 and 2 as corners A, B and C. The bounds give great-circle side lengths in
 * metres, while the first points give straight-line side lengths in degree units. ratio and
 * inverseRatio are the results, set once by fromSamples.
 */
package com.alrirex.internal.scan;

import com.alrirex.internal.model.SiteMeasurement;

public class TriangleRatioSolver {

    /**
     * Row 0 holds latitudes and row 1 holds longitudes; column i belongs to sample i. pointMatrix
     * takes each sample's first GeoPoint, and boundsMatrix takes its Location2D.
     */
    private double[][] pointMatrix;
    private double[][] boundsMatrix;
    /**
     * Always the reciprocal of ratio: calculated perimeter divided by measured perimeter.
     */
    public double inverseRatio;
    public double ratio;

    /**
     * Needs at least three samples, each with at least one point. Fewer samples or an empty points
     * array cause an ArrayIndexOutOfBoundsException, and samples beyond the third are copied but
     * not used.
     */
    public static TriangleRatioSolver fromSamples(SiteMeasurement[] samples) {
        TriangleRatioSolver solver = new TriangleRatioSolver();
        solver.fillMatrices(samples);
        solver.computeRatios();
        return solver;
    }

    private void fillMatrices(SiteMeasurement[] samples) {

        pointMatrix = new double[2][samples.length];
        boundsMatrix = new double[2][samples.length];
        for (int i = 0; i < samples.length; i++) {
            pointMatrix[0][i] = samples[i].getPoints()[0].getLat();
            boundsMatrix[0][i] = samples[i].getBounds().getLatitude();

            pointMatrix[1][i] = samples[i].getPoints()[0].getLon();
            boundsMatrix[1][i] = samples[i].getBounds().getLongitude();
        }
    }

    private void computeRatios() {
        // distance returns kilometres, and the factor 1000 turns each side into metres. An
        // out-of-range coordinate's 9999 result would therefore enter the sum as 9,999,000.
        double distBC = 1000 * distance(boundsMatrix[0][1], boundsMatrix[1][1], boundsMatrix[0][2],
                boundsMatrix[1][2], COORDINATES2DISTANCE_METHOD_LAW_OF_COSINES);
        double distAB = 1000 * distance(boundsMatrix[0][0], boundsMatrix[1][0], boundsMatrix[0][1],
                boundsMatrix[1][1], COORDINATES2DISTANCE_METHOD_LAW_OF_COSINES);
        double distCA = 1000 * distance(boundsMatrix[0][2], boundsMatrix[1][2], boundsMatrix[0][0],
                boundsMatrix[1][0], COORDINATES2DISTANCE_METHOD_LAW_OF_COSINES);
        // column(pointMatrix, i) is the (lat, lon) pair of sample i's first point, so these three
        // arrays are corners A, B and C.
        double[] cornerA = column(pointMatrix, 0);
        double[] cornerB = column(pointMatrix, 1);
        double[] cornerC = column(pointMatrix, 2);
        // These are plain Euclidean lengths in degree space, for example from (0,0) to (3,4) gives
        // 5, with no correction for latitude.
        double calculatedDistBC = distanceBetween(cornerB, cornerC);
        double calculatedDistAB = distanceBetween(cornerA, cornerB);
        double calculatedDistCA = distanceBetween(cornerC, cornerA);
        double measuredDist = distAB + distBC + distCA;
        double calculatedDist = calculatedDistBC + calculatedDistAB + calculatedDistCA;
        // Example: a measured perimeter of 3000 m with a degree-space perimeter of 0.03 gives
        // ratio 100000 and inverseRatio 0.00001. If all three points coincide, calculatedDist is
        // 0, so ratio becomes Infinity (NaN if measuredDist is also 0).
        ratio = measuredDist / calculatedDist;
        inverseRatio = calculatedDist / measuredDist;
    }

    /*
    * Coordinates2Distance solves the distance between two coordinates
    * (given in degrees) in kilometers, either with a simple
    * longitude-latitude approximation or with the spherical law of
    * cosines, where numerical errors might occur.
    * IMPORTANT: Coordinates with east longitude are given as positive values
    * 			west longitude values as negative values.
    * */
    private static final int COORDINATES2DISTANCE_METHOD_SIMPLE = 1;
    private static final int COORDINATES2DISTANCE_METHOD_LAW_OF_COSINES = 2;

    /**
     * Takes degrees and returns kilometres, or 9999 when a coordinate is out of range or the
     * method is unknown. Latitudes must lie within ±90, and longitudes are accepted anywhere
     * within ±360.
     */
    public double distance(double lat1, double lon1,
                           double lat2, double lon2, int method) {
        double distance = 9999;
        if ((Math.abs(lat1) > 90) || (Math.abs(lat2) > 90) ||
                (Math.abs(lon1) > 360) || (Math.abs(lon2) > 360)) {
            System.out.println("CoordinateTransformations.pos2dist: " +
                    "Degree(s) illegal. Returning distance 9999.");
            return distance;
        }

        // Moves negative longitudes into 0–360, for example -10 becomes 350. The cosine method is
        // unaffected because cosine has a 360° period; the simple method relies on the wrap below.
        if (lon1 < 0) {
            lon1 = 360 + lon1;
        }
        if (lon2 < 0) {
            lon2 = 360 + lon2;
        }

        if (method == COORDINATES2DISTANCE_METHOD_SIMPLE) {
            /* Approximation */
            double dLat = lat1 - lat2;
            double dLon = Math.abs(lon1 - lon2);
            // Takes the shorter way round. For example, lon1 -170 becomes 190, and against lon2
            // 170 gives dLon 20, not 340.
            if (dLon > 180) { // Difference of longitudes is larger than 180 degrees
                dLon = 360 - dLon;
            }

            // Mean latitude converted to radians: (lat1 + lat2) / 2 × π / 180. It scales the
            // east-west degrees by cos(mean latitude).
            double latMeanRad = Math.PI * (lat1 + lat2) / 360;
            // Example: from (0,0) to (1,0), dLat is -1 and dLon is 0, giving 111.3237 km.
            distance = Math.hypot(dLat * 111.3237, dLon * 111.1350 * Math.cos(latMeanRad));

        } else if (method == COORDINATES2DISTANCE_METHOD_LAW_OF_COSINES) {
            /* Spherical law of cosines */
            double dtr = Math.PI / 180;
            lat1 = lat1 * dtr;
            lat2 = lat2 * dtr;
            lon1 = lon1 * dtr;
            lon2 = lon2 * dtr;
            // Example: from (0,0) to (0,1), calc is cos(1°), and acos gives 0.017453 rad, so the
            // distance is about 111.25 km.
            double calc = Math.cos(lat1) * Math.cos(lat2) *
                    Math.cos(lon1 - lon2) +
                    Math.sin(lat1) * Math.sin(lat2);
            // Uses 6374 km as the Earth radius.
            distance = 6374 * Math.acos(calc);
        } else {
            distance = 9999;  // Else, no valid value for method
            System.out.println("CoordinateTransformations.pos2dist: " +
                    "Illegal method. Returning distance 9999");
        }

        return distance;
    }

    /**
     * Gathers element i of every row, so with a 2-row matrix the result is the (lat, lon) pair of
     * column i.
     */
    public static double[] column(double[][] array, int i) {
        double[] ret = new double[array.length];
        for (int j = 0; j < array.length; j++) {
            ret[j] = array[j][i];
        }
        return ret;
    }

    /**
     * Clones v1 because subtract overwrites its first argument. Without the clone, cornerB and
     * cornerC would be changed by the first distance calls and corrupt the later ones.
     */
    public static final double distanceBetween(double[] v1, double[] v2) {
        double[] c = v1.clone();
        return norm(subtract(c, v2));
    }

    public static final double norm(double[] a) {
        double sum = 0;
        for (double val : a) {
            sum += val * val;
        }
        return Math.sqrt(sum);
    }

    /**
     * Modifies v1 in place and returns that same array. v2 must be at least as long as v1.
     */
    public static final double[] subtract(final double[] v1, final double[] v2) {
        for (int i = 0; i < v1.length; i++) {
            v1[i] -= v2[i];
        }
        return v1;
    }
}
