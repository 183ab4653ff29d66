/*
 * Stand-in for the FloatingText library's path effect: gives the path a text flies along.
 */
package com.ufreedom.uikit;

public interface FloatingPathEffect {

    FloatingPath getFloatingPath(FloatingTextView floatingTextView);
}
