/*
 * Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
 * that the app calls. Settings shared by the steps of a sequence.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    /**
     * Milliseconds to wait before each step shows.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
