/*
 * Loads every sound effect and music track in the constructor and plays them at the volumes given
 * there, with separate mute flags for effects and for music. Right-item and crash plays pick one
 * variant at random from a list. Menu and level music loop, while results music plays once. A
 * per-frame update lowers menu or level music volume while that track's fade flag is set. Level
 * music must be set through setLevelMusic before any level-music, pause, resume or dispose call,
 * since those use it directly.
 */
package fi.obrebex.tamk.grocerydash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

/**
 * Sound effects and music used in main game
 * Volume of music and sound
 */

public class SoundsAndMusic implements Pausable {

    private float musicVolume;
    private float sfxVolume;

    private boolean muteSound;
    private boolean muteMusic;

    /**
     * Sound effects
     */
    private static Sound menuUP;
    private static Sound menuDown;
    private static Sound itemRight1, itemRight2, itemWrong1;
    private static Sound crash1, crash2, crash3;

    /**
     * Collection of right item and crash sounds
     */
    private ArrayList<Sound> itemRights;
    private ArrayList<Sound> crashes;

    /**
     * Loop music
     */

    private Music levelMusic;
    private Music mainMenuMusic;
    /**
     * Play once at the end of the game
     */
    private Music resultsMusic;

    private boolean fadeLevelMusic;
    private boolean fadeMenuMusic;

    private float mainMenuMusicFadeSpeed;
    private float levelMusicFadeSpeed;

    public SoundsAndMusic(float musicVolume, float sfxVolume) {

        this.musicVolume = musicVolume;
        this.sfxVolume = sfxVolume;
        // Music starts muted, so the start methods and resume play nothing until
        // setMuteMusic(false) is called.
        muteMusic = true; //TODO check pref this.(muteMusic)

        menuUP = Gdx.audio.newSound(Gdx.files.internal("Sound/menuup.mp3"));
        menuDown = Gdx.audio.newSound(Gdx.files.internal("Sound/menudown.mp3"));
        itemRight1 = Gdx.audio.newSound(Gdx.files.internal("Sound/itemright1.ogg"));
        itemRight2 = Gdx.audio.newSound(Gdx.files.internal("Sound/itemright2.ogg"));
        itemWrong1 = Gdx.audio.newSound(Gdx.files.internal("Sound/itemwrong1.ogg"));
        crash1 = Gdx.audio.newSound(Gdx.files.internal("Sound/crash1.ogg"));
        crash2 = Gdx.audio.newSound(Gdx.files.internal("Sound/crash2.ogg"));
        crash3 = Gdx.audio.newSound(Gdx.files.internal("Sound/crash3.ogg"));


        // The play methods choose from these lists by index, so their sizes (two and three) must
        // match the ranges passed to MathUtils.random in playRightItem and playCrash.
        itemRights = new ArrayList<Sound>();
        itemRights.add(itemRight1);
        itemRights.add(itemRight2);

        crashes = new ArrayList<Sound>();
        crashes.add(crash1);
        crashes.add(crash2);
        crashes.add(crash3);

        mainMenuMusic = Gdx.audio.newMusic(Gdx.files.internal("Sound/music/mainmenu.ogg"));
        mainMenuMusic.setLooping(true);
        resultsMusic = Gdx.audio.newMusic(Gdx.files.internal("Sound/music/results.ogg"));

        fadeLevelMusic = false;
        fadeMenuMusic = false;

        // Both fade speeds are the volume taken off per update call, so level music fades about
        // six times slower than menu music.
        mainMenuMusicFadeSpeed = 0.02f;
        levelMusicFadeSpeed = 0.0031f;
    }

    /**
     * Should be called and set after choosing the music for the level
     * @param levelMusic music to be looped during the level
     */
    public void setLevelMusic(Music levelMusic) {

        this.levelMusic = levelMusic;
        this.levelMusic.setLooping(true);
    }

    /**
     * @return Is the sound mute
     */
    public boolean isSoundMuted() {

        return muteSound;
    }

    public void setMuteSound(boolean muteSound) {

        this.muteSound = muteSound;
    }

    /**
     * @return If is music mute
     */
    public boolean isMusicMuted() {

        return muteMusic;

    }

    public void setMuteMusic(boolean muteMusic) {

        this.muteMusic = muteMusic;
    }

    /**
     * Menu up sound
     */
    public void playMenuUp() {

        if (!muteSound) menuUP.play(sfxVolume);
    }

