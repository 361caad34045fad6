/*
 * Turns ad lifecycle events into numeric event codes and forwards them, with a JSON payload, to an
 * event manager. The constructor fixes the ad unit and the source, picks the rewarded or general
 * event manager singleton, and fills one event-to-code table per ad unit. It then builds the
 * per-unit handlers, helper and tracker, each given a reference back to this reporter. reportEvent
 * looks the event up in the table for this reporter's ad unit and takes the mediation or provider
 * code from the pair. It drops the event when that code is -1; otherwise it merges the data
 * provider's fields with the caller's data and hands the result to the chosen manager.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.environment.events.EventData;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.EventManager;
import com.ironsource.mediationsdk.events.GeneralEventManager;
import com.ironsource.mediationsdk.events.RewardedEventManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Maps ad unit events to event codes and reports them through the matching event manager
 */
public final class AdUnitEventReporter {

    /**
     * Chosen once in the constructor: RewardedEventManager for REWARDED_VIDEO and OFFERWALL,
     * GeneralEventManager for every other ad unit. Every event this instance reports goes through
     * it.
     */
    public final EventManager eventManager;
    /**
     * Event-to-code pairs that reportEvent reads when adUnit is INTERSTITIAL. Like the three
     * tables below, it is filled only in the constructor, and an event missing from it is never
     * reported.
     */
    public final HashMap<AdUnitEvent, EventCodePair> initEvents;
    /**
     * Table read when adUnit is REWARDED_VIDEO. Of the four tables, only this one has entries such
     * as AD_REWARDED, AD_STARTED, AD_ENDED and the two availability-changed events.
     */
    public final HashMap<AdUnitEvent, EventCodePair> rewardedEvents;
    /**
     * Table read when adUnit is BANNER. It adds the RELOAD_* family, SKIP_RELOAD_AD and the
     * present-screen, dismiss-screen and left-application events.
     */
    public final HashMap<AdUnitEvent, EventCodePair> bannerEvents;
    /**
     * Table read when adUnit is NATIVE_AD. It has no SHOW_AD or AD_CLOSED entry, so those events
     * are dropped for native ads.
     */
    public final HashMap<AdUnitEvent, EventCodePair> nativeEvents;
    /**
     * The handlers, helper and tracker are created at the end of the constructor with this
     * reporter passed in. These fields are public and non-final, so outside code can replace them.
     */
    public InterstitialAdUnitHandler interstitialHandler;
    public RewardedAdUnitHandler rewardedHandler;
    public BannerAdUnitHandler bannerHandler;
    public NativeAdUnitHandler nativeHandler;
    public AdUnitHelper adUnitHelper;
    public AdUnitTracker adUnitTracker;

    /**
     * Selects which of the four tables reportEvent reads. An ad unit without its own table, such
     * as OFFERWALL, leaves every code at -1, so nothing is reported for it.
     */
    public final IronSource.AD_UNIT adUnit;
    /**
     * Decides which half of each EventCodePair is used for every event this instance reports.
     */
    public final EventSource source;
    /**
     * Optional source of per-event fields merged into each payload. When it is null, only the
     * caller's data is sent.
     */
    public EventDataProvider dataProvider;

    public enum EventSource {
        MEDIATION, PROVIDER
    }

    /**
     * The two codes one event maps to, one per source. A -1 in a slot means a reporter with that
     * source drops the event.
     */
    public static final class EventCodePair {
        public final int mediationCode;
        public final int providerCode;

        public EventCodePair(final int mediationCode, final int providerCode) {
            this.mediationCode = mediationCode;
            this.providerCode = providerCode;
        }

        /**
         * Returns mediationCode only when source is MEDIATION; any other value, null included,
         * yields providerCode. For LOAD_AD in the interstitial table, MEDIATION gives 2001 and
         * PROVIDER gives 2002.
         */
        public final int getCodeFor(EventSource source) {
            return EventSource.MEDIATION.equals(source) ? mediationCode : providerCode;
        }
    }

    /**
     * Init ad unit event reporter
     * @param adUnit - the ad unit
     * @param eventSource - the event source (mediation / provider)
     * @param dataProvider - the component that will provide event data
     */
    public AdUnitEventReporter(final IronSource.AD_UNIT adUnit, final EventSource eventSource,
                               final EventDataProvider dataProvider) {
        this.adUnit = adUnit;
        this.source = eventSource;
        this.dataProvider = dataProvider;
        // equals is called on the adUnit argument, so a null adUnit throws here. OFFERWALL shares
        // the rewarded manager, even though reportEvent has no table for it.
        this.eventManager =
            adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL)
                ? RewardedEventManager.getInstance() : GeneralEventManager.getInstance();

