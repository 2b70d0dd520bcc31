/*
 * Holds the state of a bus ride: the target site, the next site and the Stn status.
 * BlindDataSource.busPosition returns it as its content, and each field stays null until set.
 */
package cn.net.lanvador.blindservice.data;

public class RideInfo {

    private Site targetSite;
    private Site nextSite;
    private Stn stn;

    public Site getTargetSite() {
        return targetSite;
    }

    public void setTargetSite(Site targetSite) {
        this.targetSite = targetSite;
    }

    public Site getNextSite() {
        return nextSite;
    }

    public void setNextSite(Site nextSite) {
        this.nextSite = nextSite;
    }

    public Stn getStn() {
        return stn;
    }

    public void setStn(Stn stn) {
        this.stn = stn;
    }
}
