package ru.velmeria.spaceBallistics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The tests' hands on the phone: MicroEmulator hosts the MIDlet in this process, and these calls
 * do what a player's keys do and look at what the screen shows.
 */
final class Phone
{
    static MIDlet start() throws InterruptedException
    {
        Headless.main(new String[] {
            "--rms", "memory", "--appclassloader", "system", MIDlet.class.getName()
        });
        MIDlet midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> null != Display.getDisplay(midlet).getCurrent());
        return midlet;
    }

    /**
     * Waits up to five seconds for the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 500 && ! condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Screens change on the phone's event thread: waits until it has done all that is queued, and
     * returns the screen shown.
     */
    static Displayable shown(MIDlet midlet) throws InterruptedException
    {
        Display display = Display.getDisplay(midlet);
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    /**
     * Picks an entry of the list on the screen, as the select key does.
     */
    static void select(MIDlet midlet, int index)
    {
        List list = (List) Display.getDisplay(midlet).getCurrent();
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    static Game startGame(MIDlet midlet, int entry) throws InterruptedException
    {
        select(midlet, entry);
        return (Game) shown(midlet);
    }

    static void press(Game game, int action)
    {
        game.keyPressed(game.getKeyCode(action));
    }

    /**
     * Presses the key on a thread of its own, as the phone's key thread does, so that the test
     * can look at the game while the computer waits for its turn.
     */
    static Thread pressOnKeyThread(Game game, int action)
    {
        Thread keys = new Thread(() -> press(game, action));
        keys.start();
        return keys;
    }

    static int[] screen(Game game, String caption)
    {
        // The phone's own pending paint ends first, so the two never draw the same torpedo at once.
        game.serviceRepaints();
        int width = game.getWidth();
        int height = game.getHeight();
        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        if (null == caption) {
            game.paint(graphics);
        } else {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(0xffffff);
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            graphics.setFont(font);
            graphics.drawString(caption, (width - font.stringWidth(caption)) / 2,
                (height - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        }
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    static boolean shows(Game game, int colour)
    {
        int[] pixels = screen(game, null);
        for (int i = 0; i < pixels.length; i++) {
            if (colour == (pixels[i] & 0xffffff)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every pixel of the caption, drawn alone in the centre, is white on the game too.
     */
    static boolean showsCaption(Game game, String caption)
    {
        int[] pixels = screen(game, null);
        int[] expected = screen(game, caption);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (0xffffff == (expected[i] & 0xffffff)) {
                if (0xffffff != (pixels[i] & 0xffffff)) {
                    return false;
                }
                count++;
            }
        }
        return 0 < count;
    }

    /**
     * Puts the ship on a planet's centre: a torpedo meets the planet before it comes within 7 px
     * of the ship, and the ship's own torpedo ends on the planet at its first step.
     */
    static void moveOntoPlanet(Game game, Spaceship ship)
    {
        ship.setX(game.getPlanets()[0].getX());
        ship.setY(game.getPlanets()[0].getY());
    }

    static boolean startsAt(Spaceship ship, LiveTorpedo torpedo)
    {
        TorpedoTrace first = (TorpedoTrace) torpedo.getTrace().elementAt(0);
        return ship.getX() == first.getX() && ship.getY() == first.getY();
    }
}
