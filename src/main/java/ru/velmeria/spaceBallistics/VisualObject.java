package ru.velmeria.spaceBallistics;

/**
 * An object on the screen: a point with integer coordinates.
 */
public class VisualObject {
    protected int x;
    protected int y;
    
    public int getX() {
        return this.x;
    }
    
    public int getY() {
        return this.y;
    }
    
    public void setX(int x) {
        this.x = x;
    }
    
    public void setY(int y) {
        this.y = y;
    }
    
    /**
     * Straight-line distance from this object to the point (x, y).
     */
    public double getDistance(int x, int y) {
        double dx = x - this.x;
        double dy = y - this.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
    
    public double getDistance(VisualObject object) {
        return getDistance(object.getX(), object.getY());
    }
}
