/*
 * Drives the MIDlet from its start menu with emulated key presses and list selections. It checks
 * the menu entries, a game against the computer with its trail and delayed reply, turns passing
 * between two humans, the locked screen after a win, the in-game menu surviving a pause, Help
 * returning to the screen it came from, Exit, and language files merging. Each test starts its own
 * phone. Phone.shown is called after actions that change screens, so the event thread has caught
 * up before anything is checked.
 */
package ru.velmeria.spaceBallistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the game, played from the start menu as a player does.
 */
public class JobsTest
{
    /**
     * The trail's colour; finding any pixel of it on the rendered game means a trail is drawn.
     */
    private static final int TRAIL = 0xe9b96e;

    /**
     * Passes only if the screen is a List titled with the game name whose entries match the
     * expected ones in count and order.
     */
    private static void assertEntries(Displayable screen, String[] entries)
    {
        List list = (List) screen;
        assertEquals("Space Ballistics", list.getTitle());
        assertEquals(entries.length, list.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], list.getString(i));
        }
    }

    @Test
    public void startMenu() throws Exception
    {
        MIDlet midlet = Phone.start();
        assertEntries(Phone.shown(midlet), new String[] {
            "Play with computer", "Play with human", "Help", "Exit"
        });
    }

    @Test
    public void playAgainstComputer() throws Exception
    {
        MIDlet midlet = Phone.start();
        // Entry 0 of the start menu is play with computer.
        Game game = Phone.startGame(midlet, 0);
        assertTrue(game.getEnemy() instanceof ComputerPlayer);
        Spaceship computer = game.getEnemy().getSpaceship();
        // On a planet, the computer's ship is out of reach of the human's first shot, so play
        // passes to the computer.
        Phone.moveOntoPlanet(game, computer);
        // No trail is drawn before the first shot.
        assertFalse(Phone.shows(game, TRAIL));

        long pressed = System.currentTimeMillis();
        Thread keys = Phone.pressOnKeyThread(game, Canvas.FIRE);
        // While the key thread is still running, the target switching to the human shows the
        // computer's turn has begun; the torpedo shown is still the human's, starting at its ship.
        Phone.waitFor(() -> game.getCurrentTarget() == game.getPlayer());
        assertTrue(Phone.startsAt(game.getPlayer().getSpaceship(), game.getTorpedo()));
        assertTrue(Phone.shows(game, TRAIL));

        keys.join();
        // The computer's reply comes at least 1.5 s after the key press, and the last torpedo is
        // its own, starting at its ship.
        assertTrue(System.currentTimeMillis() - pressed >= 1500);
        assertTrue(Phone.startsAt(computer, game.getTorpedo()));
        // The target is back on the computer, ready for the human's next turn.
        assertSame(game.getEnemy(), game.getCurrentTarget());
    }

    @Test
    public void twoPlayersTakeTurns() throws Exception
    {
        MIDlet midlet = Phone.start();
        // Entry 1 starts a game between two humans.
        Game game = Phone.startGame(midlet, 1);
        assertTrue(game.getEnemy() instanceof HumanPlayer);
        Spaceship first = game.getPlayer().getSpaceship();
        Spaceship second = game.getEnemy().getSpaceship();
        // The first ship's own shot ends on the planet at its first step, so the turn passes at
        // once.
        Phone.moveOntoPlanet(game, first);

        Phone.press(game, Canvas.FIRE);
        // With the first human as target, the second human now steers: UP changes only the second
        // ship's power, by 5.
        assertSame(game.getPlayer(), game.getCurrentTarget());
        double firstPower = first.getPower();
        double secondPower = second.getPower();
        Phone.press(game, Canvas.UP);
        assertEquals(secondPower + 5, second.getPower(), 0);
        assertEquals(firstPower, first.getPower(), 0);

        Phone.press(game, Canvas.FIRE);
        // The second shot starts at the second ship and hands the target back to the enemy.
        assertTrue(Phone.startsAt(second, game.getTorpedo()));
        assertSame(game.getEnemy(), game.getCurrentTarget());
    }

    @Test
    public void winLocksControlsUntilAKeyReturnsToTheMenu() throws Exception
    {
        MIDlet midlet = Phone.start();
        Game game = Phone.startGame(midlet, 0);
        Spaceship human = game.getPlayer().getSpaceship();
        // With the computer's ship 3 px from the human's, the human's first shot wins at its first
        // step.
        game.getEnemy().getSpaceship().setX(human.getX() + 3);
        game.getEnemy().getSpaceship().setY(human.getY());

        Phone.press(game, Canvas.FIRE);
        assertTrue(Phone.showsCaption(game, "You won!"));
        double power = human.getPower();
        // After a win, UP leaves the power as it was and the game stays on screen.
        Phone.press(game, Canvas.UP);
        assertEquals(power, human.getPower(), 0);
        assertSame(game, Phone.shown(midlet));

        // FIRE then leaves for the start menu, and starting again builds a new Game.
        Phone.press(game, Canvas.FIRE);
        assertSame(midlet.getStartList(), Phone.shown(midlet));
        assertNotSame(game, Phone.startGame(midlet, 1));
    }

    @Test
    public void inGameMenu() throws Exception
    {
        MIDlet midlet = Phone.start();
        Game game = Phone.startGame(midlet, 0);
        // The star key opens the in-game menu.
        game.keyPressed(Canvas.KEY_STAR);
        // A pause, as for a call, and the resume keep the menu and its way back to the game.
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        phone.pauseApp();
        phone.startApp();
        assertEntries(Phone.shown(midlet), new String[] {
            "Back", "New game", "Help", "Exit"
        });
        // Back, entry 0, shows the same game again.
        Phone.select(midlet, 0);
        assertSame(game, Phone.shown(midlet));

        game.keyPressed(Canvas.KEY_STAR);
        // Select reads the current screen, so this waits for the menu to be shown first.
        Phone.shown(midlet);
        // New game, entry 1, leads to the start menu, from which a fresh Game is made.
        Phone.select(midlet, 1);
        assertSame(midlet.getStartList(), Phone.shown(midlet));
        assertNotSame(game, Phone.startGame(midlet, 0));
    }

    /**
     * Opens Help, which is entry 2 in both menus, checks that its text starts with the expected
     * words and spans more than one line, then presses Back and returns the screen that follows.
     */
    private static Displayable helpAndBack(MIDlet midlet) throws Exception
    {
        Phone.select(midlet, 2);
        Form help = (Form) Phone.shown(midlet);
        String text = ((StringItem) help.get(0)).getText();
        assertTrue(text.startsWith("Two ships") && 0 < text.indexOf('\n'));
        midlet.commandAction(midlet.getBackCommand(), help);
        return Phone.shown(midlet);
    }

    @Test
    public void helpGoesBackToTheScreenShownLast() throws Exception
    {
        MIDlet midlet = Phone.start();
        // From the start menu, Help goes back to the start menu.
        assertSame(midlet.getStartList(), helpAndBack(midlet));

        Game game = Phone.startGame(midlet, 0);
        game.keyPressed(Canvas.KEY_STAR);
        Phone.shown(midlet);
        // From the in-game menu, Help goes back to the game itself rather than to the menu.
        assertSame(game, helpAndBack(midlet));

        game.keyPressed(Canvas.KEY_STAR);
        Phone.shown(midlet);
        Phone.select(midlet, 1);
        Phone.shown(midlet);
        // After New game, Help goes back to the start menu.
        assertSame(midlet.getStartList(), helpAndBack(midlet));
    }

    @Test
    public void exit() throws Exception
    {
        MIDlet midlet = Phone.start();
        Phone.select(midlet, 3);
        // After Exit the MIDlet has no context and is no longer the current one.
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void languageFilesFillEachOthersGaps() throws Exception
    {
        String platform = System.getProperty("microedition.locale");
        System.setProperty("microedition.locale", "xx-YY");
        try {
            MIDlet midlet = Phone.start();
            // The expected list mixes entries from different language files, each filling what a
            // more specific file lacks.
            assertEntries(Phone.shown(midlet), new String[] {
                "XY computer", "X human", "Help", "Exit"
            });
        } finally {
            // The platform locale is put back so that later tests see the one they started with.
            System.setProperty("microedition.locale", platform);
        }
    }
}
