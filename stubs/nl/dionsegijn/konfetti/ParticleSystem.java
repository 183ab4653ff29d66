/*
 * Stand-in for Konfetti's particle system builder: the settings are taken and dropped, and
 * streamFor adds the system to its view's active systems.
 */
package nl.dionsegijn.konfetti;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ParticleSystem {
    private final KonfettiView konfettiView;

    ParticleSystem(KonfettiView konfettiView) {
        this.konfettiView = konfettiView;
    }

    public ParticleSystem addColors(int... colors) {
        return this;
    }

    public ParticleSystem setDirection(double minDegrees, double maxDegrees) {
        return this;
    }

    public ParticleSystem setSpeed(float minSpeed, float maxSpeed) {
        return this;
    }

    public ParticleSystem setFadeOutEnabled(boolean fade) {
        return this;
    }

    public ParticleSystem setTimeToLive(long timeInMs) {
        return this;
    }

    public ParticleSystem addShapes(Shape... shapes) {
        return this;
    }

    public ParticleSystem addSizes(Size... sizes) {
        return this;
    }

    public ParticleSystem setPosition(float minX, Float maxX, float minY, Float maxY) {
        return this;
    }

    /**
     * Both arguments are ignored and nothing is emitted, unlike Konfetti, where the stream sends
     * out particles at the given rate for emittingTime.
     */
    public void streamFor(int particlesPerSecond, long emittingTime) {
        konfettiView.getActiveSystems().add(this);
    }
}
