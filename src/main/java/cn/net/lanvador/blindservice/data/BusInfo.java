/*
 * Pairs a Bus with its Stn status in one holder filled by setters; BlindDataSource.subjectBus
 * returns it as its content type.
 */
package cn.net.lanvador.blindservice.data;

public class BusInfo {

    private Bus bus;
    private Stn stn;

    public Bus getBus() {
        return bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public Stn getStn() {
        return stn;
    }

    public void setStn(Stn stn) {
        this.stn = stn;
    }

    @Override
    public String toString() {
        return "BusInfo{" +
                "bus=" + bus +
                ", stn=" + stn +
                '}';
    }
}
