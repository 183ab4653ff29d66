/*
 * Stand-in for Konfetti's particle size.
 */
package nl.dionsegijn.konfetti.models;

public class Size {

    public Size(int sizeInDp, float mass) {
    }
}
