/*
 * Holds integer constants for the page being shown and a small mutable state for a subscription.
 * That state moves between idle, waiting for a bus and riding through its to... methods.
 */
package cn.net.lanvador.blindservice.module.monitor;

import android.support.annotation.NonNull;

public class Scenario {

    public static class Page {

        public static final int IDLE = 0;

        public static final int SEARCHING = 2;

        /**
         * The numbers do not follow declaration order: SCANNING is 1 and SEARCHING is 2.
         */
        public static final int SCANNING = 1;

        public static final int SUBSCRIBE = 4;

        public static final int SELECTING_LINE = 3;

        @NonNull
        public static String getString(int page) {
            switch (page) {
                case SCANNING:
                    return "SCANNING";
                case SEARCHING:
                    return "SEARCHING";
                case SELECTING_LINE:
                    return "SELECTING_LINE";
                case SUBSCRIBE:
                    return "SUBSCRIBE";
                case IDLE:
                default:
                    return "IDLE";
            }
        }
    }

    /**
     * Starts idle. The transitions are package-private while the queries are public, so only this
     * package can change the state. Any state may move to any other; nothing checks the order.
     */
    static class State {

        public static final int SUBSCRIBE_IDLE = 0;

        public static final int SUBSCRIBE_WAITING_BUS = 1;

        public static final int SUBSCRIBE_RIDING = 2;

        private int mState = SUBSCRIBE_IDLE;

        public boolean isIdle() {
            return mState == SUBSCRIBE_IDLE;
        }

        void toIdle() {
            mState = SUBSCRIBE_IDLE;
        }

        public boolean isWaitingBus() {
            return mState == SUBSCRIBE_WAITING_BUS;
        }

        void toWaitingBus() {
            mState = SUBSCRIBE_WAITING_BUS;
        }

        public boolean isRiding() {
            return mState == SUBSCRIBE_RIDING;
        }

        void toRiding() {
            mState = SUBSCRIBE_RIDING;
        }
    }

}
