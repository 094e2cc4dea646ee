/*
 * Fires torpedoes from separate ships into a game whose planets are all one chosen planet, and
 * checks how a flight ends: near the target, on a planet, or half a screen width past the edge. It
 * also checks the bend that gravity gives to a path. Each test gets a new Game with the enemy ship
 * at (150, 20) unless the test moves it.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TorpedoTest
{
    private static MIDlet midlet;

    private Game game;

    private Spaceship target;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        midlet = Phone.start();
    }

    /**
     * A world whose planets are all one planet; this one, of size 1, has no gravity.
     */
    @Before
    public void emptyWorld()
    {
        this.game = new Game(new HumanPlayer(), midlet);
        this.target = this.game.getEnemy().getSpaceship();
        this.target.setX(150);
        this.target.setY(20);
        this.place(new Planet(0, this.game.getHeight(), 1, Planet.GREEN, this.game.getWidth()));
    }

    private Planet place(Planet planet)
    {
        // Every slot of the planet array points to the same planet, so the game sees only that
        // one.
        Arrays.fill(this.game.getPlanets(), planet);
        return planet;
    }

    private <T extends Torpedo> T fire(T torpedo, int x, int y, double angle, double power)
    {
        Spaceship ship = new Spaceship(x, y);
        ship.setAngle(angle);
        ship.setPower(power);
        // Results are read right after this returns, so the whole flight is expected to run inside
        // this call.
        this.game.getPlayer().startTorpedo(torpedo, ship);
        return torpedo;
    }

    @Test
    public void flightEndsWithinSevenPixelsOfTheTarget()
    {
        this.target.setY(100);
        VirtualTorpedo torpedo = this.fire(new VirtualTorpedo(), 20, 100, 0, 50);
        assertTrue(torpedo.isWinner());
        // Fired along y 100 from x 20 at angle 0, the torpedo stops between 5 and 7 px from the
        // target at (150, 100).
        assertTrue(7 >= this.target.getDistance(torpedo));
        assertTrue(5 < this.target.getDistance(torpedo));
    }

    @Test
    public void flightEndsOnAPlanet()
    {
        Planet planet = this.place(new Planet(100, 100, 20, Planet.RED, this.game.getWidth()));
        LiveTorpedo torpedo = this.fire(new LiveTorpedo(), 20, 100, 0, 50);
        assertSame(planet, torpedo.bangOnPlanet);
        assertTrue(20 >= planet.getDistance(torpedo));
        assertTrue(10 < planet.getDistance(torpedo));
    }

    @Test
    public void flightEndsHalfTheWidthPastTheScreen()
    {
        VirtualTorpedo torpedo = this.fire(new VirtualTorpedo(), 20, 100, 180, 100);
        int half = this.game.getWidth() / 2;
        // Fired leftward at angle 180, it stops within 3 px past minus half the width, before its
        // life time runs out.
        assertTrue(- half > torpedo.getX() && - half - 3 <= torpedo.getX());
        assertTrue(Torpedo.LIFE_TIME > torpedo.getLength());
        assertFalse(torpedo.isWinner());
    }

    @Test
    public void gravityBendsThePathTowardsAPlanet()
    {
        this.place(new Planet(100, 60, 20, Planet.BLUE, this.game.getWidth()));
        VirtualTorpedo torpedo = this.fire(new VirtualTorpedo(), 20, 110, 0, 100);
        // Flying at angle 0 along y 110, below a planet at y 60, the torpedo ends at a smaller y.
        assertTrue(110 > torpedo.getY());
    }
}
