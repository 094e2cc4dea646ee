/*
 * Checks Spaceship's rules for angle and power: angles are brought into one turn and fall into
 * four direction sectors, and power is held within the torpedo's limits.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpaceshipTest
{
    @Test
    public void anglesAreBroughtIntoOneTurnAndSplitIntoFourSectors()
    {
        Spaceship ship = new Spaceship(0, 0);
        // For example, -30 becomes 330 and 725 becomes 5; RIGHT covers below 45 and from 315 on,
        // UP starts at 45, LEFT at 135 and DOWN at 225.
        double[] angles = { -30, 725, 44.9, 45, 134.9, 135, 225, 314.9, 315 };
        double[] normal = { 330, 5, 44.9, 45, 134.9, 135, 225, 314.9, 315 };
        int[] directions = {
            Spaceship.RIGHT, Spaceship.RIGHT, Spaceship.RIGHT, Spaceship.UP, Spaceship.UP,
            Spaceship.LEFT, Spaceship.DOWN, Spaceship.DOWN, Spaceship.RIGHT
        };
        for (int i = 0; i < angles.length; i++) {
            ship.setAngle(angles[i]);
            assertEquals(normal[i], ship.getAngle(), 1e-9);
            assertEquals(directions[i], ship.getDirection());
        }
        ship.setAngle(90);
        assertEquals(1, ship.getSin(), 1e-9);
    }

    @Test
    public void powerStaysBetween25And100()
    {
        Spaceship ship = new Spaceship(0, 0);
        ship.addPower(50);
        assertEquals(Torpedo.MAX_POWER, ship.getPower(), 0);
        ship.setPower(-5);
        assertEquals(Torpedo.MIN_POWER, ship.getPower(), 0);
        ship.addPower(10);
        // Starting from the minimum of 25, adding 10 gives 35.
        assertEquals(35, ship.getPower(), 0);
    }
}
