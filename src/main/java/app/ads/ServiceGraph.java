/*
 * Wires the ad object graph in one constructor. Platform inputs from ModuleConfig, module
 * factories from interval, the SignalsService key and the request module activity are threaded
 * through chains of factories, and each factory takes objects built before it. Long-lived nodes
 * are wrapped with CachedProvider.of and kept in fields, while single-use factories stay local and
 * live on only inside the factories that capture them. The chains meet in three bundles: event
 * listeners for eventProvider, a 37-provider signal set for the signal collector, and a list
 * bundle for listProvider. ServiceFactory joins these, and getServices and getSettings read the
 * final service and settings providers.
 */
package app.ads;

import api.ServiceBundle;
import client.BoundFactory;
import common.CommonListeners;
import common.ExecutorDefaults;
import defaults.SdkDefaults;
import di.AdModule;
import di.BaseComponent;
import di.CompositeFactory;
import di.ModuleClockFactory;
import di.ModuleContextFactory;
import di.ModuleRewardFactory;
import di.StoreModuleFactory;
import java.util.List;
import render.RenderDefaults;
import shared.Defaults;

public final class ServiceGraph extends BaseComponent {
    /**
     * All 31 fields are assigned once in the constructor, each to the result of CachedProvider.of.
     * Several are handed to more than one factory, so those consumers share the same provider
     * object.
     */
    public final ValueProvider adRequestProvider;
    public final ValueProvider adsProvider;
    public final ValueProvider bannerProvider;
    public final ValueProvider cacheProvider;
    public final ValueProvider clockProvider;
    /**
     * configSource comes from the scheduler and only feeds sessionSignals; it is separate from
     * configProvider, which feeds the signal pipeline.
     */
    public final ValueProvider configSource;
    public final ValueProvider configProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider cookieProvider;
    public final ValueProvider eventProvider;
    public final ValueProvider flagsProvider;
    public final ValueProvider interstitialProvider;
    public final ValueProvider listProvider;
    public final ValueProvider loaderProvider;
    public final ValueProvider logProvider;
    public final ValueProvider nativeProvider;
    public final ValueProvider networkProvider;
    public final ValueProvider pingProvider;
    public final ValueProvider pipelineProvider;
    public final ValueProvider rendererProvider;
    public final ValueProvider rewardProvider;
    public final ValueProvider sdkInfoProvider;
    public final ValueProvider sdkProvider;
    public final ValueProvider serviceProvider;
    public final ValueProvider sessionProvider;
    public final ValueProvider settingsProvider;
    public final ValueProvider signalsProvider;
    public final ValueProvider sourceProvider;
    public final ValueProvider storeProvider;
    public final ValueProvider timerProvider;
    public final ValueProvider userProvider;

