/*
 * Checks how a Game sets up its world and handles keys. Twenty new games must keep their planets
 * apart and clear of both ships, with the ships facing each other. Repeated key presses must
 * change power and angle by growing steps. A computer hit on the human must show the computer's
 * caption. One emulated phone, started once, serves every test.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
    private static MIDlet midlet;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        midlet = Phone.start();
    }

    /**
     * True when the ship's nose points towards the other ship (screen y grows downward).
     */
    private static boolean faces(Spaceship ship, Spaceship other)
    {
        // The sign of the dot product of the heading (cos, -sin) with the vector to the other
        // ship; sin is negated because y grows downward. At angle 0 the heading is (1, 0), so a
        // ship at x 10 faces one at x 50.
        return 0 < ship.getCos() * (other.getX() - ship.getX())
                 - ship.getSin() * (other.getY() - ship.getY());
    }

    @Test
    public void worldIsLaidOutApartWithShipsFacingEachOther()
    {
        for (int n = 0; n < 20; n++) {
            Game game = new Game(new HumanPlayer(), midlet);
            Planet[] planets = game.getPlanets();
            Spaceship player = game.getPlayer().getSpaceship();
            Spaceship enemy = game.getEnemy().getSpaceship();
            assertTrue(1 <= planets.length && 3 >= planets.length);
            for (int i = 0; i < planets.length; i++) {
                for (int j = 0; j < i; j++) {
                    assertTrue(planets[i].getSize() + planets[j].getSize() + 10
                        <= planets[i].getDistance(planets[j]));
                }
                assertTrue(planets[i].getSize() + 16 <= planets[i].getDistance(player));
                assertTrue(planets[i].getSize() + 16 <= planets[i].getDistance(enemy));
            }
            assertTrue(game.getWidth() / 2 < player.getDistance(enemy));
            assertTrue(faces(player, enemy) && faces(enemy, player));
            // A difference of exactly 180 degrees makes each heading the reverse of the other.
            assertEquals(180, Math.abs(player.getAngle() - enemy.getAngle()), 0);
        }
    }

    @Test
    public void keyPressedAgainAtOnceMovesThreeSteps()
    {
        Game game = new Game(new HumanPlayer(), midlet);
        Spaceship ship = game.getPlayer().getSpaceship();
        double angle = ship.getAngle();
        Phone.press(game, Canvas.UP);
        Phone.press(game, Canvas.UP);
        Phone.press(game, Canvas.DOWN);
        // This assumes power starts at 62: a first press adds 5, an immediate second press adds
        // 15, and the opposite key then takes 5, giving 77.
        assertEquals(62 + 5 + 15 - 5, ship.getPower(), 1e-9);
        Phone.press(game, Canvas.LEFT);
        Phone.press(game, Canvas.LEFT);
        Phone.press(game, Canvas.RIGHT);
        // Angle steps follow the same pattern with 2 and 6 degrees; LEFT raises the angle and
        // RIGHT lowers it.
        assertEquals(angle + 2 + 6 - 2, ship.getAngle(), 1e-9);
    }

    @Test
    public void computerWinShowsTheEnemyCaption() throws Exception
    {
        Game game = new Game(new ComputerPlayer(), midlet);
        ComputerPlayer computer = (ComputerPlayer) game.getEnemy();
        // Once the search is over, the human's ship may leave the place it was aimed at.
        Phone.waitFor(() -> computer.answerExist);
        Spaceship human = game.getPlayer().getSpaceship();
        Phone.moveOntoPlanet(game, human);

        Thread keys = Phone.pressOnKeyThread(game, Canvas.FIRE);
        // The human becoming the target marks the computer's turn, which is when its ship is
        // moved.
        Phone.waitFor(() -> game.getCurrentTarget() == game.getPlayer());
        // Beside the human's ship, the computer's torpedo reaches it at its first step.
        computer.getSpaceship().setX(human.getX() + 3);
        computer.getSpaceship().setY(human.getY());
        // Joining waits for the computer's turn to finish before the caption is checked.
        keys.join();
        assertTrue(Phone.showsCaption(game, "The computer won!"));
    }
}
