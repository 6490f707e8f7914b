/*
 * Builds and holds the object graph for one scope. The constructor takes a parent ModuleConfig,
 * several modules, the Settings, the AppContext and two extra inputs that may be null. It creates
 * each factory in dependency order, so each one receives only fields and locals created above it.
 * Many of the objects come together in CoordinatorFactory, SourceHolder and BootstrapFactory. The
 * overriding accessors resolve those three providers and cast the result, or read settings and
 * appContext directly. Most factories share the same parentComponent, contextHolder, timeSource
 * and environment.
 */
package app.ads;

import app.background.BackgroundDefaults;
import app.base.BaseDefaults;
import app.bindings.IndexedBinding;
import app.client.ClientDefaults;
import app.common.CommonChecks;
import app.common.CommonDefaults;
import app.core.CoreModule;
import app.factories.KeyedFactory;
import app.factories.ProviderAdapter;
import app.factories.SettingsGate;
import app.factories.SettingsSource;
import app.runtime.RuntimeDefaults;
import app.sdk.SdkModule;
import java.util.List;

/**
 * Generated dependency graph for one scope. Every factory and provider is
 * wired up front in the constructor; the accessor methods only resolve them.
 */
public final class AppComponent2 extends ComponentBase {
    /**
     * Set by a field initializer, which runs before the constructor body, so it already holds this
     * component when the constructor wraps it in InstanceProvider.of for the renderer factories.
     * createChild passes it on to every child.
     */
    public final AppComponent2 selfComponent = this;
    /**
     * Source of almost every config, context, clock and executor the constructor reads. It is read
     * both directly (parent.x) and through ModuleConfig's static xOf accessors.
     */
    public final ModuleConfig parentComponent;
    public final AppContext appContext;
    public final Settings settings;
    public final ContextHolder contextHolder;
    public final Provider2 executorProvider;
    public final Provider2 contextWrapperProvider;
    public final Provider2 schedulerProvider;
    public final ScheduledRunner scheduledExecutor;
    public final TimerHelper timerHelper;
    public final Provider2 serviceKeyProvider;
    public final Provider2 networkProvider;
    /**
     * Stored in a field here and also put into the signal map under SignalKind.SIGNALS.
     */
    public final Provider2 signalsProvider;
    public final Provider2 rendererProvider;
    public final Provider2 configProvider;
    public final Provider2 requestProvider;
    public final Provider2 cacheProvider;
    public final Provider2 topicsProvider;
    public final Provider2 sourceProvider;
    public final Provider2 utilsProvider;
    public final Provider2 dataProvider;
    /**
     * Kept as a field because two consumers need the same instance: StorageEvents in the adapter
     * chain and, later, StorageLoader.
     */
    public final StorageSource storageSource;
    public final Provider2 adapterProvider;
    public final Provider2 eventProvider;
    public final Provider2 flagsProvider;
    /**
     * The same instance is also registered under "contentUrlOptedOutSetting" in the inspector
     * setting map.
     */
    public final Provider2 settingsProvider;
    /**
     * This is the only provider in the constructor wrapped with OnceProvider instead of
     * CachingProvider. It is also registered under "setPrivacyPreservingApiConsent".
     */
    public final Provider2 privacyProvider;
    /**
     * Shared by the topics CacheFactory and by ExecutorBinding in the large handler set.
     */
    public final CookieHelper cookieHelper;
    public final InspectorSettings inspectorSettings;
    public final Provider2 networkConfigProvider;
    public final Provider2 adProvider;
    public final Provider2 viewProvider;
    public final Dispatcher dispatcher;
    public final Provider2 pageProvider;
    public final Provider2 mapperProvider;
    public final Provider2 inspectorProvider;
    public final Provider2 loaderProvider;
    /**
     * Combines inspectorProvider, timeSource and loaderProvider, and is one of the five single
     * entries of the set behind metaProvider.
     */
    public final Provider2 loaderCache;
    /**
     * Added with addAll rather than add to the metaProvider set, so the set receives it as a
     * collection entry.
     */
    public final ShutdownHook shutdownHook;
    public final SandboxFactory sandboxProvider;
    public final Provider2 webViewProvider;
    public final PageBuilder bufferProvider;
    public final ListenerRegistry listenerRegistry;
    public final Provider2 routeProvider;
    public final Provider2 stateProvider;
    public final ProviderWrapper bridgeFactory;
    public final Provider2 backoffProvider;
    public final Provider2 tokenProvider;
    /**
     * Wraps tokenProvider. UploadManager and SignalFactory receive this holder instead of the raw
     * provider.
     */
    public final TokenHolder tokenHolder;
    public final UploadManager uploadManager;
    public final Combiner dispatchProvider;
    public final HookHolder hookProvider;
    public final Provider2 handlerProvider;
    public final Provider2 timeProvider;
    public final Provider2 pollerProvider;
    public final Provider2 resolverProvider;
    public final Provider2 urlProvider;
    /**
     * Receives eleven dependencies, including handlerGroup and urlProvider. StorageLoader and the
     * coordinator both consume it, so it must exist before both.
     */
    public final RendererRegistry rendererRegistry;
    public final Provider2 pingProvider;
    public final Provider2 proxyProvider;
    public final Provider2 metaProvider;
    public final Provider2 threadProvider;
    public final Provider2 adSignalProvider;
    public final Provider2 extractorProvider;
    public final Provider2 bundleProvider;
    public final Provider2 factoryProvider;
    public final Provider2 keyProvider;
    public final Provider2 validatorProvider;
    public final Provider2 queueProvider;
    public final Provider2 reporterProvider;
    public final Provider2 routerProvider;
    /**
     * Built from the same inspectorProvider and loaderProvider pair as loaderCache and
     * loaderPairProvider.
     */
    public final Provider2 pipelineProvider;
    public final Provider2 monitorProvider;
    /**
     * Resolved by adLoader(). It is assigned late because CoordinatorFactory needs nearly every
     * subgraph built before it.
     */
    public final Provider2 coordinatorProvider;
    public final ProviderAdapter emitterAdapter;
    public final HandlerHolder callbackHolder;
    public final SourceHolder sourceHolder;
    public final SourceFactory sourceBinding;
    public final SettingsSource settingsSource;
    public final ContextBinding contextBinding;
    public final TokenBinding tokenBinding;
    public final Provider2 pageBuilderProvider;
    public final RequestFactory requestFactory;
    public final SettingsBinding settingsBinding;
    public final SettingsListener settingsListener;
    public final FlagsFactory flagsFactory;
    public final Provider2 pageStateProvider;
    public final WebViewFactory webViewFactory;
    public final SettingsCallback settingsCallback;
    public final EmptyCallback emptyCallback;
    public final SandboxFactory secondarySandbox;
    public final SettingsHandler settingsHandler;
    public final Provider2 overlayProvider;
    public final Provider2 pollerStateProvider;
    public final Provider2 pageRouteProvider;
    public final Provider2 loaderPairProvider;
    public final HttpFactory httpFactory;
    public final SettingsGate settingsGate;
    public final SettingsObserver settingsObserver;
    public final Provider2 pingStateProvider;
    public final Provider2 windowProvider;
    public final SettingsHandler primarySettingsHandler;
    public final NoOpListener noOpListener;
    public final SettingsMonitor settingsMonitor;
    public final Provider2 settingsSinkProvider;
    public final SettingsCallback secondaryCallback;
    public final EmptyCallback secondaryEmptyCallback;

