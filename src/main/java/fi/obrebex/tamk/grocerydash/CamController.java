package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

/** A class that handles the main cameras rotation and movement.
  * Main camera is a regular PerspectiveCamera, not controlled
  * by the player. Cinematic and always moving.
  *
  */
public class CamController {

    // Main menu cam position and direction are constant, it's the spawn position
    // of the main camera. Camera rotates around the main menu as soon as the game starts.
    private final Vector3 utilVec = new Vector3(); // Util vector to handle calculations
    /**
     * MM_POS and MM_DIR are where moveBackFromCredits ends. The three page positions share y and z
     * and are 14 units apart on x, so a page's index also orders it along x.
     */
    private final Vector3 MM_POS = new Vector3(0f, 20f, 63.349438f), MM_DIR = new Vector3(-6.011687e-06f, 0f, -0.99999946f);
    private final Vector3 PAGE1_POS = new Vector3(23f, 30f, 10.349409f), PAGE2_POS = new Vector3(37f, 30f, 10.349409f), PAGE3_POS = new Vector3(51f, 30f, 10.349409f);
    private final Vector3 CREDITS_POS = new Vector3(32f, 32f, 25f), CREDITS_DIR = new Vector3(-0.63763744f, 0f, -0.7703352f);

    private PerspectiveCamera cam; // A camera
    private float rotXAmount, rotYAmount; // How much cam is rotated
    private Vector3 moveVec; // A vector used to move the camera
    /**
     * 0 is the main menu and 1 to 3 are the tutorial pages. setWantedCamPos accepts only 1 to 3; 0
     * is restored only by moveBackToMM.
     */
    private int currentCamPos, wantedCamPos; // A field to keep track of what position camera is on
    /**
     * These count frames, not seconds: each call to the matching move method uses up one frame, so
     * animation speed follows the frame rate.
     */
    private int introAnimLength, tutorialMenuMoveLength, pageMoveLength;
    private boolean isPageMoveLengthSet;

