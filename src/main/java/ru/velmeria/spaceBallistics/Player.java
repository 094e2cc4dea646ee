/*
 * Holds a player's spaceship and the game. Firing builds a torpedo from the ship's position, angle
 * and power, aims it at the other player's ship, and runs its whole flight before returning. paint
 * draws a ring and an aiming arrow around the ship.
 */
package ru.velmeria.spaceBallistics;

import javax.microedition.lcdui.Graphics;

public class Player {
    protected Spaceship spaceship;
    protected Game game;
    
    public void setGame(Game game) {
        this.game = game;
    }
    
    public void setSpaceship(Spaceship spaceship) {
        this.spaceship = spaceship;
    }
    
    public Spaceship getSpaceship() {
        return this.spaceship;
    }

    /**
     * By the time the torpedo is returned its flight is over, because start loops until the shot
     * ends.
     */
    public LiveTorpedo fire() {
        LiveTorpedo torpedo = new LiveTorpedo();
        startTorpedo(torpedo);
        
        return torpedo;
    }
    
    protected void startTorpedo(Torpedo torpedo) {
        startTorpedo(torpedo, this.spaceship);
    }
    
    protected void startTorpedo(
        Torpedo torpedo, 
        Spaceship spaceship
    ) {
        // The target is whichever of the game's two players this is not, so setGame must be called
        // first.
        Player target;
        if (this == this.game.getEnemy()) {
            target = this.game.getPlayer();
        } else {
            target = this.game.getEnemy();
        }
        
        torpedo.setGame(this.game, target.getSpaceship());
        torpedo.setX(spaceship.getX());
        torpedo.setY(spaceship.getY());
        torpedo.setAngle(spaceship.getAngle());
        // Power is set after the angle because a negative power flips the angle that is already
        // stored.
        torpedo.setPower(spaceship.getPower());
        torpedo.start();
    }
    
    public void yourMove() {
    }
    
    public void paint(Graphics g) {
        int x = spaceship.getX();
        int y = spaceship.getY();
        g.setColor(0xcc0000);
        // small circle around player's spaceship
        g.drawArc(x - 10, y - 10, 20, 20, 0, 360);
        
        // aiming arrow, its length grows with power
        int fromX = x + (int) (11 * this.spaceship.getCos());
        int fromY = y - (int) (11 * this.spaceship.getSin());
        double powerSize = 0.15;
        // The arrow is power × 0.15 + 5 pixels long, so the starting power of 62 gives 14.3. y is
        // subtracted because screen y grows downward.
        int toX = fromX + (int) ((this.spaceship.getPower() * powerSize + 5) * this.spaceship.getCos());
        int toY = fromY - (int) ((this.spaceship.getPower() * powerSize + 5) * this.spaceship.getSin());
        g.drawLine(fromX, fromY, toX, toY);
        g.fillRect(toX - 1, toY - 1, 3, 3);
    }
}