        // HashMap.put replaces any earlier value for the same key, so an event listed twice in one
        // table keeps only its last pair. SESSION_CAPPED (-1, 2401) is reported only by a PROVIDER
        // reporter, and PLACEMENT_CAPPED (2400, -1) only by a MEDIATION reporter.
        initEvents = new HashMap<>();
        initEvents.put(AdUnitEvent.INIT_STARTED, new EventCodePair(82312, -1));
        initEvents.put(AdUnitEvent.INIT_ENDED, new EventCodePair(82313, -1));
        initEvents.put(AdUnitEvent.SESSION_CAPPED, new EventCodePair(-1, 2401));
        initEvents.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCodePair(2400, -1));
        initEvents.put(AdUnitEvent.AUCTION_REQUEST, new EventCodePair(2000, -1));
        initEvents.put(AdUnitEvent.AUCTION_SUCCESS, new EventCodePair(2301, -1));
        initEvents.put(AdUnitEvent.AUCTION_FAILED, new EventCodePair(2300, -1));
        initEvents.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCodePair(2310, -1));
        initEvents.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCodePair(2311, -1));
        // Both codes are -1, so INIT_SUCCESS and INIT_FAILED are found in the table but never
        // reported from either source.
        initEvents.put(AdUnitEvent.INIT_SUCCESS, new EventCodePair(-1, -1));
        initEvents.put(AdUnitEvent.INIT_FAILED, new EventCodePair(-1, -1));
        initEvents.put(AdUnitEvent.SHOW_AD_SUCCESS, new EventCodePair(-1, 2202));
        initEvents.put(AdUnitEvent.AD_OPENED, new EventCodePair(-1, 2005));
        initEvents.put(AdUnitEvent.AD_CLOSED, new EventCodePair(-1, 2204));
        initEvents.put(AdUnitEvent.AD_CLICKED, new EventCodePair(-1, 2006));
        // Load and show events carry a code for each source, so both a mediation reporter and a
        // provider reporter send them.
        initEvents.put(AdUnitEvent.LOAD_AD, new EventCodePair(2001, 2002));
        initEvents.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCodePair(2004, 2003));
        initEvents.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCodePair(2110, 2200));
        initEvents.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCodePair(-1, 2213));
        initEvents.put(AdUnitEvent.SHOW_AD, new EventCodePair(2100, 2201));
        initEvents.put(AdUnitEvent.SHOW_AD_FAILED, new EventCodePair(2111, 2203));
        initEvents.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCodePair(2303, -1));
        initEvents.put(AdUnitEvent.COLLECT_TOKEN, new EventCodePair(2320, -1));
        initEvents.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCodePair(2321, -1));
        initEvents.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCodePair(2322, -1));
        initEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCodePair(2020, -1));
        initEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCodePair(2021, -1));
        initEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCodePair(2022, -1));
        initEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCodePair(2023, -1));
        // These troubleshoot entries carry the same code in both slots, so they are reported
        // whichever source this reporter has.
        initEvents.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodePair(82040, 82040));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodePair(82041, 82041));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodePair(82050, 82050));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodePair(82051, 82051));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodePair(82060, 82060));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodePair(82061, 82061));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodePair(82070, 82070));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodePair(82071, 82071));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCodePair(82074, 82074));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCodePair(82075, 82075));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodePair(82073, 82073));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCodePair(82072, 82072));
        // The 88001 and 88002 pairs recur unchanged in the other tables, so these two events
        // report the same code whatever the ad unit.
        initEvents.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodePair(88001, 88001));
        initEvents.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCodePair(88002, 88002));
        // Unlike the troubleshoot entries above it, this one is mediation-only, and a PROVIDER
        // reporter drops it.
        initEvents.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodePair(82317, -1));

        rewardedEvents = new HashMap<>();
        rewardedEvents.put(AdUnitEvent.INIT_STARTED, new EventCodePair(81312, -1));
        rewardedEvents.put(AdUnitEvent.INIT_ENDED, new EventCodePair(81313, -1));
        rewardedEvents.put(AdUnitEvent.SESSION_CAPPED, new EventCodePair(-1, 1401));
        rewardedEvents.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCodePair(1400, -1));
        rewardedEvents.put(AdUnitEvent.AUCTION_REQUEST, new EventCodePair(1300, -1));
        rewardedEvents.put(AdUnitEvent.AUCTION_SUCCESS, new EventCodePair(1302, -1));
        rewardedEvents.put(AdUnitEvent.AUCTION_FAILED, new EventCodePair(1301, -1));
        rewardedEvents.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCodePair(1310, -1));
        rewardedEvents.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCodePair(1311, -1));
        rewardedEvents.put(AdUnitEvent.INIT_SUCCESS, new EventCodePair(-1, -1));
        rewardedEvents.put(AdUnitEvent.INIT_FAILED, new EventCodePair(-1, -1));
        rewardedEvents.put(AdUnitEvent.AD_VISIBLE, new EventCodePair(-1, 1206));
        rewardedEvents.put(AdUnitEvent.AD_OPENED, new EventCodePair(-1, 1005));
        rewardedEvents.put(AdUnitEvent.AD_CLOSED, new EventCodePair(-1, 1203));
        rewardedEvents.put(AdUnitEvent.AD_STARTED, new EventCodePair(-1, 1204));
        rewardedEvents.put(AdUnitEvent.AD_ENDED, new EventCodePair(-1, 1205));
        rewardedEvents.put(AdUnitEvent.AD_CLICKED, new EventCodePair(-1, 1006));
        rewardedEvents.put(AdUnitEvent.AD_REWARDED, new EventCodePair(-1, 1010));
        // Availability changes have separate codes per direction and per source: TRUE gives 1111
        // for MEDIATION and 1207 for PROVIDER.
        rewardedEvents.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_TRUE, new EventCodePair(1111, 1207));
        rewardedEvents.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_FALSE, new EventCodePair(1112, 1208));
        rewardedEvents.put(AdUnitEvent.LOAD_AD, new EventCodePair(1000, 1001));
        rewardedEvents.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCodePair(1003, 1002));
        // LOAD_AD_FAILED appears only in this table, and only in the provider slot.
        rewardedEvents.put(AdUnitEvent.LOAD_AD_FAILED, new EventCodePair(-1, 1200));
        rewardedEvents.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCodePair(1220, 1212));
        rewardedEvents.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCodePair(-1, 1213));
        rewardedEvents.put(AdUnitEvent.SHOW_AD, new EventCodePair(1100, 1201));
        rewardedEvents.put(AdUnitEvent.SHOW_AD_CHANCE, new EventCodePair(-1, 1209));
        rewardedEvents.put(AdUnitEvent.SHOW_AD_FAILED, new EventCodePair(1113, 1202));
        rewardedEvents.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCodePair(1303, -1));
        rewardedEvents.put(AdUnitEvent.COLLECT_TOKEN, new EventCodePair(1320, -1));
        rewardedEvents.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCodePair(1321, -1));
        rewardedEvents.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCodePair(1322, -1));
        rewardedEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCodePair(1020, -1));
        // Unlike the interstitial table, here the instance token outcomes have equal codes in both
        // slots, so both sources report them.
        rewardedEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCodePair(1021, 1021));
        rewardedEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCodePair(1022, 1022));
        rewardedEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCodePair(1023, 1023));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodePair(81040, 81040));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodePair(81041, 81041));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodePair(81050, 81050));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodePair(81051, 81051));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodePair(81060, 81060));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodePair(81061, 81061));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodePair(81070, 81070));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodePair(81071, 81071));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCodePair(81074, 81074));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCodePair(81075, 81075));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodePair(81073, 81073));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_LOAD_FAILED, new EventCodePair(81001, 81001));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCodePair(81072, 81072));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodePair(88001, 88001));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOTING_WATERFALL_OVERHEAD, new EventCodePair(81318, 81318));
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodePair(81317, -1));
        // TROUBLESHOOT_AD_EXPIRED, TROUBLESHOOT_LOAD_FAILED and TROUBLESHOOTING_WATERFALL_OVERHEAD
        // exist only in this table.
        rewardedEvents.put(AdUnitEvent.TROUBLESHOOT_AD_EXPIRED, new EventCodePair(81323, 81323));

        bannerEvents = new HashMap<>();
        bannerEvents.put(AdUnitEvent.INIT_STARTED, new EventCodePair(83312, -1));
        bannerEvents.put(AdUnitEvent.INIT_ENDED, new EventCodePair(83313, -1));
        bannerEvents.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCodePair(3400, -1));
        bannerEvents.put(AdUnitEvent.AUCTION_REQUEST, new EventCodePair(3500, -1));
        bannerEvents.put(AdUnitEvent.AUCTION_SUCCESS, new EventCodePair(3502, -1));
        bannerEvents.put(AdUnitEvent.AUCTION_FAILED, new EventCodePair(3501, -1));
        bannerEvents.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCodePair(3510, -1));
        bannerEvents.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCodePair(3511, -1));
        bannerEvents.put(AdUnitEvent.INIT_SUCCESS, new EventCodePair(-1, -1));
        bannerEvents.put(AdUnitEvent.INIT_FAILED, new EventCodePair(-1, -1));
        bannerEvents.put(AdUnitEvent.AD_OPENED, new EventCodePair(3119, 3009));
        bannerEvents.put(AdUnitEvent.AD_CLICKED, new EventCodePair(3112, 3008));
        bannerEvents.put(AdUnitEvent.LOAD_AD, new EventCodePair(3001, 3002));
        // Each RELOAD_* event has its own pair, separate from its LOAD_* counterpart, so a reload
        // reports different codes from a first load.
        bannerEvents.put(AdUnitEvent.RELOAD_AD, new EventCodePair(3011, 3012));
        bannerEvents.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCodePair(3110, 3005));
        bannerEvents.put(AdUnitEvent.RELOAD_AD_SUCCESS, new EventCodePair(3116, 3015));
        bannerEvents.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCodePair(3111, 3300));
        bannerEvents.put(AdUnitEvent.RELOAD_AD_FAILED_WITH_REASON, new EventCodePair(3201, 3301));
        bannerEvents.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCodePair(-1, 3306));
        bannerEvents.put(AdUnitEvent.RELOAD_AD_NO_FILL, new EventCodePair(-1, 3307));
        bannerEvents.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCodePair(3506, -1));
        bannerEvents.put(AdUnitEvent.COLLECT_TOKEN, new EventCodePair(3520, -1));
        bannerEvents.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCodePair(3521, -1));
        bannerEvents.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCodePair(3522, -1));
        bannerEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCodePair(3020, -1));
        bannerEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCodePair(3021, 3021));
        bannerEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCodePair(3022, 3022));
        bannerEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCodePair(3023, 3023));
        bannerEvents.put(AdUnitEvent.DESTROY_AD, new EventCodePair(3100, 3305));
        // SKIP_RELOAD_AD is mediation-only, so a PROVIDER banner reporter drops it.
        bannerEvents.put(AdUnitEvent.SKIP_RELOAD_AD, new EventCodePair(3200, -1));
        bannerEvents.put(AdUnitEvent.AD_LEFT_APPLICATION, new EventCodePair(3115, 3304));
        bannerEvents.put(AdUnitEvent.AD_PRESENT_SCREEN, new EventCodePair(3113, 3302));
        bannerEvents.put(AdUnitEvent.AD_DISMISS_SCREEN, new EventCodePair(3114, 3303));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodePair(83040, 83040));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodePair(83041, 83041));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodePair(83050, 83050));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodePair(83051, 83051));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodePair(83060, 83060));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodePair(83061, 83061));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodePair(83070, 83070));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodePair(83071, 83071));
        // The unexpected reload-success and reload-failed entries replace the unexpected
        // show-failed and closed entries that the interstitial and rewarded tables have.
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_SUCCESS, new EventCodePair(83074, 83074));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_FAILED, new EventCodePair(83075, 83075));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodePair(83073, 83073));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED, new EventCodePair(83076, 83076));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCodePair(83072, 83072));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodePair(88001, 88001));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCodePair(88002, 88002));
        bannerEvents.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodePair(83317, -1));

        nativeEvents = new HashMap<>();
        nativeEvents.put(AdUnitEvent.INIT_STARTED, new EventCodePair(84312, -1));
        nativeEvents.put(AdUnitEvent.INIT_ENDED, new EventCodePair(84313, -1));
        nativeEvents.put(AdUnitEvent.PLACEMENT_CAPPED, new EventCodePair(4400, -1));
        nativeEvents.put(AdUnitEvent.AUCTION_REQUEST, new EventCodePair(4500, -1));
        nativeEvents.put(AdUnitEvent.AUCTION_SUCCESS, new EventCodePair(4502, -1));
        nativeEvents.put(AdUnitEvent.AUCTION_FAILED, new EventCodePair(4501, -1));
        nativeEvents.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventCodePair(4510, -1));
        nativeEvents.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventCodePair(4511, -1));
        nativeEvents.put(AdUnitEvent.INIT_SUCCESS, new EventCodePair(-1, -1));
        nativeEvents.put(AdUnitEvent.INIT_FAILED, new EventCodePair(-1, -1));
        nativeEvents.put(AdUnitEvent.AD_OPENED, new EventCodePair(4119, 4009));
        nativeEvents.put(AdUnitEvent.AD_CLICKED, new EventCodePair(4112, 4008));
        nativeEvents.put(AdUnitEvent.LOAD_AD, new EventCodePair(4001, 4002));
        nativeEvents.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventCodePair(4110, 4005));
        nativeEvents.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventCodePair(4111, 4300));
        // Unlike the banner table, this one has no RELOAD_* entries, so reload events for native
        // ads are dropped.
        nativeEvents.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventCodePair(-1, 4306));

        nativeEvents.put(AdUnitEvent.AD_UNIT_CAPPED, new EventCodePair(4506, -1));
        nativeEvents.put(AdUnitEvent.COLLECT_TOKEN, new EventCodePair(4520, -1));
        nativeEvents.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new EventCodePair(4521, -1));
        nativeEvents.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new EventCodePair(4522, -1));
        nativeEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new EventCodePair(4020, -1));
        nativeEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new EventCodePair(4021, 4021));
        nativeEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new EventCodePair(4022, 4022));
        nativeEvents.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new EventCodePair(4023, 4023));
        // DESTROY_AD exists only here and in the banner table, with a code for each source.
        nativeEvents.put(AdUnitEvent.DESTROY_AD, new EventCodePair(4100, 4305));

        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodePair(84040, 84040));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodePair(84041, 84041));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodePair(84050, 84050));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodePair(84051, 84051));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodePair(84060, 84060));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodePair(84061, 84061));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodePair(84070, 84070));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodePair(84071, 84071));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodePair(84073, 84073));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED, new EventCodePair(84076, 84076));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventCodePair(84072, 84072));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodePair(88001, 88001));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCodePair(88002, 88002));
        nativeEvents.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodePair(84317, -1));

        // Built last, once all four tables are filled, so any table lookup these objects make
        // through the reporter finds them complete.
        interstitialHandler = new InterstitialAdUnitHandler(this);
        rewardedHandler = new RewardedAdUnitHandler(this);
        bannerHandler = new BannerAdUnitHandler(this);
        nativeHandler = new NativeAdUnitHandler(this);
        adUnitHelper = new AdUnitHelper(this);
        adUnitTracker = new AdUnitTracker(this);
    }

    /**
     * Reports one event for this reporter's ad unit and source. data may be null or empty, and
     * timestamp is stored as given. Nothing reaches the manager when the event has no usable code.
     */
    public final void reportEvent(final AdUnitEvent adUnitEvent, final HashMap<String, Object> data,
                                  final long timestamp) {
        // -1 marks an event that is not reported for this ad unit and source
        int code = -1;
        // Any exception thrown during the lookup is caught and its stack trace printed. code then
        // stays -1, and the check below drops the event.
        try {
            // At most one branch matches. An ad unit outside these four skips every lookup and
            // keeps code at -1.
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(adUnit)) {
                // containsKey makes sure get returns a pair. For example, an INTERSTITIAL reporter
                // with PROVIDER source and SHOW_AD gets 2201.
                if (initEvents.containsKey(adUnitEvent)) {
                    code = initEvents.get(adUnitEvent).getCodeFor(source);
                }
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(adUnit)) {
                if (rewardedEvents.containsKey(adUnitEvent)) {
                    code = rewardedEvents.get(adUnitEvent).getCodeFor(source);
                }
            } else if (IronSource.AD_UNIT.BANNER.equals(adUnit)) {
                if (bannerEvents.containsKey(adUnitEvent)) {
                    code = bannerEvents.get(adUnitEvent).getCodeFor(source);
                }
            } else if (IronSource.AD_UNIT.NATIVE_AD.equals(adUnit)) {
                if (nativeEvents.containsKey(adUnitEvent)) {
                    code = nativeEvents.get(adUnitEvent).getCodeFor(source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a MEDIATION reporter for INTERSTITIAL that receives SESSION_CAPPED gets -1
        // from (-1, 2401). It returns here without asking the data provider or calling the
        // manager.
        if (-1 == code) {
            return;
        }

        // A new map on each call, so the caller's map and the provider's result are only read,
        // never modified.
        HashMap<String, Object> eventData = new HashMap<>();

        // Provider fields go in first so that the caller's data, merged next, can override them.
        if (null != this.dataProvider) {
            eventData.putAll(this.dataProvider.getData(adUnitEvent));
        }
        // Caller data is merged second, so on a shared key the caller's value wins: provider "x"
        // -> 1 and caller "x" -> 2 yield "x" -> 2.
        if (data != null && !data.isEmpty()) {
            eventData.putAll(data);
        }
        // The merged map becomes the JSON payload. The code is the one chosen above, and the
        // timestamp is the caller's rather than the current time.
        EventData event = new EventData(code, timestamp, new JSONObject(eventData));
        // Delivery is left to the manager picked in the constructor, so rewarded and offerwall
        // events go to a different manager than interstitial, banner and native events.
        eventManager.report(event);
    }

}
