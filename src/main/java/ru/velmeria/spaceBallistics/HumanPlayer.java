/*
 * Maps the human's keys to ship adjustments. Up and down change power by 5 per repeat, left and
 * right change angle by 2 per repeat, and fire starts the shot. Each adjustment is followed by a
 * repaint so the new aim shows.
 */
package ru.velmeria.spaceBallistics;

public class HumanPlayer extends Player
{
    protected static final int POWER_STEP = 5;

    public void firePressed()
    {
        this.game.fire();
    }

    public void upPressed(int repeats)
    {
        this.spaceship.addPower(repeats * POWER_STEP);

        this.game.repaint();
    }

    public void downPressed(int repeats)
    {
        this.spaceship.addPower(- repeats * POWER_STEP);

        this.game.repaint();
    }

    public void leftPressed(int repeats)
    {
        this.spaceship.addAngle(repeats * 2);

        this.game.repaint();
    }

    public void rightPressed(int repeats)
    {
        this.spaceship.addAngle(- repeats * 2);

        this.game.repaint();
    }
}