    /** CamController constructor.
      *
      */
    public CamController() {
        // Initialize a new perspective camera
        cam = new PerspectiveCamera(90, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(20f, 20f, 80f);
        // The start pose is turned 20 degrees. introAnimation turns it by -0.4 degrees for 50
        // frames, which is -20 degrees in total and cancels this turn.
        cam.direction.rotate(cam.up, 20f);
        cam.near = 1f;
        cam.far = 300f;
        cam.update();

        // Variables for animations
        rotXAmount = -0.4f;
        // Over the 50 tutorial frames, rotYAmount tilts the camera by -1.8 * 50 = -90 degrees
        // about its right axis; moveBackToMM applies +1.8 to undo it.
        rotYAmount = -1.8f;
        moveVec = new Vector3(0f, 0f, 0f);
        currentCamPos = 0;
        wantedCamPos = 0;
        introAnimLength = 50;
        tutorialMenuMoveLength = 50;
        isPageMoveLengthSet = false;
        // This is only a default; moveBackToMM recomputes it from the page the camera is on.
        pageMoveLength = 10;
    }

    /** A method to move cam between the tutorial menu pages.
      *
      *     @param delta A variable for animation speed.
      */
    public void moveCamBetweenPages(float delta) {
        // Any other value, including 0, leaves the camera where it is.
        switch(wantedCamPos) {
            case 1: moveCamToToPos(PAGE1_POS, delta);
                break;
            case 2: moveCamToToPos(PAGE2_POS, delta);
                break;
            case 3: moveCamToToPos(PAGE3_POS, delta);
                break;
        }
    }

    /** Move cam position and direction to a given position.
      *
      *     @param toPos Position to move to.
      *     @param delta A variable for animation speed.
      */
    public void moveCamToToPos(Vector3 toPos, float delta) {
        // For now, cam transformation just hard coded

        // If we want to go to a position further than our current position
        // we want to translate the camera in the positive axis, and vice versa
        if(wantedCamPos > currentCamPos) {
            // translate works on world axes rather than relative to the view. Each axis moves 50
            // units per second toward the target and is snapped to it once it is reached or
            // overshot.
            if(cam.position.x < toPos.x) cam.translate(50f * delta, 0f, 0f);
            else if(cam.position.x >= toPos.x) cam.position.x = toPos.x; // To make sure camera doesn't translate more than it should
            if(cam.position.y < toPos.y) cam.translate(0f, 50f * delta, 0f);
            else if(cam.position.y >= toPos.y) cam.position.y = toPos.y; // To make sure camera doesn't translate more than it should
            if(cam.position.z < toPos.z) cam.translate(0f, 0f, 50f * delta);
            else if(cam.position.z >= toPos.z) cam.position.z = toPos.z; // To make sure camera doesn't translate more than it should
        }
        else if(wantedCamPos < currentCamPos) {
            if(cam.position.x > toPos.x) cam.translate(-50f * delta, 0f, 0f);
            else if(cam.position.x <= toPos.x) cam.position.x = toPos.x; // To make sure camera doesn't translate more than it should
            if(cam.position.y > toPos.y) cam.translate(0f, -50f * delta, 0f);
            else if(cam.position.y <= toPos.y) cam.position.y = toPos.y; // To make sure camera doesn't translate more than it should
            if(cam.position.z > toPos.z) cam.translate(0f, 0f, -50f * delta);
            else if(cam.position.z <= toPos.z) cam.position.z = toPos.z; // To make sure camera doesn't translate more than it should
        }
        // This runs after the snapping above, so the frame that lands on the target also records
        // the new page. The index changes only when all three axes are there, and nothing moves
        // while wanted equals current.
        if(wantedCamPos > currentCamPos) {
            if (cam.position.x >= toPos.x && cam.position.y >= toPos.y && cam.position.z >= toPos.z) {
                currentCamPos = wantedCamPos;
            }
        }
        else if(wantedCamPos < currentCamPos) {
            if (cam.position.x <= toPos.x && cam.position.y <= toPos.y && cam.position.z <= toPos.z) {
                currentCamPos = wantedCamPos;
            }
        }
    }

    /** An intro animation for the main menu.
      *
      */
    public void introAnimation() {
        if(introAnimLength != 0) {
            // We want to gradually move the camera forward in relation to its direction vector.
            // moveVec is the relative movement camera will move forward, right, upwards
            moveVec.add(utilVec.set(cam.direction).nor().scl(0.4f));
            // Crossing direction with up gives the right vector, so the negative scale moves the
            // camera left while it moves forward.
            moveVec.add(utilVec.set(cam.direction).crs(cam.up).nor().scl(-0.333f));

            // We want to rotate the camera around its up vector
            cam.direction.rotate(cam.up, rotXAmount);

            // Finally, we move the position
            cam.position.add(moveVec);

            // Set moveVector back to zero for next calculations
            moveVec.setZero();

            // We made one frame of animation
            introAnimLength--;
        }
    }

    /** A method to move the camera to the tutorial menu.
      *
      *     @return True if moving to the tutorial menu has not yet ended.
      *             False if moving to the tutorial menu has ended.
      */
    public boolean moveToTutorialMenu() {
        // Over 50 frames this adds (22.8, 10, -53) to the position, taking MM_POS (0, 20, 63.35)
        // to about PAGE1_POS (23, 30, 10.35). Only the call after the last frame returns false;
        // that call resets the counter for reuse and marks page 1 as reached.
        if(tutorialMenuMoveLength != 0) {
            // First we want to rotate the camera
            cam.direction.rotate(utilVec.set(cam.direction).crs(cam.up).nor(), rotYAmount);

            // Then we translate
            cam.translate(0.456f, 0.2f, -1.06f);

            // We made one frame of animation
            tutorialMenuMoveLength--;
            return true;
        }
        tutorialMenuMoveLength = 50;
        currentCamPos = 1;
        wantedCamPos = 1;
        return false;
    }

    /** A method to move the camera back to the main menu from the tutorial menu.
      *
      *     @return True if moving to the main menu has not yet ended.
      *             False if moving to the main menu has ended.
      */
    public boolean moveBackToMM() {
        // The page shift is computed once per return trip and cleared when the trip ends. For
        // example, page 3 gives 20 frames of -1.4, which is -28 = 23 - 51, back to page 1's x.
        if(!isPageMoveLengthSet) {
            pageMoveLength = 10;
            pageMoveLength *= currentCamPos - 1;
            isPageMoveLengthSet = true;
        }
        // The page shift runs in the same calls as the tilt below, so both happen together rather
        // than one after the other.
        if(pageMoveLength != 0) {
            cam.translate(-1.4f, 0f, 0f);
            pageMoveLength--;
        }
        // This is the exact reverse of moveToTutorialMenu: the opposite rotation and translation
        // over the same 50 frames.
        if(tutorialMenuMoveLength != 0) {

            // First we want to rotate the camera. The camera starts out looking along its up
            // vector, so the right axis is taken from the menu direction instead.
            cam.direction.rotate(utilVec.set(MM_DIR).crs(cam.up).nor(), -rotYAmount);

            // Then we translate
            cam.translate(-0.456f, -0.2f, 1.06f);

            // We made one frame of animation
            tutorialMenuMoveLength--;
            return true;
        }
        tutorialMenuMoveLength = 50;
        currentCamPos = 0;
        wantedCamPos = 0;
        isPageMoveLengthSet = false;
        return false;
    }

    /** A method to move the camera to the credits menu.
      *
      *     @param delta A variable for animation speed.
      *     @param rotationSpeed A variable to control rotation speed.
      *     @return True if moving has not yet ended. False if moving has ended.
      */
    public boolean moveToCredits(float delta, float rotationSpeed) {
        // Each step is (target - start) * delta, so every leg takes about one second whatever its
        // length. For example, x moves 32 units per second.
        if(cam.position.x < CREDITS_POS.x) { // Always first check that current position is not more than the position we want to end up
            // First we move in x-axis
            cam.translate((CREDITS_POS.x - MM_POS.x) * delta, 0f, 0f);

            // Then we rotate
            cam.rotate(rotationSpeed * delta, 0f, 1f, 0f);
        }
        else { // Once we reach there, we make sure the cam got there
            // Snapping direction to a constant removes any error built up by the per-frame
            // rotations. The final exact equality check relies on these snaps.
            cam.position.x = CREDITS_POS.x;
            cam.direction.x = CREDITS_DIR.x;
            cam.direction.z = CREDITS_DIR.z;
        }
        if(cam.position.y < CREDITS_POS.y) {
            // We want to go up in y-axis
            cam.translate(0f, (CREDITS_POS.y - MM_POS.y) * delta, 0f);
        }
        else cam.position.y = CREDITS_POS.y;
        if(cam.position.z > CREDITS_POS.z) {
            // Finally we move in z-axis
            cam.translate(0f, 0f, (CREDITS_POS.z - MM_POS.z) * delta);
        }
        else cam.position.z = CREDITS_POS.z;

        // If camera is not yet moved fully return true, else return false
        return !(cam.position.x == CREDITS_POS.x && cam.position.y == CREDITS_POS.y && cam.position.z == CREDITS_POS.z);
    }

    /** A method to move camera back from the credits to the main menu.
      *
      *     @param delta A variable for animation speed.
      *     @param rotationSpeed A variable to control rotation speed.
      *     @return True if moving has not yet ended. False if moving has ended.
      */
    public boolean moveBackFromCredits(float delta, float rotationSpeed) {
        // This is the mirror of moveToCredits: the same step sizes with the signs flipped, ending
        // on MM_POS and MM_DIR.
        if(cam.position.x > MM_POS.x) { // Always first check that current position is not less than the position we want to end up
            // First we move back in x-axis
            cam.translate((MM_POS.x - CREDITS_POS.x) * delta, 0f, 0f);

            // Then we rotate
            cam.rotate(rotationSpeed * delta, 0f, 1f, 0f);
        }
        else { // Once we reach there, we make sure the cam got there
            cam.position.x = MM_POS.x;
            cam.direction.x = MM_DIR.x;
            cam.direction.z = MM_DIR.z;
        }
        if(cam.position.y > MM_POS.y) {
            // We want to go down in y-axis
            cam.translate(0f, (MM_POS.y - CREDITS_POS.y) * delta, 0f);
        }
        else cam.position.y = MM_POS.y;
        if(cam.position.z < MM_POS.z) {
            // Finally we move in z-axis
            cam.translate(0f, 0f, (MM_POS.z - CREDITS_POS.z) * delta);
        }
        else cam.position.z = MM_POS.z;

        // If camera is not yet moved fully return true, else return false
        return !(cam.position.x == MM_POS.x && cam.position.y == MM_POS.y && cam.position.z == MM_POS.z);
    }

    /** Return this class field (cam).
      *
      *     @return This object field named cam.
      */
    public PerspectiveCamera getCam() {
        return cam;
    }

    /** Return this class field (currentCamPos).
      *
      *     @return This object field named currentCamPos.
      */
    public int getCurrentCamPos() {
        return currentCamPos;
    }

    /** Return this class field (wantedCamPos).
      *
      *     @return This object field named wantedCamPos.
      */
    public int getWantedCamPos() {
        return wantedCamPos;
    }

    /** Set this class wantedCamPos.
      *
      *     @param wantedCamPos The new wantedCamPos, which is an int from 1 to
      *                         3.
      */
    public void setWantedCamPos(int wantedCamPos) {
        // Out-of-range values are ignored, so the camera keeps its previous target.
        if(wantedCamPos > 3 || wantedCamPos < 1) return;
        this.wantedCamPos = wantedCamPos;
    }
}