    /**
     * Every reference must point at something already built. A final field that is read before the
     * line that assigns it is rejected by the Java compiler. A local that is read before its
     * declaration does not exist yet. So moving a line up past one of its dependencies breaks the
     * build, not the runtime.
     */
    public AppComponent2(ModuleConfig parentComponent, SdkModule sdkModule, ListenerModule listenerModule, PlatformModule platformModule, ListenerModule secondaryListenerModule, Settings settings, AppContext appContext, CoreModule coreModule, ExtraConfig extraConfig, ExtraOptions extraOptions) {
        this.parentComponent = parentComponent;
        this.appContext = appContext;
        this.settings = settings;
        // Built first. The scheduler, contextWrapperProvider, the webview, backoff, hook, poller,
        // renderer registry and many later factories take this same holder.
        this.contextHolder = new ContextHolder(appContext);
        Provider2 executionConfig = parentComponent.executionConfig;
        // The executor provider feeds ScheduledRunner, HandlerSet, the extractor, AppOpenLoader,
        // NetworkAdapterFactory and DisplayLoader. It is also the value returned by
        // executionContext().
        executorProvider = CachingProvider.wrap(new BootstrapFactory(executionConfig, 7));
        contextWrapperProvider = CachingProvider.wrap(new ContentFactory(this.contextHolder, 5));
        Provider2 schedulerConfig = parentComponent.schedulerConfig;
        DeviceInfo deviceInfo = parentComponent.deviceInfo;
        // A single environment constant is reused by the scheduler, ScheduledRunner, the one-entry
        // environment set, MediaPipeline, QueueFactory and ViewFactory.
        EnvironmentSource environment = RuntimeDefaults.ENVIRONMENT;
        schedulerProvider = CachingProvider.wrap(new SchedulerFactory(schedulerConfig, deviceInfo, this.contextHolder, contextWrapperProvider, environment, 1));
        InstanceProvider contextInstance = parentComponent.contextInstance;
        ContextSource contextSource = parentComponent.contextSource;
        ClockSource clockSource = parentComponent.clockSource;
        // The same time source is passed to dozens of factories below. Most handler-set entries
        // take it as their first argument.
        TimeSource timeSource = CommonChecks.TIME_SOURCE;
        // This local alias of schedulerProvider is passed to RequestFactory below. scheduler2 is
        // read from the same field for InspectorFactory and UploadManager.
        Provider2 scheduler = schedulerProvider;
        // The runner has no other consumer here except the coordinator at the end.
        scheduledExecutor = new ScheduledRunner(contextInstance, contextSource, clockSource, this.contextHolder, environment, executorProvider, scheduler);
        timerHelper = new TimerHelper(contextSource);
        this.serviceKeyProvider = CachingProvider.wrap(RuntimeDefaults.SERVICE_KEY);
        ContextSource contextSource2 = parentComponent.contextSource;
        ClockSource clockSource2 = parentComponent.clockSource;
        RequestInterceptor interceptor = ClientDefaults.INTERCEPTOR;
        // The network provider takes the shared service key provider and timerHelper. It feeds
        // SignalMapFactory, pageProvider and BundleFactory.
        this.networkProvider = CachingProvider.wrap(new NetworkFactory(contextSource2, timerHelper, clockSource2, interceptor, this.serviceKeyProvider));
        this.signalsProvider = CachingProvider.wrap(BaseDefaults.SIGNALS);
        this.rendererProvider = CachingProvider.wrap(SdkModule.RENDERER);
        int mapSizeHint = ProviderMap.SIZE_HINT;
        // Sized 2 for exactly the two put calls that follow. The built map pairs the network
        // provider with signal and renderer entries inside SignalMapFactory.
        ProviderMapBuilder signalMapBuilder = new ProviderMapBuilder(2);
        signalMapBuilder.put(SignalKind.SIGNALS, this.signalsProvider);
        signalMapBuilder.put(SignalKind.RENDERER, this.rendererProvider);
        ProviderMap signalMap = signalMapBuilder.build();
        SignalMapFactory signalMapFactory = new SignalMapFactory(this.networkProvider, signalMap);
        this.configProvider = CachingProvider.wrap(new ConfigFactory(timeSource, signalMapFactory, 4));
        int setSizeHint = ProviderSet.SIZE_HINT;
        // ProviderSet takes a list of single providers and a list of collection providers. Here
        // the first list has two handlers and the second is empty, and each newList size matches
        // the adds that follow.
        List handlers = BaseDefaults.newList(2);
        List handlerCollections = BaseDefaults.newList(0);
        handlers.add(HandlerDefaults.PRIMARY_HANDLER);
        handlers.add(CommonDefaults.SECONDARY_HANDLER);
        ProviderSet defaultHandlerSet = new ProviderSet(handlers, handlerCollections);
        Provider2 requestConfig = parentComponent.requestConfig;
        // The request provider combines the scheduler, the default handler set and the parent's
        // requestConfig. sourceProvider then consumes it.
        this.requestProvider = CachingProvider.wrap(new RequestFactory(scheduler, defaultHandlerSet, requestConfig, 0));
        List listeners = BaseDefaults.newList(1);
        List listenerCollections = BaseDefaults.newList(0);
        listeners.add(BaseDefaults.CACHE_LISTENER);
        // A set with one single entry (CACHE_LISTENER) and no collections, consumed only by
        // TopicsFactory.
        ProviderSet listenerSet = new ProviderSet(listeners, listenerCollections);
        // cacheProvider must precede topicsProvider, which reads it. It is later aliased as cache
        // for the topics CacheFactory chain and LoaderFactory.
        this.cacheProvider = CachingProvider.wrap(new CacheFactory(this.serviceKeyProvider, 3));
        topicsProvider = CachingProvider.wrap(new TopicsFactory(listenerSet, this.cacheProvider, 4));
        sourceProvider = CachingProvider.wrap(new SourceFactory(this.requestProvider, timeSource, topicsProvider, 3));
        Provider2 utilsConfig = parentComponent.utilsConfig;
        InstanceProvider contextInstance2 = parentComponent.contextInstance;
        this.utilsProvider = CachingProvider.wrap(new UtilsFactory(utilsConfig, contextInstance2, 2));
        // Not wrapped in a provider. It enters the event set as a collection entry, next to
        // configProvider.
        GatewayFactory gateway = new GatewayFactory(secondaryListenerModule, this.utilsProvider);
        this.dataProvider = CachingProvider.wrap(SdkModule.DATA);
        ContextSource contextSource3 = parentComponent.contextSource;
        // Storage chain: StorageReader over the context, then StorageSource with storageConfig,
        // then StorageEvents on the parent executor, then StorageAdapter with the data provider,
        // and finally adapterProvider.
        StorageReader storageReader = new StorageReader(contextSource3);
        Provider2 storageConfig = parentComponent.storageConfig;
        this.storageSource = new StorageSource(storageReader, storageConfig);
        ExecutorSource executorSource = parentComponent.executorSource;
        StorageEvents storageEvents = new StorageEvents(this.storageSource, executorSource);
        StorageAdapter storageAdapter = new StorageAdapter(this.dataProvider, storageEvents);
        this.adapterProvider = CachingProvider.wrap(new AdapterFactory(storageAdapter, timeSource, 7));
        // The adds below interleave two lists. eventSources receives sourceProvider and then
        // adapterProvider as single entries, and eventCollections receives configProvider and then
        // gateway as collection entries. Each list is sized 2 for its two adds.
        List eventSources = BaseDefaults.newList(2);
        List eventCollections = BaseDefaults.newList(2);
        eventCollections.add(this.configProvider);
        eventSources.add(sourceProvider);
        eventCollections.add(gateway);
        eventSources.add(this.adapterProvider);
        ProviderSet eventSet = new ProviderSet(eventSources, eventCollections);
        EventSet eventHandlers = new EventSet(eventSet);
        Provider2 eventConfig = parentComponent.eventConfig;
        // eventProvider is consumed later by stateProvider, RendererRegistry, the RTB and
        // third-party renderers, AppOpenLoader, ScreenLoader, DisplayLoader and the coordinator.
        this.eventProvider = CachingProvider.wrap(new EventFactory(timeSource, eventConfig, eventHandlers, 5));
        MeasurementSettings measurementSettings = parentComponent.measurementSettings;
        BootstrapFactory measurementNpa = new BootstrapFactory(measurementSettings, 1);
        Provider2 inspectorConfig = parentComponent.inspectorConfig;
        IndexedBinding inspectorServerData = new IndexedBinding(inspectorConfig, 1);
        // The two entries are keyed by literal strings. Anything that looks an entry up needs the
        // exact same spelling. The map becomes the first argument of InspectorSettings.
        ProviderMapBuilder configMapBuilder = new ProviderMapBuilder(2);
        configMapBuilder.put("setAppMeasurementNPA", measurementNpa);
        configMapBuilder.put("setInspectorServerData", inspectorServerData);
        ProviderMap configHandlers = configMapBuilder.build();
        ContextSource contextSource4 = parentComponent.contextSource;
        this.flagsProvider = CachingProvider.wrap(new FlagsFactory(appContext, contextSource4, 1));
        CookieFactory cookie = new CookieFactory(this.flagsProvider, 1);
        Provider2 browserConfig = parentComponent.browserConfig;
        BrowserFactory renderInBrowser = new BrowserFactory(browserConfig, 0);
        ExecutorSource executorSource2 = parentComponent.executorSource;
        settingsProvider = CachingProvider.wrap(new BootstrapFactory(executorSource2, 0));
        ExecutorSource executorSource3 = parentComponent.executorSource;
        // The aliases events, flags, utils and cache capture fields that are already assigned.
        // They are read much later, by stateProvider, listenerRegistry, shutdownHook and
        // LoaderFactory.
        Provider2 events = this.eventProvider;
        ContentFactory verticalOptOut = new ContentFactory(executorSource3, 1);
        ContextSource contextSource5 = parentComponent.contextSource;
        Provider2 flags = this.flagsProvider;
        MeasurementFactory consentConfig = new MeasurementFactory(contextSource5, 0);
        Provider2 inspectorConfig2 = parentComponent.inspectorConfig;
        KeyedFactory inspectorGesture = new KeyedFactory(inspectorConfig2, 1);
        Provider2 utils = this.utilsProvider;
        // Built from the same inspectorConfig2 as inspectorGesture.
        TestModeFactory testMode = new TestModeFactory(inspectorConfig2, 1);
        privacyProvider = OnceProvider.wrap(SdkModule.PRIVACY_CONSENT);
        ContextSource contextSource6 = parentComponent.contextSource;
        cookieHelper = new CookieHelper(contextSource6);
        Provider2 cache = this.cacheProvider;
        CacheFactory topicsApi = new CacheFactory(cookieHelper, 0);
        // Sized 9 for the nine puts below. The map combines locally built factories with the
        // settingsProvider and privacyProvider fields, and becomes InspectorSettings' second map.
        ProviderMapBuilder settingMapBuilder = new ProviderMapBuilder(9);
        settingMapBuilder.put("setCookie", cookie);
        settingMapBuilder.put("setRenderInBrowser", renderInBrowser);
        settingMapBuilder.put("contentUrlOptedOutSetting", settingsProvider);
        settingMapBuilder.put("contentVerticalOptedOutSetting", verticalOptOut);
        settingMapBuilder.put("setAppMeasurementConsentConfig", consentConfig);
        settingMapBuilder.put("setInspectorGesture", inspectorGesture);
        settingMapBuilder.put("setTestMode", testMode);
        settingMapBuilder.put("setPrivacyPreservingApiConsent", privacyProvider);
        settingMapBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsApi);
        ProviderMap settingHandlers = settingMapBuilder.build();
        // InspectorSettings joins the two string-keyed maps. The object goes only into the
        // coordinator.
        inspectorSettings = new InspectorSettings(configHandlers, settingHandlers);
        ModuleConfig parent = this.parentComponent;
        Provider2 adLoadConfig = parent.adLoadConfig;
        Provider2 adRequestConfig = parent.adRequestConfig;
        Provider2 adStateConfig = parent.adStateConfig;
        Provider2 loaderConfig = parent.loaderConfig;
        // Bundles four parent providers into one object for AdFactory.
        LoadConfig loadConfig = new LoadConfig(adLoadConfig, adRequestConfig, adStateConfig, loaderConfig);
        Provider2 contextWrapper = contextWrapperProvider;
        // The network config provider is shared by AdFactory, RecursiveRendererFactory,
        // AppOpenLoader and the coordinator.
        networkConfigProvider = CachingProvider.wrap(new NetworkConfigFactory(appContext, contextWrapper, 2));
        Provider2 requestConfig2 = parent.requestConfig;
        Provider2 adConfig = parent.adConfig;
        // The ad provider feeds SignalFactory, RecursiveRendererFactory, RendererSelector and
        // AppOpenLoader (the latter two through the ads alias).
        adProvider = CachingProvider.wrap(new AdFactory(coreModule, requestConfig2, loadConfig, networkConfigProvider, adConfig));
        ContextSource contextSource7 = parent.contextSource;
        DeviceInfo deviceInfo2 = parent.deviceInfo;
        viewProvider = CachingProvider.wrap(new TopicsFactory(contextSource7, deviceInfo2, 6));
        // Uses listenerModule. Every other listener-backed binding here takes
        // secondaryListenerModule.
        dispatcher = new Dispatcher(listenerModule, viewProvider, 2);
        // Wrapped with InstanceProvider.nullable, the same wrapper used later for the literal null
        // in emptyInstance. In contrast, selfComponent uses InstanceProvider.of.
        InstanceProvider extraConfigInstance = InstanceProvider.nullable(extraConfig);
        // pageProvider is the root of the mapper, keyProvider, queueProvider, pageBuilderProvider,
        // pageStateProvider and pageRouteProvider chains.
        pageProvider = CachingProvider.wrap(new ProviderWrapper(this.networkProvider, extraConfigInstance, 3));
        mapperProvider = CachingProvider.wrap(new AdapterFactory(pageProvider, timeSource, 4));
        Provider2 scheduler2 = schedulerProvider;
        Provider2 schedulerConfig2 = parent.schedulerConfig;
        inspectorProvider = CachingProvider.wrap(new InspectorFactory(scheduler2, schedulerConfig2, 1));
        Provider2 loaderConfig2 = parent.loaderConfig;
        DeviceInfo deviceInfo3 = parent.deviceInfo;
        // loaderProvider must exist before loaderCache on the next line, which takes it as its
        // third argument.
        loaderProvider = CachingProvider.wrap(new LoaderFactory(cache, loaderConfig2, deviceInfo3, 2));
        loaderCache = CachingProvider.wrap(new LoaderFactory(inspectorProvider, timeSource, loaderProvider, 1));
        shutdownHook = new ShutdownHook(secondaryListenerModule, utils);
        sandboxProvider = new SandboxFactory(settings, 0);
        Provider2 inspectorConfig3 = parent.inspectorConfig;
        ContextHolder holder = this.contextHolder;
        webViewProvider = CachingProvider.wrap(new WebViewFactory(inspectorConfig3, holder, contextWrapper, 2));
        bufferProvider = new PageBuilder(webViewProvider, timeSource, 4);
        // The registry is built from flags and shared by routeProvider, routeGateway and
        // RendererRegistry. It must therefore precede all three.
        listenerRegistry = new ListenerRegistry(flags);
        routeProvider = CachingProvider.wrap(new RouteFactory(flags, listenerRegistry, 2));
        stateProvider = CachingProvider.wrap(new StateFactory(events, flags, 8));
        CacheFactory utilsCache = new CacheFactory(timeSource, 5);
        Provider2 eventConfig2 = parent.eventConfig;
        // Entered into the big handler set with addAll, so it contributes as a collection entry
        // rather than a single one.
        bridgeFactory = new ProviderWrapper(utilsCache, eventConfig2, 5);
        Provider2 requestConfig3 = parent.requestConfig;
        DeviceInfo deviceInfo4 = parent.deviceInfo;
        // Dependency order: backoff, then tokenProvider, then tokenHolder. The token provider is
        // later reused by the sdkModule-based token, source, flags and overlay factories.
        backoffProvider = CachingProvider.wrap(new BackoffFactory(requestConfig3, deviceInfo4, holder, 2));
        Provider2 requestConfig4 = parent.requestConfig;
        tokenProvider = CachingProvider.wrap(new TokenFactory(requestConfig4, backoffProvider, 1));
        tokenHolder = new TokenHolder(tokenProvider);
        ContextSource context1 = ModuleConfig.contextOf(parent);
        Provider2 uploadConfig = ModuleConfig.uploadConfigOf(parent);
        Provider2 sessionConfig = ModuleConfig.sessionConfigOf(parent);
        // UploadManager pulls from eight inputs, including tokenHolder, viewProvider and the
        // scheduler. It is one of the 37 single entries of the handler set.
        uploadManager = new UploadManager(context1, tokenHolder, uploadConfig, tokenProvider, viewProvider, holder, scheduler2, sessionConfig);
        Provider2 trackingConfig = ModuleConfig.trackingConfigOf(parent);
        ContextSource context2 = ModuleConfig.contextOf(parent);
        Provider2 userConfig = ModuleConfig.userConfigOf(parent);
        dispatchProvider = new Combiner(trackingConfig, holder, context2, userConfig, 3);
        Provider2 windowConfig = ModuleConfig.windowConfigOf(parent);
        hookProvider = new HookHolder(windowConfig, holder, 4);
        // Each shown ProviderSet.builder(a, b) call is followed by exactly a add calls and b
        // addAll calls. Here that is 1 and 0. Keep the two numbers in step when entries are added
        // or removed.
        ProviderSetBuilder environmentSetBuilder = ProviderSet.builder(1, 0);
        environmentSetBuilder.add(environment);
        // The one-entry environment set is shared by requestBinding and environmentCache.
        ProviderSet environmentSet = environmentSetBuilder.build();
        ModuleConfig parent2 = this.parentComponent;
        ContextSource context3 = ModuleConfig.contextOf(parent2);
        // From here to the builder, most locals are built only to be added once to the 37-entry
        // handler set below.
        RequestFactory requestBinding = new RequestFactory(timeSource, context3, environmentSet, 1);
        Provider2 displayConfig = ModuleConfig.displayConfigOf(parent2);
        Provider2 timingConfig = ModuleConfig.timingConfigOf(parent2);
        Provider2 updateConfig = ModuleConfig.updateConfigOf(parent2);
        ListenerFactory timingListener = new ListenerFactory(timeSource, displayConfig, timingConfig, updateConfig, 3);
        UtilsFactory flagsUtils = new UtilsFactory(flags, timeSource, 4);
        CacheFactory environmentCache = new CacheFactory(environmentSet, 4);
        ContextReader contextReader = new ContextReader(appContext);
        IndexedBinding contextIndex = new IndexedBinding(contextReader, 6);
        ContextSource context4 = ModuleConfig.contextOf(parent2);
        PingFactory contextPing = new PingFactory(context4, timeSource, 5);
        ContextSource context5 = ModuleConfig.contextOf(parent2);
        GatewayFactory routeGateway = new GatewayFactory(listenerRegistry, routeProvider, context5, 5);
        TestModeFactory extraConfigBinding = new TestModeFactory(extraConfigInstance, 5);
        ContextHolder holder2 = this.contextHolder;
        ClockSource clock1 = ModuleConfig.clockOf(parent2);
        DeviceInfo device1 = ModuleConfig.deviceOf(parent2);
        ClockBinding clockBinding = new ClockBinding(holder2, clock1, device1);
        ContextSource context6 = ModuleConfig.contextOf(parent2);
        LoggingFactory logging = new LoggingFactory(timeSource, context6, 3);
        Provider2 appConfig = ModuleConfig.appConfigOf(parent2);
        ContextSource context7 = ModuleConfig.contextOf(parent2);
        handlerProvider = CachingProvider.wrap(new ProviderAdapter(appConfig, context7, timeSource, 2));
        AdapterFactory handlerAdapter = new AdapterFactory(handlerProvider, timeSource, 8);
        ContextSource context8 = ModuleConfig.contextOf(parent2);
        ClockSource clock2 = ModuleConfig.clockOf(parent2);
        VersionSource version = ModuleConfig.versionOf(parent2);
        VersionFactory versionFactory = new VersionFactory(timeSource, context8, clock2, version, 1);
        ContextSource context9 = ModuleConfig.contextOf(parent2);
        ProviderWrapper contextWrapperBinding = new ProviderWrapper(timeSource, context9, 6);
        CacheFactory timeCache = new CacheFactory(timeSource, 6);
        Provider2 httpConfig = ModuleConfig.httpConfigOf(parent2);
        ContextSource context10 = ModuleConfig.contextOf(parent2);
        HttpFactory http = new HttpFactory(httpConfig, context10);
        IndexedBinding timeBinding = new IndexedBinding(timeSource, 5);
        Provider2 hostConfig = ModuleConfig.hostConfigOf(parent2);
        HostFactory host = new HostFactory(hostConfig, 3);
        Provider2 userConfig2 = ModuleConfig.userConfigOf(parent2);
        AdapterFactory userAdapter = new AdapterFactory(timeSource, userConfig2, 9);
        Provider2 displayConfig2 = ModuleConfig.displayConfigOf(parent2);
        // Assigned as a field before MediaPipeline, which reads it. The alias time captures it for
        // TimeBinding further down.
        this.timeProvider = CachingProvider.wrap(new BrowserFactory(displayConfig2, 4));
        Provider2 generalConfig = ModuleConfig.generalConfigOf(parent2);
        Provider2 mediaConfig = ModuleConfig.mediaConfigOf(parent2);
        Provider2 displayConfig3 = ModuleConfig.displayConfigOf(parent2);
        Provider2 featureConfig = ModuleConfig.featureConfigOf(parent2);
        MediaPipeline mediaPipeline = new MediaPipeline(generalConfig, environment, mediaConfig, flags, holder2, this.timeProvider, displayConfig3, featureConfig);
        ContextSource context11 = ModuleConfig.contextOf(parent2);
        Provider2 time = this.timeProvider;
        InspectorFactory contextInspector = new InspectorFactory(timeSource, context11, 2);
        InstanceProvider extraOptionsInstance = InstanceProvider.nullable(extraOptions);
        CookieFactory extraOptionsBinding = new CookieFactory(extraOptionsInstance, 5);
        StateFactory serviceKeyState = new StateFactory(this.serviceKeyProvider, contextWrapperProvider, 10);
        Provider2 adsConfig = ModuleConfig.adsConfigOf(parent2);
        QueueFactory queue = new QueueFactory(timeSource, adsConfig, holder2, environment, 1);
        Provider2 cacheConfig = ModuleConfig.cacheConfigOf(parent2);
        RouteFactory cacheRoute = new RouteFactory(timeSource, cacheConfig, 3);
        Provider2 generalConfig2 = ModuleConfig.generalConfigOf(parent2);
        InstanceProvider viewInstance = ModuleConfig.viewInstanceOf(parent2);
        ViewFactory viewFactory = new ViewFactory(timeSource, generalConfig2, environment, flags, holder2, viewInstance, 1);
        TopicsFactory holderTopics = new TopicsFactory(timeSource, holder2, 5);
        ContextSource context12 = ModuleConfig.contextOf(parent2);
        Provider2 userConfig3 = ModuleConfig.userConfigOf(parent2);
        Provider2 generalConfig3 = ModuleConfig.generalConfigOf(parent2);
        Combiner userCombiner = new Combiner(context12, userConfig3, generalConfig3, timeSource, 4);
        Provider2 bannerConfig = ModuleConfig.bannerConfigOf(parent2);
        ProviderAdapter bannerAdapter = new ProviderAdapter(timeSource, holder2, bannerConfig, 3);
        ContextSource context13 = ModuleConfig.contextOf(parent2);
        ContentFactory contextContent = new ContentFactory(context13, 6);
        ContextSource context14 = ModuleConfig.contextOf(parent2);
        ClockSource clock3 = ModuleConfig.clockOf(parent2);
        EventReporter eventReporter = new EventReporter(context14, timeSource, holder2, clock3, 1);
        IndexedBinding timeIndex = new IndexedBinding(timeSource, 4);
        ExecutorSource executor1 = ModuleConfig.executorOf(parent2);
        ContextSource context15 = ModuleConfig.contextOf(parent2);
        Provider2 generalConfig4 = ModuleConfig.generalConfigOf(parent2);
        ExecutorBinding executorBinding = new ExecutorBinding(executor1, context15, timeSource, generalConfig4, cookieHelper, holder2, 1);
        // 37 single entries plus one collection (bridgeFactory). Two entries come straight from
        // the parent's tracking and web configs instead of from locals.
        ProviderSetBuilder handlerSetBuilder = ProviderSet.builder(37, 1);
        handlerSetBuilder.addAll(bridgeFactory);
        handlerSetBuilder.add(uploadManager);
        handlerSetBuilder.add(dispatchProvider);
        handlerSetBuilder.add(hookProvider);
        handlerSetBuilder.add(requestBinding);
        handlerSetBuilder.add(timingListener);
        handlerSetBuilder.add(flagsUtils);
        handlerSetBuilder.add(environmentCache);
        handlerSetBuilder.add(contextIndex);
        handlerSetBuilder.add(contextPing);
        handlerSetBuilder.add(routeGateway);
        handlerSetBuilder.add(extraConfigBinding);
        handlerSetBuilder.add(clockBinding);
        handlerSetBuilder.add(logging);
        handlerSetBuilder.add(handlerAdapter);
        handlerSetBuilder.add(versionFactory);
        handlerSetBuilder.add(ModuleConfig.trackingConfigOf(this.parentComponent));
        handlerSetBuilder.add(contextWrapperBinding);
        handlerSetBuilder.add(ModuleConfig.webConfigOf(this.parentComponent));
        handlerSetBuilder.add(timeCache);
        handlerSetBuilder.add(http);
        handlerSetBuilder.add(timeBinding);
        handlerSetBuilder.add(host);
        handlerSetBuilder.add(userAdapter);
        handlerSetBuilder.add(mediaPipeline);
        handlerSetBuilder.add(contextInspector);
        handlerSetBuilder.add(extraOptionsBinding);
        handlerSetBuilder.add(serviceKeyState);
        handlerSetBuilder.add(queue);
        handlerSetBuilder.add(cacheRoute);
        handlerSetBuilder.add(viewFactory);
        handlerSetBuilder.add(holderTopics);
        handlerSetBuilder.add(userCombiner);
        handlerSetBuilder.add(bannerAdapter);
        handlerSetBuilder.add(contextContent);
        handlerSetBuilder.add(eventReporter);
        handlerSetBuilder.add(timeIndex);
        handlerSetBuilder.add(executorBinding);
        ProviderSet handlerBindings = handlerSetBuilder.build();
        ModuleConfig parent3 = this.parentComponent;
        ContextSource context16 = ModuleConfig.contextOf(parent3);
        Provider2 consentConfig2 = ModuleConfig.consentConfigOf(parent3);
        // HandlerSet joins the handler bindings with executorProvider and the parent's consent
        // config. Its only consumer is RendererRegistry.
        HandlerSet handlerGroup = new HandlerSet(context16, handlerBindings, executorProvider, consentConfig2);
        Provider2 windowConfig2 = ModuleConfig.windowConfigOf(parent3);
        Provider2 sessionConfig2 = ModuleConfig.sessionConfigOf(parent3);
        // Poller chain: the Combiner becomes pollerProvider, then IndexedBinding becomes
        // resolverProvider, which is added as a collection to a 0-single, 1-collection set, which
        // feeds urlProvider. pollerProvider is also reused by pollerStateProvider.
        this.pollerProvider = CachingProvider.wrap(new Combiner(windowConfig2, sessionConfig2, this.contextHolder, contextWrapperProvider, 0));
        this.resolverProvider = CachingProvider.wrap(new IndexedBinding(this.pollerProvider, 2));
        ProviderSetBuilder resolverSetBuilder = ProviderSet.builder(0, 1);
        resolverSetBuilder.addAll(this.resolverProvider);
        ProviderSet resolverSet = resolverSetBuilder.build();
        urlProvider = CachingProvider.wrap(new MeasurementFactory(resolverSet, 2));
        ModuleConfig parent4 = this.parentComponent;
        ClockSource clock4 = ModuleConfig.clockOf(parent4);
        ExecutorSource executor2 = ModuleConfig.executorOf(parent4);
        rendererRegistry = new RendererRegistry(this.eventProvider, clock4, listenerRegistry, timerHelper, routeProvider, stateProvider, executor2, this.serviceKeyProvider, handlerGroup, this.contextHolder, urlProvider);
        ContextSource context17 = ModuleConfig.contextOf(parent4);
        ExecutorSource executor3 = ModuleConfig.executorOf(parent4);
        StorageLoader storageLoader = new StorageLoader(context17, rendererRegistry, this.dataProvider, this.storageSource, executor3);
        ExecutorSource executor4 = ModuleConfig.executorOf(parent4);
        pingProvider = CachingProvider.wrap(new PingFactory(storageLoader, executor4, 4));
        proxyProvider = CachingProvider.wrap(new ProviderWrapper(pingProvider, timeSource, 4));
        // Five single entries (dispatcher, mapper, loaderCache, buffer, proxy) and two collections
        // (shutdownHook, sandboxProvider). The SourceHolder over this set becomes metaProvider,
        // which eventHub() resolves and AppOpenLoader receives as meta.
        ProviderSetBuilder metaSetBuilder = ProviderSet.builder(5, 2);
        metaSetBuilder.add(dispatcher);
        metaSetBuilder.add(mapperProvider);
        metaSetBuilder.add(loaderCache);
        metaSetBuilder.addAll(shutdownHook);
        metaSetBuilder.addAll(sandboxProvider);
        metaSetBuilder.add(bufferProvider);
        metaSetBuilder.add(proxyProvider);
        ProviderSet metaSet = metaSetBuilder.build();
        this.metaProvider = CachingProvider.wrap(new SourceHolder(settings, metaSet, 2));
        ContextWrapper wrappedContext = new ContextWrapper(appContext);
        this.threadProvider = CachingProvider.wrap(BackgroundDefaults.THREAD);
        ModuleConfig parent5 = this.parentComponent;
        ClockSource clock5 = ModuleConfig.clockOf(parent5);
        Provider2 uploadConfig2 = ModuleConfig.uploadConfigOf(parent5);
        Provider2 windowConfig3 = ModuleConfig.windowConfigOf(parent5);
        Provider2 appConfig2 = ModuleConfig.appConfigOf(parent5);
        // SignalFactory combines the ad provider, tokenHolder, flags, a fresh ContextWrapper and
        // the background thread provider. It is then shared by RendererSelector and AppOpenLoader.
        this.adSignalProvider = CachingProvider.wrap(new SignalFactory(adProvider, clock5, tokenHolder, uploadConfig2, this.flagsProvider, wrappedContext, this.threadProvider, windowConfig3, appConfig2, 2));
        // Hands this component to componentBinding, FirstPartyRendererFactory and the self
        // EventFactory while the constructor is still running. Fields assigned below this line,
        // such as coordinatorProvider, are still null at this point.
        InstanceProvider selfInstance = InstanceProvider.of(this.selfComponent);
        Provider2 flags2 = this.flagsProvider;
        ComponentBinding componentBinding = new ComponentBinding(flags2, selfInstance);
        ModuleConfig parent6 = this.parentComponent;
        Provider2 displayConfig4 = ModuleConfig.displayConfigOf(parent6);
        TimeBinding displayTimeBinding = new TimeBinding(time, displayConfig4);
        Provider2 events2 = this.eventProvider;
        Provider2 eventsConfig = ModuleConfig.eventsConfigOf(parent6);
        BiddingRendererFactory rtbRenderer = new BiddingRendererFactory(events2, eventsConfig, componentBinding, displayTimeBinding, 0);
        ContextSource context18 = ModuleConfig.contextOf(parent6);
        Provider2 generalConfig5 = ModuleConfig.generalConfigOf(parent6);
        TimerSource timer = ModuleConfig.timerOf(parent6);
        this.extractorProvider = CachingProvider.wrap(new ListenerFactory(context18, generalConfig5, timer, executorProvider, 0));
        NetworkDetector networkDetector = ModuleConfig.networkDetectorOf(parent6);
        CacheFactory detectorCache = new CacheFactory(networkDetector, 1);
        Provider2 appConfig3 = ModuleConfig.appConfigOf(parent6);
        ClockSource clock6 = ModuleConfig.clockOf(parent6);
        PackageSource packageSource = ModuleConfig.packageOf(parent6);
        Provider2 storeConfig = ModuleConfig.storeConfigOf(parent6);
        bundleProvider = CachingProvider.wrap(new BundleFactory(flags2, appConfig3, this.extractorProvider, clock6, packageSource, this.networkProvider, detectorCache, storeConfig));
        Provider2 layoutConfig = ModuleConfig.layoutConfigOf(parent6);
        ClockSource clock7 = ModuleConfig.clockOf(parent6);
        Provider2 storeConfig2 = ModuleConfig.storeConfigOf(parent6);
        Provider2 meta = this.metaProvider;
        FirstPartyRendererFactory firstPartyRenderer = new FirstPartyRendererFactory(selfInstance, flags2, layoutConfig, bundleProvider, this.contextHolder, clock7, storeConfig2, 0);
        ContextOptions contextOptions = new ContextOptions(appContext);
        SettingsReader settingsReader = new SettingsReader(settings);
        InstanceProvider viewInstance2 = ModuleConfig.viewInstanceOf(parent6);
        RecursiveRendererFactory recursiveRenderer = new RecursiveRendererFactory(viewInstance2, contextOptions, settingsReader, adProvider, networkConfigProvider, 1);
        EventFactory selfEvents = new EventFactory(flags2, selfInstance, timeSource, 3);
        Provider2 eventsConfig2 = ModuleConfig.eventsConfigOf(parent6);
        Provider2 gestureConfig = ModuleConfig.gestureConfigOf(parent6);
        ThirdPartyRendererFactory thirdPartyRenderer = new ThirdPartyRendererFactory(events2, eventsConfig2, gestureConfig, selfEvents);
        // Four entries, each keyed by renderer kind plus "AppOpenInterstitial". KeyedFactory wraps
        // the built map as factoryProvider, which both RendererSelector and AppOpenLoader receive.
        ProviderMapBuilder rendererMapBuilder = ProviderMap.builder(4);
        rendererMapBuilder.putEntry("RtbRendererAppOpenInterstitial", rtbRenderer);
        rendererMapBuilder.putEntry("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        rendererMapBuilder.putEntry("RecursiveRendererAppOpenInterstitial", recursiveRenderer);
        rendererMapBuilder.putEntry("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        ProviderMap rendererMap = rendererMapBuilder.build();
        factoryProvider = CachingProvider.wrap(new KeyedFactory(rendererMap, 2));
        ModuleConfig parent7 = this.parentComponent;
        Provider2 generalConfig6 = ModuleConfig.generalConfigOf(parent7);
        Provider2 ads = adProvider;
        RendererSelector rendererSelector = new RendererSelector(generalConfig6, factoryProvider, ads, this.adSignalProvider);
        ContextSource context19 = ModuleConfig.contextOf(parent7);
        Provider2 overlayConfig = ModuleConfig.overlayConfigOf(parent7);
        Provider2 generalConfig7 = ModuleConfig.generalConfigOf(parent7);
        // AppOpenLoader takes eleven inputs, including the event and meta providers, the renderer
        // map provider and the selector. Its only consumer is the coordinator.
        AppOpenLoader appOpenLoader = new AppOpenLoader(context19, this.eventProvider, ads, meta, this.adSignalProvider, overlayConfig, factoryProvider, generalConfig7, networkConfigProvider, executorProvider, rendererSelector);
        TokenListenerFactory tokenListener = new TokenListenerFactory(sdkModule, tokenProvider, 0);
        keyProvider = CachingProvider.wrap(new PingFactory(pageProvider, timeSource, 2));
        // Two single entries: the sdkModule token listener and keyProvider (a PingFactory over
        // pageProvider).
        ProviderSetBuilder validatorSetBuilder = ProviderSet.builder(2, 0);
        validatorSetBuilder.add(tokenListener);
        validatorSetBuilder.add(keyProvider);
        ProviderSet validatorSet = validatorSetBuilder.build();
        validatorProvider = CachingProvider.wrap(new ValidatorFactory(validatorSet, 0));
        // An instance holding the literal null, passed into CoordinatorFactory in the seventh
        // position.
        InstanceProvider emptyInstance = InstanceProvider.nullable(null);
        ModuleConfig parent8 = this.parentComponent;
        ContextSource context20 = ModuleConfig.contextOf(parent8);
        NetworkWatcher networkWatcher = new NetworkWatcher(context20);
        GeoSource geo = ModuleConfig.geoOf(parent8);
        GeoReader geoReader = new GeoReader(geo);
        ContextSource context21 = ModuleConfig.contextOf(parent8);
        AccountSource account = ModuleConfig.accountOf(parent8);
        Provider2 videoConfig = ModuleConfig.videoConfigOf(parent8);
        Provider2 yieldConfig = ModuleConfig.yieldConfigOf(parent8);
        // deviceSignals is shared by NetworkRequestFactory and SignalMerger. geoReader is also
        // reused by DisplaySignals, so both must stay above those uses.
        DeviceSignals deviceSignals = new DeviceSignals(context21, account, geoReader, videoConfig, yieldConfig);
        Provider2 yieldConfig2 = ModuleConfig.yieldConfigOf(parent8);
        ContextSource context22 = ModuleConfig.contextOf(parent8);
        ClockSource clock8 = ModuleConfig.clockOf(parent8);
        NetworkRequestFactory networkRequests = new NetworkRequestFactory(networkWatcher, deviceSignals, yieldConfig2, context22, clock8);
        FlagsReader flagsReader = new FlagsReader(this.flagsProvider);
        SignalMerger signalMerger = new SignalMerger(flagsReader, deviceSignals);
        ContextSource context23 = ModuleConfig.contextOf(parent8);
        Provider2 generalConfig8 = ModuleConfig.generalConfigOf(parent8);
        NetworkAdapterFactory networkAdapter = new NetworkAdapterFactory(context23, this.contextHolder, signalMerger, generalConfig8, this.dataProvider, executorProvider);
        // A single-entry map keyed "Network". NetworkPipeline pairs it with handlerList.
        KeyedMapBuilder networkMapBuilder = KeyedMap.builder();
        networkMapBuilder.put("Network", networkAdapter);
        KeyedMap networkMap = networkMapBuilder.build();
        TokenSourceFactory tokenSource = new TokenSourceFactory(sdkModule, tokenProvider, 0);
        queueProvider = CachingProvider.wrap(new QueueSourceFactory(pageProvider, timeSource, 0));
        ModuleConfig parent9 = this.parentComponent;
        ContextSource context24 = ModuleConfig.contextOf(parent9);
        ClockSource clock9 = ModuleConfig.clockOf(parent9);
        ExecutorSource executor5 = ModuleConfig.executorOf(parent9);
        Provider2 timingConfig2 = ModuleConfig.timingConfigOf(parent9);
        Provider2 yieldConfig3 = ModuleConfig.yieldConfigOf(parent9);
        reporterProvider = CachingProvider.wrap(new ViewFactory(context24, this.contextHolder, clock9, executor5, timingConfig2, yieldConfig3, 0));
        // routerProvider needs reporterProvider built on the previous line, together with
        // platformModule.
        routerProvider = CachingProvider.wrap(new NetworkConfigFactory(platformModule, reporterProvider, 1));
        pipelineProvider = CachingProvider.wrap(new PipelineFactory(inspectorProvider, timeSource, loaderProvider, 0));
        ListenerBinding listenerBinding = new ListenerBinding(secondaryListenerModule, this.utilsProvider);
        HandlerHolder settingsHandlerHolder = new HandlerHolder(settings, 1);
        AdapterFactory webViewAdapter = new AdapterFactory(webViewProvider, timeSource, 5);
        ContextSource context25 = ModuleConfig.contextOf(parent9);
        Provider2 httpConfig2 = ModuleConfig.httpConfigOf(parent9);
        MonitorSource monitorSource = new MonitorSource(context25, httpConfig2);
        monitorProvider = CachingProvider.wrap(new AdapterFactory(monitorSource, timeSource, 6));
        // Six singles (tokenSource, queue, router, pipeline, webViewAdapter, monitor) and two
        // collections (listenerBinding, settingsHandlerHolder).
        ProviderSetBuilder handlerListBuilder = ProviderSet.builder(6, 2);
        handlerListBuilder.add(tokenSource);
        handlerListBuilder.add(queueProvider);
        handlerListBuilder.add(routerProvider);
        handlerListBuilder.add(pipelineProvider);
        handlerListBuilder.addAll(listenerBinding);
        handlerListBuilder.addAll(settingsHandlerHolder);
        handlerListBuilder.add(webViewAdapter);
        handlerListBuilder.add(monitorProvider);
        ProviderSet handlerListSet = handlerListBuilder.build();
        // The same HandlerList instance goes to both NetworkPipeline and DisplayLoader.
        HandlerList handlerList = new HandlerList(handlerListSet);
        NetworkPipeline networkPipeline = new NetworkPipeline(networkMap, handlerList);
        ModuleConfig parent10 = this.parentComponent;
        ContextSource context26 = ModuleConfig.contextOf(parent10);
        Provider2 generalConfig9 = ModuleConfig.generalConfigOf(parent10);
        // Screen chain: ScreenReader over the context and config, then ScreenSource, then
        // ScreenLoader with the event provider.
        ScreenReader screenReader = new ScreenReader(context26, generalConfig9);
        ScreenSource screenSource = new ScreenSource(screenReader);
        Provider2 events3 = this.eventProvider;
        ScreenLoader screenLoader = new ScreenLoader(screenSource, events3);
        ContextSource context27 = ModuleConfig.contextOf(parent10);
        Provider2 generalConfig10 = ModuleConfig.generalConfigOf(parent10);
        DisplayReader displayReader = new DisplayReader(context27, generalConfig10);
        ContextSource context28 = ModuleConfig.contextOf(parent10);
        MemorySource memory = ModuleConfig.memoryOf(parent10);
        NetworkSource network = ModuleConfig.networkOf(parent10);
        DisplaySignals displaySignals = new DisplaySignals(context28, memory, network, geoReader);
        // DisplaySource joins the reader with device-level signals: memory, network and the shared
        // geoReader.
        DisplaySource displaySource = new DisplaySource(displayReader, displaySignals);
        ContextHolder holder3 = this.contextHolder;
        ClockSource clock10 = ModuleConfig.clockOf(parent10);
        Provider2 yieldConfig4 = ModuleConfig.yieldConfigOf(parent10);
        ContextSource context29 = ModuleConfig.contextOf(parent10);
        DisplayLoader displayLoader = new DisplayLoader(handlerList, displaySource, events3, holder3, clock10, yieldConfig4, executorProvider, context29);
        // Thirteen dependencies meet here. They include both loaders, the network pipeline and
        // requests, the renderer registry, the validator, the inspector settings and the null
        // instance. This is why it is built after every subgraph above.
        coordinatorProvider = CachingProvider.wrap(new CoordinatorFactory(scheduledExecutor, holder3, events3, inspectorSettings, appOpenLoader, validatorProvider, emptyInstance, networkRequests, rendererRegistry, networkPipeline, networkConfigProvider, screenLoader, displayLoader));
        Provider2 utils2 = this.utilsProvider;
        // The remaining fields are built from settings, sdkModule, tokens or
        // secondaryListenerModule with utils2. Nothing else in this constructor reads them.
        emitterAdapter = new ProviderAdapter(secondaryListenerModule, utils2);
        callbackHolder = new HandlerHolder(settings, 0);
        Provider2 tokens = tokenProvider;
        sourceHolder = new SourceHolder(sdkModule, tokens, 1);
        sourceBinding = new SourceFactory(secondaryListenerModule, utils2);
        settingsSource = new SettingsSource(1, settings);
        contextBinding = new ContextBinding(appContext);
        tokenBinding = new TokenBinding(sdkModule, tokens, 0);
        Provider2 pages = pageProvider;
        // Built from the same pages alias as pageStateProvider and pageRouteProvider below, each
        // paired with timeSource.
        pageBuilderProvider = CachingProvider.wrap(new PageBuilder(pages, timeSource, 3));
        requestFactory = new RequestFactory(secondaryListenerModule, utils2);
        settingsBinding = new SettingsBinding(0, settings);
        settingsListener = new SettingsListener(1, settings);
        flagsFactory = new FlagsFactory(sdkModule, tokens, 0);
        pageStateProvider = CachingProvider.wrap(new StateFactory(pages, timeSource, 6));
        webViewFactory = new WebViewFactory(secondaryListenerModule, utils2);
        settingsCallback = new SettingsCallback(settings, 0);
        emptyCallback = new EmptyCallback(1);
        // The same class and settings as sandboxProvider, differing only in the second integer
        // argument.
        secondarySandbox = new SandboxFactory(settings, 1);
        settingsHandler = new SettingsHandler(settings, 1);
        overlayProvider = CachingProvider.wrap(new OverlayFactory(sdkModule, tokens, 0));
        pollerStateProvider = CachingProvider.wrap(new PollerFactory(this.pollerProvider, 0));
        pageRouteProvider = CachingProvider.wrap(new RouteFactory(pages, timeSource, 1));
        loaderPairProvider = CachingProvider.wrap(new LoaderPair(inspectorProvider, loaderProvider));
        httpFactory = new HttpFactory(secondaryListenerModule, utils2, 1);
        settingsGate = new SettingsGate(2, settings);
        settingsObserver = new SettingsObserver(settings, 0);
        pingStateProvider = CachingProvider.wrap(new StateFactory(pingProvider, timeSource, 9));
        WindowBinding windowBinding = new WindowBinding(secondaryListenerModule, utils2);
        SettingsObserver secondaryObserver = new SettingsObserver(settings, 1);
        // No single entries, two collections: windowBinding and a second SettingsObserver.
        // ContentFactory over this set becomes windowProvider.
        ProviderSetBuilder windowSetBuilder = ProviderSet.builder(0, 2);
        windowSetBuilder.addAll(windowBinding);
        windowSetBuilder.addAll(secondaryObserver);
        ProviderSet windowSet = windowSetBuilder.build();
        windowProvider = CachingProvider.wrap(new ContentFactory(windowSet, 4));
        primarySettingsHandler = new SettingsHandler(settings, 0);
        noOpListener = new NoOpListener();
        settingsMonitor = new SettingsMonitor(1, settings);
        SettingsSink settingsSink = new SettingsSink(0, settings);
        // A one-collection set around SettingsSink. A CacheFactory over it is stored as
        // settingsSinkProvider.
        ProviderSetBuilder sinkSetBuilder = ProviderSet.builder(0, 1);
        sinkSetBuilder.addAll(settingsSink);
        ProviderSet sinkSet = sinkSetBuilder.build();
        this.settingsSinkProvider = CachingProvider.wrap(new CacheFactory(sinkSet, 2));
        this.secondaryCallback = new SettingsCallback(settings, 1);
        secondaryEmptyCallback = new EmptyCallback(0);
    }

    @Override
    public final RequestInfo requestInfo() {
        // The cast runs before the check, so a value of another type fails at the cast. A null
        // info passes the cast and reaches CommonChecks.checkProvided. The local info is returned,
        // not any value from the check.
        RequestInfo info = (RequestInfo) appContext.info;
        CommonChecks.checkProvided(info);
        return info;
    }

    @Override
    public final ChildComponent createChild(RequestModule requestModule, LoadModule loadModule, EventModule eventModule) {
        // Each call creates a new child. Every child shares the same parent config and this
        // component, and receives its own three modules.
        return new ChildComponent(parentComponent, selfComponent, requestModule, loadModule, eventModule);
    }

    @Override
    public final AdLoader adLoader() {
        // Resolves the provider built from CoordinatorFactory and casts the result to AdLoader.
        return (AdLoader) coordinatorProvider.get();
    }

    @Override
    public final EventHub eventHub() {
        // Resolves the SourceHolder-backed provider over the settings and the seven-entry meta
        // set, and casts it to EventHub.
        return (EventHub) metaProvider.get();
    }

    @Override
    public final TargetingData targetingData() {
        // Read directly from the settings passed in, with no provider in between.
        return settings.targetingData;
    }

    @Override
    public final ExecutionContext executionContext() {
        // Resolves the BootstrapFactory provider over the parent's executionConfig, the same
        // provider many factories above received.
        return (ExecutionContext) executorProvider.get();
    }
}
