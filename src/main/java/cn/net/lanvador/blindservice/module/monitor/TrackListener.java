/*
 * Callbacks for the waiting and riding phases of tracking a bus, fanned out by SubjectMonitor.
 */
package cn.net.lanvador.blindservice.module.monitor;

public interface TrackListener {

    void onWaitingLostSite();

    void onWaitingBusArrival();

    void onWaitingBusPast();

    void onRidingStart();

    void onRidingBusLost();

    void onRidingArrivalDest();
}