    /**
     * interval supplies the context, clock and reward module factories, key reaches only the
     * SignalsFactory used for events, and activity feeds the request config, source and request
     * info. Every dependency is built before the factory that takes it, so a line cannot move
     * above one of its inputs.
     */
    public ServiceGraph(ModuleConfig config, AdModule interval, SignalsService key, RequestModule activity) {
        // context is the same object as config.context, which the other factories read directly.
        ContextProvider context = config.context;
        ContextInfoFactory contextInfo = new ContextInfoFactory(context);
        contextProvider = CachedProvider.of(new ModuleContextFactory(0, interval));
        // sdkProvider is shared by configProvider, bannerProvider, sdkSession and ServiceFactory.
        this.sdkProvider = CachedProvider.of(SdkDefaults.SDK);
        // configProvider needs contextProvider and sdkProvider, which is why both are created
        // first.
        configProvider = CachedProvider.of(
                new ConfigFactory(
                        config.context,
                        contextInfo,
                        config.timeSource,
                        contextProvider,
                        this.sdkProvider));
        signalsProvider = CachedProvider.of(Defaults.SIGNALS);
        this.rendererProvider = CachedProvider.of(RenderDefaults.RENDERER);
        int mapSizeHint = ProviderMap.sizeHint;
        // The argument 2 matches the two entries put below, so keep them in step if an entry is
        // added.
        ProviderMapBuilder signalMapBuilder = new ProviderMapBuilder(2);
        signalMapBuilder.put(SignalType.SIGNALS, signalsProvider);
        signalMapBuilder.put(SignalType.RENDERER, this.rendererProvider);
        ProviderMap signalMap = signalMapBuilder.build();
        // The pipeline takes configProvider and both map entries. It is then wrapped in a
        // TaskFactory with the background executor, and the result, pipelineProvider, later joins
        // the event collections.
        SignalPipelineFactory signalPipeline = new SignalPipelineFactory(configProvider, signalMap);
        // Most factories below receive this same background executor object.
        ExecutorProvider executor = ExecutorDefaults.BACKGROUND;
        pipelineProvider = CachedProvider.of(new TaskFactory(executor, signalPipeline, 4));
        // A single RequestConfigFactory instance is shared by the network, ad request, user,
        // adapter, flags, settings and session signals factories, many signal-set factories, and
        // ServiceFactory.
        RequestConfigFactory requestConfig = new RequestConfigFactory(activity);
        networkProvider = CachedProvider.of(new RequestBoundFactory(requestConfig, 5));
        this.clockProvider = CachedProvider.of(new ModuleClockFactory(0, interval));
        // The ad request provider depends on networkProvider and clockProvider, so it must follow
        // both.
        adRequestProvider = CachedProvider.of(new AdRequestFactory(
                config.userAgent, config.packageInfo, requestConfig, networkProvider, this.clockProvider, 1));
        int setSizeHint = ItemBundle.sizeHint;
        // Interstitial listeners hold two single providers, click then impression, and no
        // collections; the presize arguments 2 and 0 match the adds.
        List interstitialProviders = Defaults.presizedList(2);
        List interstitialCollections = Defaults.presizedList(0);
        interstitialProviders.add(DefaultListeners.CLICK);
        interstitialProviders.add(CommonListeners.IMPRESSION);
        ItemBundle interstitialListeners = new ItemBundle(interstitialProviders, interstitialCollections);
        interstitialProvider = CachedProvider.of(new InterstitialFactory(
                adRequestProvider,
                interstitialListeners,
                config.appSettings, 0));
        // Native listeners hold one provider and no collections.
        List nativeProviders = Defaults.presizedList(1);
        List nativeCollections = Defaults.presizedList(0);
        nativeProviders.add(Defaults.LISTENER);
        ItemBundle nativeListeners = new ItemBundle(nativeProviders, nativeCollections);
        // bannerProvider is created before nativeProvider because NativeFactory takes it.
        this.bannerProvider = CachedProvider.of(new BannerFactory(this.sdkProvider, 3));
        nativeProvider = CachedProvider.of(new NativeFactory(
                nativeListeners,
                this.bannerProvider,
                4));
        // The loader combines the interstitial and native providers with the background executor,
        // and it becomes the first event provider.
        loaderProvider = CachedProvider.of(new LoaderFactory(interstitialProvider, executor, nativeProvider, 3));
        this.pingProvider = CachedProvider.of(new PingFactory(config.pingSender, config.sdkVersion, 2));
        // signals pairs the key with pingProvider and becomes the second event collection.
        SignalsFactory signals = new SignalsFactory(key, this.pingProvider);
        this.timerProvider = CachedProvider.of(RenderDefaults.TIMER);
        // The storage chain runs from access on the context, to a reader over config.storage, to a
        // writer that also takes the client settings, to the cache with the timer. That cache is
        // wrapped with the executor as cacheProvider.
        StorageAccessFactory storageAccess = new StorageAccessFactory(config.context);
        StorageReaderFactory storageReader = new StorageReaderFactory(storageAccess, config.storage);
        StorageWriterFactory storageWriter = new StorageWriterFactory(storageReader, config.clientSettings);
        CacheFactory cache = new CacheFactory(this.timerProvider, storageWriter);
        this.cacheProvider = CachedProvider.of(new CacheBoundFactory(cache, executor, 7));
        // In the event bundle, the providers list receives loaderProvider then cacheProvider, and
        // the collections list receives pipelineProvider then signals. The adds interleave, but
        // only the order within each list carries into the ItemBundle.
        List eventProviders = Defaults.presizedList(2);
        List eventCollections = Defaults.presizedList(2);
        eventCollections.add(pipelineProvider);
        eventProviders.add(loaderProvider);
        eventCollections.add(signals);
        eventProviders.add(this.cacheProvider);
        ItemBundle eventListeners = new ItemBundle(eventProviders, eventCollections);
        EventListenerFactory eventListener = new EventListenerFactory(eventListeners);
        // eventProvider gets both the background and UI executors and is reused by
        // sessionProvider, ServiceFactory and serviceProvider.
        this.eventProvider = CachedProvider.of(new EventFactory(executor, config.uiExecutor, eventListener, 5));
        // In the store chain, the context wrapper, privacy settings and device info feed a
        // StoreFactory built with the UI executor. Its module factory is joined into
        // serviceProvider at the end.
        ContextWrapperFactory contextWrapper = new ContextWrapperFactory(config.context);
        PrivacyFactory privacy = new PrivacyFactory(config.privacySettings);
        DeviceInfoFactory deviceInfo = new DeviceInfoFactory(
                config.context, config.appInfo, privacy, config.deviceInfo, config.clock);
        StoreFactory store = new StoreFactory(config.uiExecutor, contextWrapper, deviceInfo);
        StoreModuleFactory storeModule = new StoreModuleFactory(store);
        // sourceProvider is also read by the source listener, storeProvider, sessionProvider,
        // sourcePing, sessionSignals and boundSignals.
        sourceProvider = CachedProvider.of(new SourceFactory(activity, config.context, 1));
        SourceListenerFactory sourceListener = new SourceListenerFactory(sourceProvider);
        // storeProvider takes sourceProvider both directly and through sourceListener, which wraps
        // the same provider.
        this.storeProvider = CachedProvider.of(new StoreBoundFactory(sourceProvider, sourceListener, 2));
        this.sessionProvider = CachedProvider.of(new SessionFactory(this.eventProvider, sourceProvider, 8));
        // version, built from this banner factory and the UI executor, is the only collection in
        // the signal set.
        BannerFactory executorBanner = new BannerFactory(executor, 5);
        VersionFactory version = new VersionFactory(executorBanner, config.uiExecutor, 5);
        // Each of user, cookie and cookieListener wraps the one before it, and the adapter below
        // takes both cookieProvider and its listener.
        this.userProvider = CachedProvider.of(new UserFactory(config.appSettings, config.packageInfo, requestConfig, 2));
        this.cookieProvider = CachedProvider.of(new CookieFactory(config.appSettings, this.userProvider, 1));
        CookieListenerFactory cookieListener = new CookieListenerFactory(this.cookieProvider);
        // logProvider is a separate NativeFactory built from context and packageInfo, distinct
        // from nativeProvider.
        this.logProvider = CachedProvider.of(new NativeFactory(config.context, config.packageInfo, 6));
        AdapterFactory adapter = new AdapterFactory(
                config.context,
                cookieListener,
                config.webView,
                this.cookieProvider,
                this.logProvider,
                requestConfig,
                adRequestProvider,
                config.adLoader);
        // From here to the signal set, most locals are built only to be added to signalSetBuilder.
        // config.eventHandlers is both passed to eventFlags and added to the set on its own.
        FlagsFactory eventFlags = new FlagsFactory(
                config.eventHandlers, requestConfig, config.context, config.networkState, 3);
        SettingsListenerFactory settingsListener = new SettingsListenerFactory(config.appSettings, requestConfig, 4);
        // rewardProvider feeds both rewardInterstitial and rewardBanner.
        this.rewardProvider = CachedProvider.of(new ModuleRewardFactory(0, interval));
        InterstitialFactory rewardInterstitial = new InterstitialFactory(executor, config.context, this.rewardProvider, 1);
        LocaleFactory locale = new LocaleFactory(executor, config.scheduler, config.cookieStore, config.locale, 3);
        PingFactory sourcePing = new PingFactory(sourceProvider, executor, 4);
        BannerFactory rewardBanner = new BannerFactory(this.rewardProvider, 4);
        RequestInfoFactory requestInfo = new RequestInfoFactory(activity);
        // Several factory classes are built more than once with different argument lists and
        // trailing numbers, such as BoundFactory with 6, 5, 4 and 2. Each construction is a
        // separate object, so editing one leaves the others unchanged.
        BoundFactory requestInfoBound = new BoundFactory(requestInfo, 6);
        NetworkFactory network = new NetworkFactory(config.context, executor, 5);
        SignalsFactory sourceSignals = new SignalsFactory(sourceListener, this.storeProvider, config.context, 5);
        // Two separate InstanceProvider objects wrap null, one here for instanceBound and one
        // below for instanceWrapper.
        InstanceProvider emptyInstance = InstanceProvider.of(null);
        InstanceBoundFactory instanceBound = new InstanceBoundFactory(emptyInstance, 5);
        RequestParamsFactory requestParams = new RequestParamsFactory(
                requestConfig, config.timeSource, config.packageInfo);
        ContextBoundFactory contextBound = new ContextBoundFactory(executor, config.context, 3);
        this.sdkInfoProvider = CachedProvider.of(new CompositeFactory(config.consent, config.context, executor, 2));
        // The signal set receives sdkInfoProvider through this cache-bound wrapper rather than
        // directly.
        CacheBoundFactory sdkInfoCache = new CacheBoundFactory(this.sdkInfoProvider, executor, 8);
        VersionInfoFactory versionInfo = new VersionInfoFactory(
                executor, config.context, config.timeSource, config.versionInfo, 1);
        VersionFactory contextVersion = new VersionFactory(executor, config.context, 6);
        BannerFactory secondExecutorBanner = new BannerFactory(executor, 6);
        PreferencesFactory preferences = new PreferencesFactory(config.preferences, config.context);
        BoundFactory executorBound = new BoundFactory(executor, 5);
        AdIdFactory adId = new AdIdFactory(config.adId, 3);
        CacheBoundFactory networkCache = new CacheBoundFactory(executor, config.networkState, 9);
        // configSource is created just before sessionSignals, its only consumer in this
        // constructor.
        configSource = CachedProvider.of(new SchedulerFactory(config.scheduler, 4));
        SessionSignalsFactory sessionSignals = new SessionSignalsFactory(
                config.uiExecutor,
                this.clockProvider,
                config.session,
                sourceProvider,
                requestConfig,
                configSource,
                config.scheduler,
                config.eventLog);
        ExecutorContextFactory executorContext = new ExecutorContextFactory(executor, config.context, 2);
        InstanceProvider emptyWrappedInstance = InstanceProvider.of(null);
        InstanceWrapperFactory instanceWrapper = new InstanceWrapperFactory(emptyWrappedInstance, 5);
        // sdkSession is a second SessionFactory, built over the sdk and network providers, and is
        // distinct from sessionProvider.
        SessionFactory sdkSession = new SessionFactory(this.sdkProvider, networkProvider, 10);
        DisplayFactory display = new DisplayFactory(executor, config.display, requestConfig, this.clockProvider, 1);
        StoreBoundFactory audio = new StoreBoundFactory(executor, config.audio, 3);
        SignalsBoundFactory boundSignals = new SignalsBoundFactory(
                executor, config.uiExecutor, this.clockProvider, sourceProvider, requestConfig, config.sdkVersion, 1);
        NativeFactory requestNative = new NativeFactory(executor, requestConfig, 5);
        FlagsFactory contextFlags = new FlagsFactory(
                config.context, config.networkState, config.uiExecutor, executor, 4);
        CompositeFactory battery = new CompositeFactory(executor, requestConfig, config.battery, 3);
        RequestBoundFactory contextRequest = new RequestBoundFactory(config.context, 6);
        TimeSignalsFactory timeSignals = new TimeSignalsFactory(
                config.context, executor, requestConfig, config.timeSource, 1);
        BoundFactory secondExecutorBound = new BoundFactory(executor, 4);
        // contextSignals is not added to the set itself; it reaches the set through clientSignals.
        ContextSignalsFactory contextSignals = new ContextSignalsFactory(config.context);
        ClientSignalsFactory clientSignals = new ClientSignalsFactory(
                config.clientSettings, config.context, executor, config.uiExecutor, contextSignals, requestConfig, 1);
        // 37 single providers and one collection provider
        SetBuilder signalSetBuilder = new SetBuilder(37, 1);
        // Adding or removing a signal below means updating the SetBuilder counts to match. Besides
        // the locals built above, config.eventHandlers and config.memory are added directly.
        signalSetBuilder.addCollection(version);
        signalSetBuilder.addProvider(adapter);
        signalSetBuilder.addProvider(eventFlags);
        signalSetBuilder.addProvider(settingsListener);
        signalSetBuilder.addProvider(rewardInterstitial);
        signalSetBuilder.addProvider(locale);
        signalSetBuilder.addProvider(sourcePing);
        signalSetBuilder.addProvider(rewardBanner);
        signalSetBuilder.addProvider(requestInfoBound);
        signalSetBuilder.addProvider(network);
        signalSetBuilder.addProvider(sourceSignals);
        signalSetBuilder.addProvider(instanceBound);
        signalSetBuilder.addProvider(requestParams);
        signalSetBuilder.addProvider(contextBound);
        signalSetBuilder.addProvider(sdkInfoCache);
        signalSetBuilder.addProvider(versionInfo);
        signalSetBuilder.addProvider(config.eventHandlers);
        signalSetBuilder.addProvider(contextVersion);
        signalSetBuilder.addProvider(config.memory);
        signalSetBuilder.addProvider(secondExecutorBanner);
        signalSetBuilder.addProvider(preferences);
        signalSetBuilder.addProvider(executorBound);
        signalSetBuilder.addProvider(adId);
        signalSetBuilder.addProvider(networkCache);
        signalSetBuilder.addProvider(sessionSignals);
        signalSetBuilder.addProvider(executorContext);
        signalSetBuilder.addProvider(instanceWrapper);
        signalSetBuilder.addProvider(sdkSession);
        signalSetBuilder.addProvider(display);
        signalSetBuilder.addProvider(audio);
        signalSetBuilder.addProvider(boundSignals);
        signalSetBuilder.addProvider(requestNative);
        signalSetBuilder.addProvider(contextFlags);
        signalSetBuilder.addProvider(battery);
        signalSetBuilder.addProvider(contextRequest);
        signalSetBuilder.addProvider(timeSignals);
        signalSetBuilder.addProvider(secondExecutorBound);
        signalSetBuilder.addProvider(clientSignals);
        // signalSet goes only into the signal collector, alongside settingsProvider and
        // config.metrics.
        ItemBundle signalSet = signalSetBuilder.build();
        // settingsProvider is built from config.clock and is also what getSettings reads.
        settingsProvider = CachedProvider.of(new SettingsFactory(config.clock, 3));
        SignalCollectorFactory signalCollector = new SignalCollectorFactory(
                config.context, signalSet, settingsProvider, config.metrics);
        // In the flags chain, flagsProvider feeds adsProvider, which is the single collection in
        // listBundle. The presize arguments 0 and 1 match the adds, and listBundle feeds
        // listProvider.
        flagsProvider = CachedProvider.of(new FlagsFactory(
                config.appSettings, config.adLoader, requestConfig, networkProvider, 0));
        adsProvider = CachedProvider.of(new BoundFactory(flagsProvider, 2));
        List listProviders = Defaults.presizedList(0);
        List listCollections = Defaults.presizedList(1);
        listCollections.add(adsProvider);
        ItemBundle listBundle = new ItemBundle(listProviders, listCollections);
        listProvider = CachedProvider.of(new ListFactory(listBundle, 2));
        // ServiceFactory gathers the event, store and session providers, the signal collector and
        // listProvider, among other inputs.
        ServiceFactory service = new ServiceFactory(
                this.eventProvider,
                config.timeSource,
                sourceListener,
                contextInfo,
                this.storeProvider,
                this.sessionProvider,
                config.clientSettings,
                this.sdkProvider,
                signalCollector,
                requestConfig,
                listProvider);
        // serviceProvider joins the event provider, the store module and the service, and
        // getServices returns its value.
        serviceProvider = CachedProvider.of(new CompositeFactory(
                this.eventProvider,
                storeModule,
                service,
                0));
    }

    @Override
    public final ServiceBundle getServices() {
        // Casts whatever serviceProvider yields to ServiceBundle, throwing ClassCastException if
        // it is another type.
        return (ServiceBundle) serviceProvider.get();
    }

    @Override
    public final AdSettings getSettings() {
        // Casts the settings provider's value to AdSettings; that value comes from the
        // SettingsFactory built over config.clock.
        return (AdSettings) settingsProvider.get();
    }
}
