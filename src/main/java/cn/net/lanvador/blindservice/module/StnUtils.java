/*
 * Turns a nullable Stn status into an AppText pair: the first value comes from a *_visible string
 * and the second from the matching *_speak string. getSubscribeStnText and getSubscribeResult only
 * pick resource ids and pass them to getText, which checks the Stn in a fixed order.
 * getSubscribedStnText and getRidingStnText carry their own orders, with different first checks. A
 * null Stn always gives AppText(null, null), and an error Stn uses its own message for both values
 * instead of a resource.
 */
package cn.net.lanvador.blindservice.module;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.Site;
import cn.net.lanvador.blindservice.data.Stn;
import cn.net.lanvador.blindservice.util.AppText;

public class StnUtils {

    @NonNull
    public static AppText getSubscribeStnText(@NonNull final Context $context, @Nullable final Stn $stn) {
        // The ten ids go to getText in pairs: no bus, arrival, approaching, then the coming pair,
        // whose strings take the Stn's getNear() as a format argument.
        return getText(
                $context,
                $stn,
                R.string.bd_subscribe_stn_empty_visible,
                R.string.bd_subscribe_stn_empty_speak,
                R.string.bd_subscribe_stn_arrival_visible,
                R.string.bd_subscribe_stn_arrival_speak,
                R.string.bd_subscribe_stn_approaching_visible,
                R.string.bd_subscribe_stn_approaching_speak,
                R.string.bd_subscribe_stn_coming_visible,
                R.string.bd_subscribe_stn_coming_speak
        );
    }

    @NonNull
    public static AppText getSubscribeResult(@NonNull final Context $context, @Nullable final Stn $stn) {
        // Same checks as getSubscribeStnText with the subscribed-result strings, so the two texts
        // for one Stn differ only in wording.
        return getText(
                $context,
                $stn,
                R.string.bd_subscribed_result_empty_visible,
                R.string.bd_subscribed_result_empty_speak,
                R.string.bd_subscribed_result_arrival_visible,
                R.string.bd_subscribed_result_arrival_speak,
                R.string.bd_subscribed_result_approaching_visible,
                R.string.bd_subscribed_result_approaching_speak,
                R.string.bd_subscribed_result_coming_visible,
                R.string.bd_subscribed_result_coming_speak
        );
    }

    /**
     * Unlike getText, there is no hasNoBus branch here. hasPast comes first and yields an empty
     * pair.
     */
    @NonNull
    public static AppText getSubscribedStnText(@NonNull final Context $context, @Nullable final Stn $stn) {
        if ($stn == null) {
            return new AppText(null, null);
        }

        final Resources res = $context.getResources();

        // Checked before arrival and approaching, so a Stn flagged both past and arrival gives
        // AppText(null, null).
        if ($stn.hasPast()) {
            return new AppText(null, null);
        }
        if ($stn.isArrival()) {
            return new AppText(
                    res.getString(R.string.bd_subscribed_stn_arrival_visible),
                    res.getString(R.string.bd_subscribed_stn_arrival_speak)
            );
        }
        if ($stn.isApproaching()) {
            return new AppText(
                    res.getString(R.string.bd_subscribed_stn_approaching_visible),
                    res.getString(R.string.bd_subscribed_stn_approaching_speak)
            );
        }
        // Error is checked only after arrival and approaching, so those flags win over an error
        // message.
        if ($stn.isError()) {
            return new AppText(
                    $stn.getMessage(),
                    $stn.getMessage()
            );
        }

        // Fallback: getNear() fills the format argument of both strings.
        return new AppText(
                res.getString(R.string.bd_subscribed_stn_coming_visible, $stn.getNear()),
                res.getString(R.string.bd_subscribed_stn_coming_speak, $stn.getNear())
        );
    }

