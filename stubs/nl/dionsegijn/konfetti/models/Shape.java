package nl.dionsegijn.konfetti.models;

/**
 * Stand-in for Konfetti's particle shapes.
 */
public enum Shape {
    RECT, CIRCLE
}
