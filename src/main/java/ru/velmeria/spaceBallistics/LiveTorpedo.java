/*
 * Adds on-screen behaviour to a flying torpedo. Each move records the torpedo's position in a
 * trace while it is on screen, and paint turns that trace into a trail and, after a bang, an
 * explosion. A hit on the enemy declares the shooter the winner through the game, and a hit on a
 * planet remembers that planet so it can be redrawn over the blast.
 */
package ru.velmeria.spaceBallistics;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LiveTorpedo extends Torpedo
{
    /**
     * Holds positions in order of flight, with a null marking each run of off-screen moves.
     * lastTraceNull keeps it to one null per run.
     */
    protected Vector trace;
    protected boolean lastTraceNull;

    protected Planet bangOnPlanet;

    protected int[][] debrises;

    public void start()
    {
        this.trace = new Vector(50);
        // The trace must exist before super.start, since moves made during the flight append to
        // it.
        super.start();

        this.game.repaint();
    }

    protected void hitPlanet(Planet planet)
    {
        this.bangOnPlanet = planet;
    }

    protected void hitEnemy()
    {
        this.game.currentPlayerWin();
    }

    protected boolean move()
    {
        // The bounds are inclusive, so points on the screen edge are still recorded.
        if (    0 <= this.x && this.game.getWidth() >= this.x
             && 0 <= this.y && this.game.getHeight() >= this.y
        ) {
            this.lastTraceNull = false;
            this.trace.addElement(new TorpedoTrace(this.x, this.y));
        } else {
            if (! this.lastTraceNull) {
                this.trace.addElement(null);
                this.lastTraceNull = true;
            }
        }

        return super.move();
    }

    public Vector getTrace() {
        return this.trace;
    }

    public void paint(Graphics graphics)
    {
        // Следы
        int traceCount = this.trace.size();
        // previousItem starts as the torpedo itself, so the newest segment joins its current
        // position to the last recorded point. The walk goes from newest to oldest, and a null at
        // either end skips the line, which breaks the trail where the torpedo left the screen.
        VisualObject previousItem = this;
        VisualObject item;

        graphics.setColor(0xe9b96e);
        for (int i = traceCount - 1; i >= 0; i--) {
            item = (TorpedoTrace)this.trace.elementAt(i);

            if (null != item && null != previousItem) {
                graphics.drawLine(
                    previousItem.getX(), previousItem.getY(),
                    item.getX(), item.getY()
                );
            }

            previousItem = item;
        }

        // Непосредственно торпеда
        if (this.bigBang) {
            graphics.setColor(0xe9b96e);
            graphics.fillArc(this.x - 8, this.y - 8, 15, 15, 0, 360);
            graphics.setColor(0xc35c00);
            graphics.fillArc(this.x - 7, this.y - 7, 13, 13, 0, 360);

            graphics.setColor(0xe9b96e);
            // Debris is generated on the first paint after the bang and kept, so later repaints
            // show the same pattern.
            if (null == this.debrises) {
                Random rand = new Random();
                int debrisCount = 10 + rand.nextInt(5);
                this.debrises = new int[debrisCount][];

                int debrisX, debrisY;
                for (int i = 0; i < debrisCount; i++) {
                    do {
                        // Each axis offset is 5..12 with a random sign. Pairs closer than 15 px
                        // (squared distance under 225) are retried. For example, (9,12) gives 225
                        // and is kept, while (5,5) gives 50 and is redrawn.
                        debrisX = rand.nextInt(8) + 5;
                        if (1 == rand.nextInt(2)) {
                            debrisX = - debrisX;
                        }

                        debrisY = rand.nextInt(8) + 5;
                        if (1 == rand.nextInt(2)) {
                            debrisY = - debrisY;
                        }

                        double distance     =   debrisX * debrisX
                                              + debrisY * debrisY;

                        if (225 <= distance) {
                            break;
                        }
                    } while (true);
                    debrisX = debrisX + this.x;
                    debrisY = debrisY + this.y;

                    this.debrises[i] = new int[] {
                        debrisX,
                        debrisY
                    };

                    // A line whose two ends are the same point draws a single pixel.
                    graphics.drawLine(debrisX, debrisY, debrisX, debrisY);
                }
            } else {
                for (int i = 0; i < this.debrises.length; i++) {
                    graphics.drawLine(
                         this.debrises[i][0],  this.debrises[i][1],
                         this.debrises[i][0],  this.debrises[i][1]
                     );
                }
            }

            // Painting the hit planet after the blast puts the planet on top of it.
            if (null != bangOnPlanet) {
                bangOnPlanet.paint(graphics);
            }
        } else {
            graphics.setColor(0xf57900);
            graphics.fillArc(this.x - 1, this.y - 1, 3, 3, 0, 360);
        }
    }
}