    /**
     * Branches first on whether a Site is given. Without one, the only results are arrival at
     * destination, error or a default "no" text. With one, the order is past, arrival,
     * approaching, error, then coming.
     */
    @NonNull
    public static AppText getRidingStnText(@NonNull final Context $context, @Nullable final Stn $stn, @Nullable final Site $site) {
        if ($stn == null) {
            return new AppText(null, null);
        }

        final Resources res = $context.getResources();
        // In this branch isArrival, isApproaching and hasPast are never consulted.
        if ($site == null) {
            if ($stn.hasArrivalDestination()) {
                return new AppText(
                        res.getString(R.string.bd_riding_no_arrival_dest_visible),
                        res.getString(R.string.bd_riding_no_arrival_dest_speak)
                );
            }
            if ($stn.isError()) {
                return new AppText(
                        $stn.getMessage(),
                        $stn.getMessage()
                );
            }

            return new AppText(
                    res.getString(R.string.bd_riding_no_visible),
                    res.getString(R.string.bd_riding_no_speak)
            );
        }

        // Uses the waiting-bus past strings rather than a riding-specific pair.
        if ($stn.hasPast()) {
            return new AppText(
                    res.getString(R.string.bd_subject_waiting_bus_past_visible),
                    res.getString(R.string.bd_subject_waiting_bus_past_speak)
            );
        }
        if ($stn.isArrival()) {
            return new AppText(
                    res.getString(R.string.bd_riding_yes_arrival_visible),
                    res.getString(R.string.bd_riding_yes_arrival_speak)
            );
        }
        // The site name is the single format argument here.
        if ($stn.isApproaching()) {
            return new AppText(
                    res.getString(R.string.bd_riding_yes_approaching_visible, $site.getSiteName()),
                    res.getString(R.string.bd_riding_yes_approaching_speak, $site.getSiteName())
            );
        }

        if ($stn.isError()) {
            return new AppText(
                    $stn.getMessage(),
                    $stn.getMessage()
            );
        }

        // Two format arguments in this order: site name first, then getNear(). Both string
        // resources must expect them in that order.
        return new AppText(
                res.getString(R.string.bd_riding_yes_coming_visible, $site.getSiteName(), $stn.getNear()),
                res.getString(R.string.bd_riding_yes_coming_speak, $site.getSiteName(), $stn.getNear())
        );
    }


    /**
     * Generic resolver used by the two subscribe methods. The order is: a null Stn gives (null,
     * null), then hasNoBus, isArrival, isApproaching, isError, and finally the coming pair. The
     * first true check wins, so a Stn with both no bus and arrival set returns the no-bus pair. An
     * invalid resource id makes getString throw.
     */
    public static AppText getText(
            @NonNull final Context $context,
            @Nullable final Stn $stn,
            @StringRes final int noBusVisibleRes,
            @StringRes final int noBusSpeakRes,
            @StringRes final int arrivalVisibleRes,
            @StringRes final int arrivalSpeakRes,
            @StringRes final int approachingVisibleRes,
            @StringRes final int approachingSpeakRes,
            @StringRes final int comingVisibleRes,
            @StringRes final int comingSpeakRes
    ) {
        if ($stn == null) {
            return new AppText(null, null);
        }

        final Resources res = $context.getResources();

        if ($stn.hasNoBus()) {
            return new AppText(
                    res.getString(noBusVisibleRes),
                    res.getString(noBusSpeakRes)
            );
        }
        if ($stn.isArrival()) {
            return new AppText(
                    res.getString(arrivalVisibleRes),
                    res.getString(arrivalSpeakRes)
            );
        }
        if ($stn.isApproaching()) {
            return new AppText(
                    res.getString(approachingVisibleRes),
                    res.getString(approachingSpeakRes)
            );
        }
        // The message is passed through unchanged for both values, so a null message gives the
        // same pair as a null Stn.
        if ($stn.isError()) {
            return new AppText(
                    $stn.getMessage(),
                    $stn.getMessage()
            );
        }
        return new AppText(
                res.getString(comingVisibleRes, $stn.getNear()),
                res.getString(comingSpeakRes, $stn.getNear())
        );
    }
}
