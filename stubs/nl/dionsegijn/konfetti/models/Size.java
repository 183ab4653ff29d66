package nl.dionsegijn.konfetti.models;

/**
 * Stand-in for Konfetti's particle size.
 */
public class Size {

    public Size(int sizeInDp, float mass) {
    }
}
