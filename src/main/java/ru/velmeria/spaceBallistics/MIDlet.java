/*
 * Entry point of the application. It switches between a start menu, an in-game menu, a help form
 * and the game canvas. Each screen is built lazily from localized strings the first time it is
 * needed. commandAction tells the screens apart by which list sent SELECT and by the selected
 * index, so the indexes follow the order of the appends. startGame makes a new Game against a
 * computer or human opponent and stores it as lastDisplay, which the back actions return to.
 */
package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/**
 * Основной класс MIDlet-приложения
 */
public class MIDlet extends javax.microedition.midlet.MIDlet
implements CommandListener
{
    /**
     * Главное меню
     */
    private List startList;

    /**
     * Меню в игре
     */
    private List gameList;

    /**
     * Экран помощи
     */
    private Form helpForm;

    private Command exitCommand;
    private Command helpCommand;
    private Command backCommand;

    /**
     * Экран, открытый перед вызовом помощи
     */
    private Displayable lastDisplay;

    private Game game;

    private Locale locale;

    protected List getStartList()
    {
        // Built once. Items 0 to 3 are play against the computer, play against a human, help and
        // exit, in that order.
        if (null == this.startList) {
            this.startList = new List("Space Ballistics", List.IMPLICIT);
            this.startList.append(this.locale.get("menu.with-computer"), null);
            this.startList.append(this.locale.get("menu.with-human"), null);
            this.startList.append(this.locale.get("menu.help"), null);
            this.startList.append(this.locale.get("menu.exit"), null);
            this.startList.setCommandListener(this);
        }

        return this.startList;
    }

    protected List getGameList()
    {
        // Items 0 to 3 are back, new game, help and exit. commandAction relies on this order.
        if (null == this.gameList) {
            this.gameList = new List("Space Ballistics", List.IMPLICIT);
            this.gameList.append(this.locale.get("menu.back"), null);
            this.gameList.append(this.locale.get("menu.new-game"), null);
            this.gameList.append(this.locale.get("menu.help"), null);
            this.gameList.append(this.locale.get("menu.exit"), null);
            this.gameList.setCommandListener(this);
        }

        return this.gameList;
    }

    /**
     * Game calls this when a key has no game action.
     */
    public void showGameList()
    {
        Display.getDisplay(this).setCurrent(this.getGameList());
    }

    public void showStartList()
    {
        Display.getDisplay(this).setCurrent(this.getStartList());
    }

    protected Form getHelpForm()
    {
        if (null == this.helpForm) {
            this.helpForm = new Form(this.locale.get("menu.help"));
            this.helpForm.append(new StringItem(null, this.locale.get("help")));
            this.helpForm.addCommand(this.getBackCommand());
            this.helpForm.setCommandListener(this);
        }

        return this.helpForm;
    }

    protected Command getBackCommand()
    {
        if (null == this.backCommand) {
            this.backCommand = new Command(
                this.locale.get("menu.back"), Command.BACK, 1
            );
        }

        return this.backCommand;
    }

    protected void exitMIDlet()
    {
        Display.getDisplay(this).setCurrent(null);

        // notifyDestroyed does not make the platform call destroyApp, so it is called here first.
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public Locale getLocale()
    {
        return this.locale;
    }

    protected void startGame(Player enemy)
    {
        this.game = new Game(enemy, this);
        // Recorded so that back and the in-game menu's first item return to this game.
        this.lastDisplay = this.game;

        Display.getDisplay(this).setCurrent(this.game);
    }

    // == Observer ==

    public void commandAction(Command command, Displayable display)
    {
        // getStartList builds the list if needed, so the comparison also works before the list
        // first appears.
        if (this.getStartList() == display && command == List.SELECT_COMMAND) {
            if (0 == this.startList.getSelectedIndex()) {
                this.startGame(new ComputerPlayer());
            } else if (1 == this.startList.getSelectedIndex()) {
                this.startGame(new HumanPlayer());
            } else if (2 == this.startList.getSelectedIndex()) {
                // Help opened from the start menu makes back return to the start menu.
                this.lastDisplay = this.startList;
                Display.getDisplay(this).setCurrent(this.getHelpForm());
            } else if (3 == this.startList.getSelectedIndex()) {
                this.exitMIDlet();
            }
        } else if (this.getGameList() == display && command == List.SELECT_COMMAND) {
            if (0 == this.gameList.getSelectedIndex()) {
                Display.getDisplay(this).setCurrent(this.lastDisplay);
                // A canvas brought back to the front is repainted so it shows the current state.
                this.game.repaint();
            } else if (1 == this.gameList.getSelectedIndex()) {
                // New game goes through the start menu so the opponent can be chosen. The old Game
                // stays stored until startGame replaces it.
                Display.getDisplay(this).setCurrent(this.getStartList());
            } else if (2 == this.gameList.getSelectedIndex()) {
                // lastDisplay is left as it was, so back leaves help for the previous screen.
                Display.getDisplay(this).setCurrent(this.getHelpForm());
            } else if (3 == this.gameList.getSelectedIndex()) {
                this.exitMIDlet();
            }
        } else if (command == this.exitCommand) {
            this.exitMIDlet();
        } else if (command == this.helpCommand) {
            Display.getDisplay(this).setCurrent(this.getHelpForm());
        } else if (command == this.backCommand) {
            Display.getDisplay(this).setCurrent(lastDisplay);
            // Repaint only when returning to the game canvas.
            if (this.game == this.lastDisplay) {
                this.game.repaint();
            }
        }
    }

    // == MIDlet hooks ==

    public void startApp()
    {
        // On resume after a pause the screen shown before stays, with the game and lastDisplay.
        if (null == this.locale) {
            // English is the default language, used for keys that the device's own locale files
            // lack.
            this.locale = new Locale("en");
            this.lastDisplay = this.getStartList();
            Display.getDisplay(this).setCurrent(this.getStartList());
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }
}
