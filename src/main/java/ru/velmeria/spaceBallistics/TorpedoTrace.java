package ru.velmeria.spaceBallistics;

/**
 * One point of a torpedo's trail.
 */
public class TorpedoTrace extends VisualObject {
    public TorpedoTrace(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
