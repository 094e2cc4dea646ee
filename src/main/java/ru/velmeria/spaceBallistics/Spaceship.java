/*
 * Holds a ship's position, its aiming angle in degrees and its firing power. setAngle wraps the
 * angle into the range 0 to 360, caches its sine and cosine and picks one of four facings.
 * setPower clamps power to the torpedo range. paint draws a sprite whose pixel offsets are written
 * for the upward facing; drawLine remaps them to the current facing.
 */
package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Graphics;

public class Spaceship extends VisualObject {
    protected static final int RIGHT = 0;
    protected static final int UP = 1;
    protected static final int LEFT = 2;
    protected static final int DOWN = 3;
    
    protected double sin;
    protected double cos;
    protected double angle;
    protected int direction;
    
    protected double power;
    
    public Spaceship(int x, int y) {
        this.x = x;
        this.y = y;
        // Ships start at 0.62 × 100 = 62 power.
        this.power = 0.62 * Torpedo.MAX_POWER;
    }
    
    public void setAngle(double angle) {
        if (0 > angle) {
            // Looping handles angles several turns out of range: -400 becomes -40 and then 320.
            do {
                angle = 360 + angle;
            } while (0 > angle);
        } else if (360 <= angle) {
            do {
                angle = angle - 360;
            } while (360 <= angle);
        }
        
        this.angle = angle;
        this.cos = Math.cos(Math.toRadians(angle));
        this.sin = Math.sin(Math.toRadians(angle));
        // Each 90-degree sector centered on an axis gives one facing, so 330 is RIGHT and 100 is
        // UP.
        if (315 <= angle || 45 > angle) {
            this.direction = this.RIGHT;
        } else if (45 <= angle && 135 > angle) {
            this.direction = this.UP;
        } else if (135 <= angle && 225 > angle) {
            this.direction = this.LEFT;
        } else if (225 <= angle && 315 > angle) {
            this.direction = this.DOWN;
        }
    }
    
    public double getAngle() {
        return this.angle;
    }
    
    public void addAngle(double angle){
        setAngle(getAngle() + angle);
    }
    
    public double getCos() {
        return this.cos;
    }
    
    public double getSin() {
        return this.sin;
    }
    
    public int getDirection() {
        return this.direction;
    }
    
    public void setPower(double power) {
        // Power is clamped to the range 25 to 100, so repeated addPower calls stay within it.
        if (Torpedo.MAX_POWER < power) {
            power = Torpedo.MAX_POWER;
        } else if (Torpedo.MIN_POWER > power) {
            power = Torpedo.MIN_POWER;
        }
        this.power = power;
    }
    
    public double getPower() {
        return this.power;
    }
    
    public void addPower(double power){
        setPower(getPower() + power);
    }
    
    protected void drawLine(
        Graphics g, 
        int fromX, int fromY, 
        int toX, int toY, 
        int color
    ){
        int buffer;
        // Offsets are written for UP. LEFT maps (x, y) to (y, -x), DOWN mirrors y, and RIGHT maps
        // (x, y) to (-y, -x). For example, LEFT turns the top point (0, -4) into (-4, 0).
        if (this.UP != this.direction) {
            if (this.LEFT == this.direction) {
                buffer = fromX;
                fromX = fromY;
                fromY = -buffer;
                
                buffer = toX;
                toX = toY;
                toY = -buffer;
            } else if (this.DOWN == this.direction) {
                fromY = -fromY;
                toY = -toY;
            } else if (this.RIGHT == this.direction) {
                buffer = fromX;
                fromX = -fromY;
                fromY = -buffer;
                
                buffer = toX;
                toX = -toY;
                toY = -buffer;
            }
        }
        
        g.setColor(color);
        // The offsets are relative to the ship's center.
        g.drawLine(this.x + fromX, this.y + fromY, this.x + toX, this.y + toY);
    }
    
    public void paint(Graphics g) {
        // A line whose start and end points are equal draws a single pixel.
        this.drawLine(g, 2, 3 , 2, 3,  0xffffff);
        this.drawLine(g, 1, -3, 1, 3,  0xffffff);
        this.drawLine(g, 0, -4, 0, 3,  0xbed3e9);
        this.drawLine(g, -1,-4, -1,3,  0x92b5da);
        this.drawLine(g, -2,-3, -2,3,  0x729fcf);
        this.drawLine(g, -3, 3, -3,3,  0x729fcf);
        
        this.drawLine(g, 2, 0, 2, 0,  0xffffff);
        this.drawLine(g, 3,-1, 3, 1,  0x888a85);
        this.drawLine(g, 4,-1, 4, 1,  0x888a85);
        this.drawLine(g, 5,-1, 5, 1,  0x888a85);
        this.drawLine(g, -3,0, -3,0,  0x729fcf);
        this.drawLine(g, -4,-1,-4,1,  0x888a85);
        this.drawLine(g, -5,-1,-5,1,  0x888a85);
        this.drawLine(g, -6,-1,-6,1,  0x888a85);
    }
}
