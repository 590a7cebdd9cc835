package com.welrinia.dinorun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/**
 * The player robot. Position, jump state and hit boxes are static so Cactus and Ground can read
 * them without an instance; a second Droid overwrites them.
 */
public class Droid {
    private Bitmap bitmap;	// bitmap robot
    private Bitmap bitmapScivolata;
    private Speed speed;	// robot speed
    private static int x;	// coordinata x
    private static int y;	// coordinata y
    private int width; 		// larghezza robot
    private int height;		// altezza robot
    private int frameNr;    //numero di frame del robot
    private int spriteWidth;
    private int spriteHeight;
    private static boolean down = false;
    /**
     * These are evaluated when the class loads. The constructor reads the scale again and
     * recomputes jumpSpeed with 20 instead of 25, so the constructor's values take over.
     */
    private static double scaleValue = MainGamePanel.getScaleValue();
    static int jumpSpeed = -(int)(25*scaleValue);
    static int MINIJUMPSPEED = -(int)(10*scaleValue);

    public static Rect rect = new Rect(0,0,0,0);
    public static Rect rect2 = new Rect(0,0,0,0);
    public static Rect rect3 = new Rect(0,0,0,0);

    private static boolean jumped = false;
    static boolean doublejumped = false;
    static boolean miniJumped = false;
    /**
     * The value is cast to int before it is stored, so the fraction of the scale is dropped; for
     * example, 1.7 gives a start speed of 1.0.
     */
    private static double speedY = (int)(1*scaleValue);
    private boolean touched;

    public static boolean isDoublejumped() {
        return doublejumped;
    }

    public static void setDoublejumped(boolean doublejumped) {
        Droid.doublejumped = doublejumped;
    }

    public static boolean isJumped() {
        return jumped;
    }

    public static void setJumped(boolean jumped) {
        Droid.jumped = jumped;
    }


    Paint paint;

    private static int currentFrame; //frame sull'immagine
    private long frameTicker;   //gestisce il video del robot
    private int framePeriod;
    private Rect sourceRect;	// matrix of bitmap

    private Bitmap scaledScivolata;

