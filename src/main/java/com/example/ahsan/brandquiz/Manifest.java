/*
 * Holds a single permission name string under Manifest.permission.
 */
package com.example.ahsan.brandquiz;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.foodgames.food.quiz.permission.C2D_MESSAGE";
    }
}
