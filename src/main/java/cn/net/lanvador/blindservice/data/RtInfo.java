/*
 * Groups one line with the sites around it, namely the waiting site, the target and the next site,
 * plus a Stn status. BlindDataSource.getLines returns a list of these.
 */
package cn.net.lanvador.blindservice.data;

public class RtInfo {

    /**
     * BlindDataRepository.getLines reads this Line's id and writes _id and createTime back into
     * the same object.
     */
    private Line line;
    private Site waiting;
    private Site target;
    private Site next;
    private Stn stn;

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public Site getWaiting() {
        return waiting;
    }

    public void setWaiting(Site waiting) {
        this.waiting = waiting;
    }

    public Site getTarget() {
        return target;
    }

    public void setTarget(Site target) {
        this.target = target;
    }

    public Site getNext() {
        return next;
    }

    public void setNext(Site next) {
        this.next = next;
    }

    public Stn getStn() {
        return stn;
    }

    public void setStn(Stn stn) {
        this.stn = stn;
    }
}
