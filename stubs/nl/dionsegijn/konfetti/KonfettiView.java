/*
 * Stand-in for the Konfetti confetti view: it keeps the particle systems it was asked to stream
 * and draws nothing.
 */
package nl.dionsegijn.konfetti;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class KonfettiView extends View {
    private final List<ParticleSystem> activeSystems = new ArrayList<>();

    public KonfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleSystem build() {
        return new ParticleSystem(this);
    }

    public void reset() {
        activeSystems.clear();
    }

    public List<ParticleSystem> getActiveSystems() {
        return activeSystems;
    }
}
