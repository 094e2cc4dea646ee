/*
 * Runs a two-player, turn-based match on a full-screen canvas. It builds random stars, planets and
 * two ships, sends key presses to the human whose turn it is, and draws the scene and the winner's
 * message. The constructor places the ships before the players' setGame, which lets a computer
 * player copy its ship there, and then gives the first move to the human player. fire blocks a
 * second shot while one is running, takes the torpedo from the current player and then swaps
 * shooter and target unless that shot won. After a win, keys only lead back to the start menu.
 */
package ru.velmeria.spaceBallistics;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Класс игры
 */
public class Game extends GameCanvas {

    /**
    * Гравитационная постоянная
     */
    public static final double G = 1.0;

    /**
     * Игрок, которым управляем
     */
    private Player player;

    /**
     * Вражеский игрок (с ним сражаемся)
     */
    private Player enemy;

    /**
     * Текущий игрок, вызвавший очередной выстрел
     */
    private Player currentPlayer;

    /**
     * Текущая цель, в которую стреляем
     */
    private Player currentTarget;

    /**
     * Звезды на небе ;)
     */
    private Star[] stars;

    /**
     * Планеты в космосе
     */
    private Planet[] planets;

    /**
     * Текущая торпеда
     */
    private LiveTorpedo torpedo;

    /**
     * Блокировка управления?
     */
    private boolean blocked;

    /**
     * Победитель?
     */
    private boolean winner;

    /**
     * Hаше MIDlet-приложение
     */
    private MIDlet owner;

    /**
     * Игровое действие последней нажатой клавиши
     */
    private int lastAction;

    /**
     * Время последнего нажатия на клавишу
     */
    private long lastPressTime;

    public Game(Player enemy, MIDlet owner)
    {
        // Passing false keeps key events flowing to keyPressed.
        super(false);

        this.owner = owner;

        super.setFullScreenMode(true);
        this.player = new HumanPlayer();
        this.enemy = enemy;

        this.currentPlayer = this.player;
        this.currentTarget = this.enemy;

        // The world must exist before setGame, because a computer player reads its ship's position
        // and aim there.
        this.createWorld();
        super.serviceRepaints();

        this.player.setGame(this);
        this.enemy.setGame(this);

        this.player.yourMove();
    }

    /**
     * Получить врага
     */
    public Player getEnemy()
    {
        return this.enemy;
    }

    /**
     * Получить текущую цель - в неё стреляем
     */
    public Player getCurrentTarget()
    {
        return this.currentTarget;
    }

    /**
     * Получить игрока
     */
    public Player getPlayer()
    {
        return this.player;
    }

    /**
     * Получить список планет
     */
    public Planet[] getPlanets()
    {
        return this.planets;
    }

    /**
     * Найти свободное место на экране
     * @const SPACESHIP_OFFSET Отступ между планетами и кораблём
     * @const PLANET_OFFSET    Отступ между планетами
     * @return {int[]} {x, y} или NULL если не удалось
     */
    protected int[] findFreeLocation(int size, boolean isSpaceship)
    {
        // The planet offset grows with the planet's own size. A ship keeps a flat 50 px from each
        // planet's surface.
        final int SPACESHIP_OFFSET = 50;
        final int PLANET_OFFSET = 16;

        Random rand = new Random();
        int[] location = new int[2];

        int offset;
        if (isSpaceship) {
            offset = SPACESHIP_OFFSET;
        } else {
            offset = PLANET_OFFSET + size;
        }

        int tries = 0;
        boolean ok;
        do {
            // nextInt(n) returns 0..n-1, so x lies in [size-1, width-size-2]. For a width of 240
            // and a size of 30 that is 29..208. The screen must be wider than 2*size+2, or the
            // bound is not positive.
            location[0] = rand.nextInt(super.getWidth() - 2 * size - 2)
                        + size - 1;
            location[1] = rand.nextInt(super.getHeight() - 2 * size - 2)
                        + size - 1;

            ok = true;

            // Проверка на нахождение вне планет
            for (int i = 0; i < this.planets.length; i++) {
                Planet planet = this.planets[i];
                if (null == planet) {
                    // Planets are filled in order, so the first null ends the list of planets
                    // placed so far.
                    break;
                }

                // Clearance is the planet's radius plus the offset.
                if (planet.getSize() + offset > planet.getDistance(
                    location[0], location[1])
                ) {
                    ok = false;
                    break;
                }
            }

            // When an enemy ship exists, the spot must also be more than half the screen width
            // away from it. This keeps the two ships apart.
            if (null != this.enemy.getSpaceship()) {
                Spaceship spaceship = this.enemy.getSpaceship();
                if (super.getWidth()/2 >= spaceship.getDistance(location[0], location[1])) {
                    ok = false;
                }
            }

            tries++;
        } while (! ok && 500 > tries);

        // Gives up after 500 tries. createWorld then rebuilds the whole layout.
        if (! ok) {
            return null;
        } else {
            return location;
        }
    }

