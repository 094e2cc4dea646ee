/*
 * Runs a torpedo for prediction only, recording whether it hit the enemy, its closest approach and
 * how many steps it flew.
 */
package ru.velmeria.spaceBallistics;

public class VirtualTorpedo extends Torpedo {
    protected double minDistance;
    protected boolean bangOnEnemy;
    
    public void start() {
        // Resetting before each run lets the first step's distance always replace the minimum.
        this.minDistance = Integer.MAX_VALUE;
        this.bangOnEnemy = false;
        super.start();
    }
    
    protected void hitEnemy() {
        this.bangOnEnemy = true;
    }
    
    public boolean isWinner() {
        return this.bangOnEnemy;
    }
    
    public double getLength() {
        return this.lifetime;
    }
    
    protected boolean move() {
        boolean end = super.move();
        
        if (this.minDistance > this.distanceToEnemy) {
            this.minDistance = this.distanceToEnemy;
        }
        
        return end;
    }
    
    public double getMinDistance() {
        return this.minDistance;
    }
}
