/*
 * Interface for objects that MainGame pauses and resumes as a group.
 */
package fi.obrebex.tamk.grocerydash;

public interface Pausable {
    
    public void pause();
    public void resume();
    
}
