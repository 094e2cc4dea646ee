/*
 * Simulates a shot step by step against the game's planets and one enemy ship. After setGame and
 * setters for position, angle and power, start splits the power into x and y velocity. It then
 * alternates move, which advances the shot and checks whether it should end, with calculate, which
 * adds each planet's pull. hitEnemy and hitPlanet are empty hooks that run on impact.
 */
package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Graphics;

public class Torpedo extends VisualObject {
    public static final int MAX_POWER = 100;
    public static final int MIN_POWER = 25;
    public static final int LIFE_TIME = 1000;
    
    protected int lifetime;
    /**
     * Fractional positions let small per-step movements accumulate; x and y hold truncated copies
     * of them.
     */
    protected double realX;
    protected double realY;
    protected double angle;
    protected double power;
    protected double powerX;
    protected double powerY;
    protected Game game;
    protected Spaceship enemy;
    protected boolean bigBang;
    protected double distanceToEnemy;
    
    public void setGame(Game game, Spaceship enemy) {
        this.game = game;
        this.enemy = enemy;
    }
    
    public void setX(int x) {
        super.setX(x);
        this.realX = this.x;
    }
    
    public void setY(int y) {
        super.setY(y);
        this.realY = this.y;
    }
    
    public void setAngle(double angle) {
        if (0 > angle) {
            angle = 360 + angle;
        } else if (360 < angle) {
            angle = angle - 360;
        }
        
        this.angle = Math.toRadians(angle);
    }
    
    public void setPower(double power) {
        // A negative power reverses the stored angle by 180 degrees and keeps the magnitude, so
        // setAngle has to run first.
        if (0 > power) {
            setAngle(Math.toDegrees(this.angle) - 180);
            power = -power;
        }

        this.power = power;
    }
    
    public void start() {
        boolean end = false;
        this.lifetime = 0;

        this.powerX = power * Math.cos(this.angle);
        this.powerY = power * Math.sin(this.angle);
        
        do {
            end = move();
            
            calculate();
        } while (!end);
    }
    
    protected void hitPlanet(Planet planet) {}
    
    protected void hitEnemy() {}
    
    protected boolean move() {
        boolean end = false;
        // Each step moves 3% of the velocity. y is subtracted because the angle treats y as up,
        // while on screen y points down.
        this.realX += 3.0 * this.powerX / 100.0;
        this.realY -= 3.0 * this.powerY / 100.0;
        this.x = (int) this.realX;
        this.y = (int) this.realY;
        
        this.distanceToEnemy = this.enemy.getDistance(this);
        // Coming within 7 pixels of the enemy counts as a hit and is checked before the planets.
        if (7.0 >= this.distanceToEnemy) {
            end = true;
            this.bigBang = true;
            hitEnemy();
        } else {
            for (int i = 0; i < this.game.getPlanets().length; i++) {
                Planet planet = this.game.getPlanets()[i];
                if (planet.getSize() >= planet.getDistance(this)) {
                    end = true;
                    this.bigBang = true;
                    hitPlanet(planet);
                    break;
                }
            }
        }
        
        int diffX;
        if (0 > this.x) {
            diffX = -this.x;
        } else {
            diffX = this.x - this.game.getWidth();
        }
        int diffY;
        if (0 > this.y) {
            diffY = -this.y;
        } else {
            diffY = this.y - this.game.getHeight();
        }
        // Leaving the screen ends the shot only more than half a screen width past an edge. On a
        // 240-wide screen, x = -121 gives 121 / 240 > 0.5.
        if (0.5 < Math.max(diffX, diffY) / (double) this.game.getWidth()) {
            end = true;
        }
        
        this.lifetime++;
        
        if (LIFE_TIME < this.lifetime) {
            end = true;
        }
        
        return end;
    }
    
    protected void calculate() {
        for (int i = 0; i < this.game.getPlanets().length; i++) {
            Planet planet = this.game.getPlanets()[i];
            double dx = planet.getX() - this.realX;
            double dy = -planet.getY() + this.realY;
            double r = planet.getDistance(this);
            double r2 = r * r;
            // Acceleration is gravity / r², applied along the unit vector pointing toward the
            // planet.
            this.powerX += (dx / r) * planet.getGravity() / r2;
            this.powerY += (dy / r) * planet.getGravity() / r2;
        }
    }
    
    public void paint(Graphics g) {}
}
