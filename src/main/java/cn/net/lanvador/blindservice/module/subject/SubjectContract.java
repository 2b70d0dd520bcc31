/*
 * Pairs a view and a presenter interface for the subject screen. The presenter loads either the
 * riding or the waiting state, and the view receives the station, sites and line to display.
 */
package cn.net.lanvador.blindservice.module.subject;

import cn.net.lanvador.blindservice.core.BasePresenter;
import cn.net.lanvador.blindservice.core.BaseView;
import cn.net.lanvador.blindservice.data.Line;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;

public class SubjectContract {

    public interface View extends BaseView<Presenter> {

        void showStn(Stn stn);

        void showWaitingSite(Site site);

        void showNextSite(Site site);

        void showDestSite(Site site);

        void showLine(Line line);

        void showTargetSite(Site site);
    }

    public interface Presenter extends BasePresenter {
        void loadRiding();

        void loadWaiting();
    }
}