    /**
     * Menu down sound
     */
    public void playMenuDown() {

        if (!muteSound) menuDown.play(sfxVolume);
    }

    /**
     * Right item sound effect
     */
    public void playRightItem() {

        // MathUtils.random(0, 1) includes both ends, so each of the two variants plays with equal
        // chance.
        if (!muteSound) itemRights.get(MathUtils.random(0, 1)).play(sfxVolume);
    }

    /**
     * Wrong item sound effect
     */
    public void playWrongItem() {

        if (!muteSound) itemWrong1.play(sfxVolume);
    }

    public void playCrash() {

        // Indices 0 to 2 cover all three crash variants.
        if (!muteSound) crashes.get(MathUtils.random(0, 2)).play(sfxVolume);
    }

    /**
     * Music start from beginning
     */
    public void startMenuMusic(){

        if(!muteMusic){
            mainMenuMusic.setVolume(musicVolume);
            mainMenuMusic.play();
        }
    }

    /**
     * If music stopped then play again, opposite also works
     */
    public void toggleMenuMusic(){

        // Toggling ignores muteMusic and does not reset the volume, so it can start the menu music
        // even while music is muted.
        if(mainMenuMusic.isPlaying())
            mainMenuMusic.pause();

        else mainMenuMusic.play();
    }

    public void stopMenuMusic(){

        mainMenuMusic.stop();
    }

    /**
     * Music start from beginning
     */
    public void startLevelMusic(){

        if(!muteMusic){
            // Setting the volume on each start restores musicVolume after an earlier fade.
            levelMusic.setVolume(musicVolume);
            levelMusic.play();
        }
    }

    /**
     * If music stopped then play again, opposite also works
     */
    public void toggleLevelMusic(){

        if(levelMusic.isPlaying())
            levelMusic.pause();

        else levelMusic.play();
    }

    public void startResultsMusic(){

        if(!muteMusic){
            resultsMusic.setVolume(musicVolume);
            resultsMusic.play();
        }
    }

    public void stopResultsMusic(){

        resultsMusic.stop();
    }

    public void stopLevelMusic(){

        levelMusic.stop();
    }

    public void fadeLevelMusic(){

        // Volume only drops while it is above the step, so it never goes below zero: 0.01 becomes
        // 0.0069, then 0.0038, then 0.0007, and stays there.
        if(levelMusic.getVolume() > levelMusicFadeSpeed)
            levelMusic.setVolume(levelMusic.getVolume() - levelMusicFadeSpeed);
    }

    public void fadeMenuMusic(){

        // With a step of 0.02, a volume of 0.05 becomes 0.03, then 0.01, then stops because 0.01
        // is not above 0.02.
        if(mainMenuMusic.getVolume() > mainMenuMusicFadeSpeed)
            mainMenuMusic.setVolume(mainMenuMusic.getVolume() - mainMenuMusicFadeSpeed);
    }

    /**
     * Meant to run once per frame. The fade flags are not cleared when the volume bottoms out, so
     * later calls still run but change nothing.
     */
    public void update(){

        if(fadeMenuMusic)
            fadeMenuMusic();
        if(fadeLevelMusic)
            fadeLevelMusic();
    }

    public void setFadeLevelMusic(boolean fadeLevelMusic){

        this.fadeLevelMusic = fadeLevelMusic;
    }

    public boolean getFadeLevelMusic(){

        return fadeLevelMusic;
    }

    public void setFadeMenuMusic(boolean fadeMenuMusic){

        this.fadeMenuMusic = fadeMenuMusic;
    }

    /**
     * Disposes all the sounds and music
     */
    public void disposeAll() {

        menuUP.dispose();
        menuDown.dispose();
        // Disposing levelMusic requires setLevelMusic to have been called first.
        levelMusic.dispose();
        mainMenuMusic.dispose();
        resultsMusic.dispose();
        itemWrong1.dispose();

        // The two right-item sounds and three crash sounds are disposed through their lists rather
        // than through the static fields.
        for(Sound sound : itemRights)
            sound.dispose();

        for(Sound sound : crashes)
            sound.dispose();
    }

    /**
     * Pauses the level music
     */
    @Override
    public void pause() {

        // Only level music is paused; menu and results music keep their state.
        levelMusic.pause();
    }

    @Override
    public void resume() {

        // Playing resumes from the paused position at the volume the track last had.
        if(!muteMusic) levelMusic.play();
    }
}