    /**
     * Constructor
     *
     * Method for creation an object he Droid
     * @param bitmap bitmap for the Droid
     * @param x x coordinate
     * @param y y coordinate
     * @param w width
     * @param h height
     * @param fps fps
     * @param frames frames
     */
    public Droid(Bitmap bitmap, Bitmap bitmapScivolata,int x, int y, int w, int h, int fps, int frames) {
        this.bitmap = bitmap;
        this.bitmapScivolata=bitmapScivolata;
        Droid.x = x;
        Droid.y = y;
        speed = new Speed();

        width = w;
        height = h;

        currentFrame = 0;
        frameNr = frames;
        // The bitmap is a horizontal strip of equal frames, so frames must be nonzero; for
        // example, a strip 1600 wide with 8 frames gives 200 per frame.
        spriteWidth = bitmap.getWidth() / frames;
        spriteHeight = bitmap.getHeight();
        sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);
        // fps must be nonzero. Integer division truncates; for example, fps 15 gives 66 ms.
        framePeriod = 1000 / fps;
        frameTicker = 0l;

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);
        scaleValue = MainGamePanel.getScaleValue();

        jumpSpeed = -(int)(20*scaleValue);
        MINIJUMPSPEED = -(int)(10*scaleValue);
    }

    /**
     * Method getBitmap
     *
     * Get bitmap of robot
     *
     * @return
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Method setBitmap
     *
     * Set bitmap of robot
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Method getX
     *
     * Get the X coordinate of robot
     *
     * @return
     */
    public static int getX() {
        return x;
    }

    /**
     * Method setX
     *
     * Set the X coordinate of the robot in the game panel
     *
     * @param x
     */
    public static void setX(int x) {
        Droid.x = x;
    }

    /**
     * Method getY
     *
     * Get the Y coordinate of the robot
     *
     * @return y
     */
    public static int getY() {
        return y;
    }

    /**
     * Method setY
     *
     * Set the Y coordinate of the robot in the game panel
     *
     * @param y
     */
    public static void setY(int y) {
        Droid.y = y;
    }

    /**
     * Method isTouched
     *
     * Get the "flag" of the robot
     *
     * @return touched
     */
    public boolean isTouched() {
        return touched;
    }

    /**
     * Method setTouched
     *
     * Set the robot "flag"
     *
     * @param touched
     */
    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Method getSpeed
     *
     * Get the speed of the robot
     *
     * @return speed
     */
    public Speed getSpeed() {
        return speed;
    }

    /**
     * Method setSpeed
     *
     * Set the speed of the robot
     *
     * @param speed
     */
    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    /**
     * Method draw
     *
     * draw the robot in a canvas
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        Rect destRect = new Rect(x, y, x + width, y + height);
        // The slide bitmap is cut with the same sourceRect, so it needs the same frame layout as
        // the running strip.
        if (down == false) {
            canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        }
        else{
            canvas.drawBitmap(bitmapScivolata, sourceRect, destRect, null);

        }
    }

    /**
     * Method update
     *
     * Method to update the position of the robot
     */
    public void update(long gameTime) { //fa correre il robot
        // Frames advance only when strictly more than framePeriod ms have passed since the last
        // change.
        if (gameTime > frameTicker + framePeriod) {
            frameTicker = gameTime;

            //mi assicuro che durante una scivolata
            //il robot non cambi frame quando è inchinato
            if(down && currentFrame == 7){
                currentFrame = 3;
            }
            else{
                //mostro frame successivo
                currentFrame++;
            }
            if (currentFrame >= frameNr) {
                currentFrame = 0;
            }
        }


        //creo un rettangolo del robot
        if(isDown()){
            // Offsets are unscaled pixels times scaleValue, each truncated on its own. rect3 is
            // the box Ground uses for landing.
            rect.set(x + (int) (50 * scaleValue), y + (int) (60 * scaleValue), x + (int) (90 * scaleValue), y + (int) (94 * scaleValue));
            rect2.set(x + (int) (74 * scaleValue), y + (int) (94 * scaleValue), x + (int) (120 * scaleValue), y + (int) (100 * scaleValue));
            rect3.set(x + (int) (80 * scaleValue), y + (int) (120 * scaleValue), x + (int) (188 * scaleValue), y + (int) (137 * scaleValue));
        }
        else{
            rect.set(x + (int)(140*scaleValue), y + (int)(7*scaleValue), x + (int)(190*scaleValue), y + (int)(30*scaleValue));
            rect2.set(x + (int)(105*scaleValue), y + (int)(30*scaleValue), x + (int)(160*scaleValue), y + (int)(100*scaleValue));
            rect3.set(x + (int)(76*scaleValue), y + (int)(100*scaleValue), x + (int)(175*scaleValue), y + (int)(130*scaleValue));
        }


        // On the ground the frame follows the animation. In the air it is fixed: frame 1 for a
        // single jump, frame 3 after a double jump.
        if(jumped == false){
            sourceRect.left = currentFrame * spriteWidth;
            sourceRect.right = sourceRect.left + spriteWidth;
        }
        else{
            if(doublejumped == false){
                sourceRect.left = spriteWidth * 1;
                sourceRect.right = sourceRect.left + spriteWidth;
            }
            else{
                sourceRect.left = spriteWidth * 3;
                sourceRect.right = sourceRect.left + spriteWidth;
            }
        }

        //il robot sta salendo: non tocca più terra
        if(speedY < -(int)(3*scaleValue)){
            Ground.setToccatoTerra(false);
        }

        // Gravity adds scaleValue each frame up to 17 scaled. With scaleValue 1.0, a speed of -20
        // reaches 17 after 37 frames.
        if(speedY < (int)(17*scaleValue) && Ground.isToccatoTerra() == false){
            speedY = speedY + 1*scaleValue;

        }else if(Ground.isToccatoTerra() == true){
            speedY = 0;
            // Snaps the robot to the ground, sinking it by height/30; with height 150 the bottom
            // sits 5 pixels below Ground's y.
            y = Ground.getY() - (height - height/30) ;
        }
        // y is an int, so the compound assignment truncates the sum.
        y += speedY;

        // After a hit the robot slides left 10 scaled pixels per frame until it is past -100
        // scaled, and then the game is marked not alive.
        if(Cactus.isToccatoCactus()){
            if(x > -(int)(100*scaleValue)) x -= (int)(10*scaleValue);
            else {
                MainGamePanel.setAlive(false);
            }
        }

    }

    /**
     * Method getCurrentFrame
     *
     * Get current frame of robot
     *
     * @return currentFrame
     */
    public int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Method setCurrentFrame
     *
     * Set current frame of robot
     *
     * @param currentFrame
     */
    public static void setCurrentFrame(int currentFrame) {
        Droid.currentFrame = currentFrame;
    }

    /**
     * Method get down
     *
     * informa che il robot sta scivolando
     *
     */
    public static void goDown(){
        // A slide starts only from the ground. down stays true until setDown(false).
        if(down == false && jumped == false){
            down = true;
        }
    }

    /**
     * Method isDown
     *
     * serve per sapere se il robot si sta scivolando o no
     *
     * @return down
     */
    public static boolean isDown() {
        return down;
    }

    /**
     * Method setDown
     *
     * serve per settare la var down del robot
     *
     * @param down
     */
    public static void setDown(boolean down) {
        Droid.down = down;
    }

    /**
     * Method jump
     *
     * fa saltare il robot
     *
     */
    public static void jump(){
        // Only Ground clears jumped, when the robot lands.
        if(jumped == false){
            speedY =  jumpSpeed;
            jumped = true;
        }
    }

    public static void doublejump(){
        // The second jump needs the first and works once per time in the air.
        if(doublejumped == false && jumped == true){
            speedY = jumpSpeed;
            doublejumped = true;
        }
    }

    public static void miniJump(){
        // Nothing here clears miniJumped; only setMiniJumped does.
        if(miniJumped == false){
            speedY = MINIJUMPSPEED;
            miniJumped = true;
        }

    }

    public static boolean isMiniJumped() {
        return miniJumped;
    }

    public static void setMiniJumped(boolean miniJumped) {
        Droid.miniJumped = miniJumped;
    }


    public double getSpeedY() {
        return speedY;
    }

    public static void setSpeedY(int speedY) {
        Droid.speedY = speedY;
    }
}
