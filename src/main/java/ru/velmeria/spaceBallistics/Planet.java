/*
 * Models a round planet drawn as a filled disc with a one-pixel border, with a gravity strength
 * derived from its radius relative to the screen width. The constructor stores screenWidth before
 * calling setSize because the gravity calculation divides by it.
 */
package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Graphics;

public class Planet extends VisualObject {
    public static final int GREEN = 0;
    public static final int BLUE = 1;
    public static final int RED = 2;
    
    protected int size;
    protected double gravity;
    protected int screenWidth;
    protected int color;
    /**
     * The GREEN, BLUE and RED constants index these arrays, so any color outside 0 to 2 throws in
     * setColor.
     */
    protected int[] backgrounds = {0x4E9A06, 0x204A87, 0xA40000};
    protected int[] borders = {0x8AE234, 0x729FCF, 0xEF2929};
    protected int currentBackground;
    protected int currentBorder;
    
    public Planet(int x, int y, int size, int color, int screenWidth) {
        this.x = x;
        this.y = y;
        this.screenWidth = screenWidth;
        setSize(size);
        setColor(color);
    }
    
    protected void setColor(int color) {
        this.color = color;
        currentBackground = this.backgrounds[this.color];
        currentBorder = this.borders[this.color];
    }
    
    protected void setSize(int size) {
        this.size = size;
        
        // Integer division truncates before the cube. For example, size 20 on a 240-wide screen
        // gives 1600 / 240 = 6, so gravity is π × 216 ≈ 678.6.
        double relSize = 80 * this.size / this.screenWidth;
        this.gravity = Math.PI * relSize * relSize * relSize;
    }
    
    public double getGravity() {
        return this.gravity;
    }
    
    public int getColor() {
        return this.color;
    }
    
    public int getSize() {
        return this.size;
    }
    
    public void paint(Graphics g) {
        g.setColor(this.currentBorder);
        g.fillArc(x - this.size, this.y - this.size, 2 * this.size, 2 * this.size, 0, 360);
        g.setColor(this.currentBackground);
        // Each side is inset by one pixel, which leaves the border color as a ring.
        g.fillArc(x - this.size + 1, this.y - this.size + 1, 2 * this.size - 2, 2 * this.size - 2, 0, 360);
    }
}
