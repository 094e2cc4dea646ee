/*
 * Starts a game against the computer, waits until its aim search has found a hit, fires until its
 * aiming error is spent, and checks that the next shot ends within 7 px of the human's ship.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComputerPlayerTest
{
    @Test
    public void foundAimHitsOnceTheAimingErrorIsSpent() throws Exception
    {
        Game game = new Game(new ComputerPlayer(), Phone.start());
        ComputerPlayer computer = (ComputerPlayer) game.getEnemy();
        // The search sets error only when it has found a hit.
        Phone.waitFor(() -> 0 < computer.error);
        assertTrue(computer.answerExist);
        // The loop ends only when error drops to zero or below, so it relies on each fire lowering
        // the error.
        while (0 < computer.error) {
            computer.fire();
        }
        LiveTorpedo shot = computer.fire();
        assertTrue(7 >= shot.getDistance(game.getPlayer().getSpaceship()));
    }
}
