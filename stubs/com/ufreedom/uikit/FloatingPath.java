/*
 * Stand-in for the FloatingText library's flight path.
 */
package com.ufreedom.uikit;

import android.graphics.Path;

public class FloatingPath {
    private final Path path;
    final boolean forceClosed;

    private FloatingPath(Path path, boolean forceClosed) {
        this.path = path;
        this.forceClosed = forceClosed;
    }

    public static FloatingPath create(Path path, boolean forceClosed) {
        return new FloatingPath(path, forceClosed);
    }

    public Path getPath() {
        return path;
    }
}
