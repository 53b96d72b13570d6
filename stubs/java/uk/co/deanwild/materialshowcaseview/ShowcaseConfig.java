// Stand-in for the showcase library's ShowcaseConfig (uk.co.deanwild.materialshowcaseview): the settings every item of a sequence takes.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay = 0;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
