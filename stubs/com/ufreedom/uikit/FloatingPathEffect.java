package com.ufreedom.uikit;

/**
 * Stand-in for the FloatingText library's path effect: gives the path a text flies along.
 */
public interface FloatingPathEffect {

    FloatingPath getFloatingPath(FloatingTextView floatingTextView);
}
