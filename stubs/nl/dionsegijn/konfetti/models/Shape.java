/*
 * Stand-in for Konfetti's particle shapes.
 */
package nl.dionsegijn.konfetti.models;

public enum Shape {
    RECT, CIRCLE
}
