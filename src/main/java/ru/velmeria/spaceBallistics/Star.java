package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Graphics;

/**
 * A star of the sky: a small light point.
 */
public class Star extends VisualObject {
    public Star(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public void paint(Graphics g) {
        g.setColor(0xeeeeec);
        g.drawLine(this.x, this.y, this.x, this.y);
    }
}
