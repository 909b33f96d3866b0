/*
 * Density vector whose colors ignore the size of the value: zero is white and every other value
 * gets the same near-black shade, giving a plain silhouette.
 */
package tomography;

import java.awt.Color;

public class ShadowDensityVector extends DensityVector {

    /**
     * Constructor for ShadowDensityVector.
     */
    public ShadowDensityVector(int width, int depth) {
        super(width, depth);
    }

    public Color getColor(int value) {
        float blue, red, green;
        if (value == 0) {
            blue = 1;
            red = 1;
            green = 1;
        } else {
            blue = 0.1f;
            red = 0.1f;
            green = 0.1f;
        }
        return new Color(red, green, blue);
    }
}