    /**
     * Создать игровые объекты
    */
    public void createWorld()
    {
        // == Звёзды ==

        Random rand = new Random();

        // Creates 50 to 69 stars at random points on screen.
        int objCount = 50 + rand.nextInt(20);
        this.stars = new Star[objCount];
        for (int i = 0; i < objCount; i++) {
            this.stars[i] = new Star(
                rand.nextInt(super.getWidth() - 2),
                rand.nextInt(super.getHeight() - 2)
            );
        }

        // == Планеты == Корабли ==

        int size;
        boolean findNewFreeArea;
        do {
            findNewFreeArea = false;
            // A failed attempt's enemy ship must not keep the new layout away from its spot.
            this.enemy.setSpaceship(null);

            // Each attempt picks 1 to 3 planets.
            objCount = rand.nextInt(3) + 1;
            this.planets = new Planet[objCount];

            int maxPlanetSize = super.getWidth() / 5;
            int minPlanetSize = super.getWidth() / 8;

            // Лучше сохранять баланс, а не на огромную планету ловить
            // кораблики
            if (3 == objCount) {
                // The compound assignment truncates to int. At a width of 240 the sizes are
                // 30..47, or 30..33 for three planets, or 42..66 for one.
                maxPlanetSize /= 1.4;
            } else if (1 == objCount) {
                maxPlanetSize *= 1.4;
                minPlanetSize *= 1.4;
            }

            int[] planetColors = { Planet.GREEN, Planet.BLUE, Planet.RED };
            for (int i = 0; i < objCount; i++) {
                // Colours are drawn independently, so planets may share one.
                int color = planetColors[rand.nextInt(planetColors.length)];
                size = rand.nextInt(maxPlanetSize - minPlanetSize) + minPlanetSize;
                int[] location = this.findFreeLocation(size, false);
                if (null == location) {
                    findNewFreeArea = true;
                    break;
                }

                this.planets[i] = new Planet(
                    location[0], location[1], size, color,
                    super.getWidth()
                );
            }

            // Ships are placed only after every planet fits. The enemy ship goes first, so the
            // player's spot is kept away from it.
            if (! findNewFreeArea) {
                placeSpaceships: {
                    int[] location = this.findFreeLocation(6, true);
                    if (null == location) {
                        findNewFreeArea = true;
                        break placeSpaceships;
                    }
                    this.enemy.setSpaceship(new Spaceship(location[0], location[1]));

                    location = this.findFreeLocation(6, true);
                    if (null == location) {
                        findNewFreeArea = true;
                        break placeSpaceships;
                    }
                    this.player.setSpaceship(new Spaceship(location[0], location[1]));
                }
            }
        } while (findNewFreeArea);


        // Развернуть корабли друг к другу
        int deltaX =     this.player.getSpaceship().getX()
                      - this.enemy.getSpaceship().getX();
        int deltaY =     this.player.getSpaceship().getY()
                      - this.enemy.getSpaceship().getY();
        // The larger axis of separation decides the facing. With the player at (200,100) and the
        // enemy at (40,120), deltaX is 160 and |deltaY| is 20. Since deltaX is positive, the
        // player gets 180 and the enemy gets 0.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (0 < deltaX) {
                this.player.getSpaceship().setAngle(180);
                this.enemy.getSpaceship().setAngle(0);
            } else {
                this.player.getSpaceship().setAngle(0);
                this.enemy.getSpaceship().setAngle(180);
            }
        } else {
            if (0 > deltaY) {
                this.player.getSpaceship().setAngle(270);
                this.enemy.getSpaceship().setAngle(90);
            } else {
                this.player.getSpaceship().setAngle(90);
                this.enemy.getSpaceship().setAngle(270);
            }
        }
    }

    /**
     * Обработчик нажатий на клавиши
     */
    protected void keyPressed(int code)
    {
        int action = super.getGameAction(code);

        // Once someone has won, any key except the four directions returns to the start menu.
        if (this.winner) {
            if (GameCanvas.UP       != action
                && GameCanvas.DOWN  != action
                && GameCanvas.LEFT  != action
                && GameCanvas.RIGHT != action
            ) {
                this.owner.showStartList();
            }
        } else if (this.currentPlayer instanceof HumanPlayer) {

            HumanPlayer currentPlayer = (HumanPlayer)this.currentPlayer;
            int repeatCount;
            // Repeating the same action within 300 ms triples the step, so a held or tapped key
            // moves the aim faster.
            if (this.lastAction == action
                && 300 > System.currentTimeMillis() - this.lastPressTime
            ) {
                repeatCount = 3;
            } else {
                repeatCount = 1;
            }

            if (GameCanvas.FIRE == action) {
                currentPlayer.firePressed();
            } else if (0 == action) {
                // Клавиша без игрового действия открывает меню
                this.owner.showGameList();
            } else if (GameCanvas.UP == action) {
                currentPlayer.upPressed(repeatCount);
            } else if (GameCanvas.DOWN == action) {
                currentPlayer.downPressed(repeatCount);
            } else if (GameCanvas.LEFT == action) {
                currentPlayer.leftPressed(repeatCount);
            } else if (GameCanvas.RIGHT == action) {
                currentPlayer.rightPressed(repeatCount);
            }

            // Recorded for every key, including fire and menu, so only a repeat of the same action
            // speeds up.
            this.lastAction = action;
            this.lastPressTime = System.currentTimeMillis();
        } else {
            // During the other player's turn, only the menu key works.
            if (0 == action) {
                this.owner.showGameList();
            }
        }
    }

    /**
     * Текущий игрок выстрелил по кораблю противника
     */
    public void fire()
    {
        // Guards against a second shot, for example a fire key pressed while a shot is still being
        // run.
        if (this.blocked) {
            return;
        }
        this.blocked = true;

        this.torpedo = this.currentPlayer.fire();
        // unblockControl leaves the game blocked once a win has been recorded, so no further shots
        // start.
        this.unblockControl();

        if (! this.winner) {
            if (this.currentPlayer == this.player) {
                this.currentPlayer = this.enemy;
                this.currentTarget = this.player;
            } else {
                this.currentPlayer = this.player;
                this.currentTarget = this.enemy;
            }

            // The new turn is drawn before yourMove, because a computer player pauses there and
            // then fires back from inside this call.
            super.serviceRepaints();
            this.currentPlayer.yourMove();
        }
    }

    /**
     * Текущий игрок попал и победил!
     */
    public void currentPlayerWin()
    {
        this.winner = true;

        // blocked is not cleared here, so fire's unblockControl keeps input locked.
        super.repaint();
    }

    public void unblockControl()
    {
        if (! this.winner) {
            this.blocked = false;
        }
    }

    /**
     * Получить список звёзд на небе
     */
    public Star[] getStars()
    {
        return this.stars;
    }

    /**
     * Получить текущую торпеду
     * @return {LiveTorpedo} или NULL, если она ещё не запускалась
     */
    public LiveTorpedo getTorpedo()
    {
        return this.torpedo;
    }

    public void paint(Graphics graphics)
    {
        graphics.setColor(0x000000); // Black
        graphics.fillRect(0, 0, super.getWidth(), super.getHeight());

        // Звёзды
        int starCount = this.stars.length;
        for (int i = 0; i < starCount; i++) {
            this.stars[i].paint(graphics);
        }

        // Планеты
        int planetCount = this.planets.length;
        for (int i = 0; i < planetCount; i++) {
            this.planets[i].paint(graphics);
        }

        // Draw order puts the target ship above the torpedo's trail. After a win the order flips,
        // so the winner's ship is on top.
        if (! this.winner) {
            this.currentPlayer.getSpaceship().paint(graphics);
            if (null != this.torpedo ) {
                this.torpedo.paint(graphics);
            }
            this.currentTarget.getSpaceship().paint(graphics);

            if (! this.blocked) {
                this.currentPlayer.paint(graphics);
            }
        } else {
            this.currentTarget.getSpaceship().paint(graphics);
            if (null != this.torpedo) {
                this.torpedo.paint(graphics);
            }
            this.currentPlayer.getSpaceship().paint(graphics);

            if (! this.blocked) {
                this.currentPlayer.paint(graphics);
            }

            graphics.setColor(0xffffff);

            graphics.setFont(Font.getFont(
                Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE
            ));
            Font font = graphics.getFont();
            String text;
            if (this.currentPlayer instanceof HumanPlayer) {
                text = this.owner.getLocale().get("win.player");
            } else {
                text = this.owner.getLocale().get("win.enemy");
            }
            // The message is centred by subtracting the text's width and height from the screen
            // size and halving.
            graphics.drawString(
                text,
                (super.getWidth() - font.stringWidth(text)) / 2,
                (super.getHeight() - font.getHeight()) / 2,
                Graphics.LEFT|Graphics.TOP
            );
        }
    }
}
