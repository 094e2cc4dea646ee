/*
 * Runs the computer side's aiming on a background thread and hands its result to the real ship at
 * each shot. setGame copies the real ship's position, angle and power into a virtual ship and
 * starts a thread that runs calculate. calculate keeps firing a virtual torpedo and tuning the
 * virtual ship until a shot wins. fire copies the virtual ship's settings as they are at that
 * moment, so a shot made before the search ends uses partial values. yourMove pauses, then asks
 * the game to fire.
 */
package ru.velmeria.spaceBallistics;

import java.util.Random;

/**
* ИИ компьютерного игрока
 */
public class ComputerPlayer extends Player implements Runnable
{
    /**
     * Виртуальный космический корабль (по нему вычисляем параметры выстрела)
     */
    protected Spaceship virtualSpaceship;

    /**
     * Точность ответа, 0 - самая высокая
     */
    protected double error;

    /**
     * Ответ известен
     */
    protected boolean answerExist;

    public void setGame(Game game)
    {
        super.setGame(game);

        this.virtualSpaceship = new Spaceship(
            this.spaceship.getX(),
            this.spaceship.getY()
        );
        // The virtual ship starts from the real ship's aim, so the search begins where the real
        // ship points.
        this.virtualSpaceship.setAngle(this.spaceship.getAngle());
        this.virtualSpaceship.setPower(this.spaceship.getPower());

        Thread calculator = new Thread(this);
        calculator.start();
    }

    public LiveTorpedo fire()
    {
        this.spaceship.setAngle(this.virtualSpaceship.getAngle());
        this.spaceship.setPower(this.virtualSpaceship.getPower());

        // The random offset applies only after a winning answer is found, and each shot lowers
        // error by 1. For example, error 3.5 gives power offsets of ±17.5, ±12.5, ±7.5 and ±2.5;
        // after that error is -0.5 and the shots are exact.
        if (this.answerExist && 0 < this.error) {
            Random rand = new Random();
            int sign;
            if (1 == rand.nextInt(2)) {
                sign = -1;
            } else {
                sign = 1;
            }
            this.spaceship.addPower(sign * 5 * this.error);

            this.error -= 1;
        }

        return super.fire();
    }

    /**
     * Вычислить параметры выстрела по торпеде
     */
    protected void calculate()
    {
        // Параметры вычисления
        boolean answerAngle = true;
        // step counts the adjustments made to one parameter. lastDistance starts at
        // Integer.MAX_VALUE, so the first shot always counts as an improvement.
        int step = 0;
        VirtualTorpedo torpedo = new VirtualTorpedo();
        double distance;
        double lastDistance = Integer.MAX_VALUE;
        double angleStep = 5;
        double powerStep = 5;

        while (true) {
            this.startTorpedo(torpedo, this.virtualSpaceship);

            if (torpedo.isWinner()) {
                this.answerExist = true;
                // The ratio plus 2 is the starting error, which sets how many deliberately spread
                // shots come before fire uses the exact answer.
                this.error = torpedo.getLength() / spaceship.getDistance(torpedo)
                           + 2;
                return;
            } else if (1e-05 > angleStep
                       && 1e-07 > powerStep
            ) {
                // Если никаких ухищрений не помогло сбросить установки
                this.virtualSpaceship.addAngle(90);
                this.virtualSpaceship.setPower(50);
                // Once both steps fall below their thresholds (1e-05 for angle, 1e-07 for power),
                // the search restarts from a turned angle with fresh steps.
                angleStep = 5;
                powerStep = 5;
            }

            distance = torpedo.getMinDistance();

            if (answerAngle) {
                // This is a hill climb. A closer miss triples the step, and a worse one reverses
                // and halves it. For example, an angleStep of 5 becomes 15, or becomes -2.5.
                if (distance < lastDistance) {
                    angleStep *= 3;
                } else {
                    angleStep = - angleStep / 2;
                }

                this.virtualSpaceship.addAngle(angleStep);
            } else {
                if (distance < lastDistance) {
                    powerStep *= 3;
                } else {
                    powerStep = - powerStep / 2;
                }

                this.virtualSpaceship.addPower(powerStep);
            }

            // Every fifth adjustment switches the search between angle and power.
            if (5 == ++step) {
                answerAngle = ! answerAngle;
                step = 0;
            }

            lastDistance = distance;
        }
    }

    /**
     * Точка входа в поток вычислений
     */
    public void run()
    {
        this.calculate();
    }


    /**
     * Вызов нового хода
     */
    public void yourMove()
    {
        // Время просмотра результата предыдущего хода
        try {
            // Gives 1.5 s to view the last shot. An interruption only cuts the wait short.
            Thread.sleep(1500);
        } catch (InterruptedException exception) {
        }

        this.game.fire();
    }
}
