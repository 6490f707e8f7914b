/*
 * Builds a renderer-scoped object graph in one long constructor, creating each factory or provider
 * only after everything it takes as an argument, then exposes two root objects through getters and
 * creates a new session graph on each session call. Most providers are wrapped with Lazies.cached,
 * a few with SingleLazies.cached, and the rest stay plain factory objects. Many of them share a
 * small set of objects: stateHolder, cookieProvider, the background executor, the default request
 * listeners and pipelineProvider. Related factories are gathered into ItemBundle sets and
 * ProviderMap tables, keyed by pipeline stage or by string name, which then feed larger factories.
 * getWebViewEngine reads the gateway registry, getFrameProcessor reads the ad batch flow, and both
 * session methods pass the module config and this component into the graph they create.
 */
package app.ads;

import api.AppContext;
import bindings.ViewBindings;
import client.ClientFactory;
import client.Scheduler;
import clocks.ClockFactories;
import defaults.TimerFactories;
import factories.BootFactory;
import factories.CacheLoaderFactory;
import factories.GateFactory;
import factories.GestureFactory;
import factories.IconFactory;
import modules.SharedModule;
import shared.ExecutorFactories;
import shared.ListenerFactories;
import shared.StaticFactories;
import signals.SignalFactories;

/**
 * Renderer-scoped dependency graph: wires the factories and cached providers
 * that the rendering pipeline draws on.
 */
public final class RendererComponent extends RendererComponentBase {
  /**
   * Exposes the component as a field; both session factory methods pass this reference, not a
   * fresh one, into every graph they create.
   */
  public final RendererComponent self = this;
  /**
   * The module config supplies most raw inputs, either as direct fields such as contextFactory or
   * through static ModuleConfig accessors that take it as their argument.
   */
  public final ModuleConfig component;
  public final RenderContext context;
  /**
   * Every field from here to viewBinder, and every final field after it, is written only once, in
   * the constructor; nothing else in this class assigns them.
   */
  public StateFactory stateHolder;
  public Provider2 clockProvider;
  public Provider2 sessionProvider;
  public Provider2 configProvider;
  public RequestFactory requestFactory;
  public ResponseParser responseParser;
  public Provider2 timerProvider;
  public Provider2 schedulerProvider;
  public Provider2 signalsProvider;
  public Provider2 rendererProvider;
  public Provider2 adsProvider;
  public Provider2 loaderProvider;
  public ItemBundle registry;
  public Provider2 pendingProvider;
  public Provider2 cacheProvider;
  public Provider2 viewProvider;
  public Provider2 executorProvider;
  public BridgeFactory bridge;
  public Provider2 webViewProvider;
  public RequestBinder requestBinder;
  public Provider2 endpointProvider;
  public Provider2 pipelineProvider;
  public ProviderFactory appMeasurementBridge;
  public ClientFactory inspectorServerData;
  public ProviderMap bridgeMethods;
  public Provider2 cookieProvider;
  public CookieFactory setCookieHandler;
  public RenderInBrowserFactory renderInBrowserHandler;
  public Provider2 optedOutProvider;
  public SessionFactory verticalOptedOutHandler;
  public ConsentConfigFactory consentConfigHandler;
  public GestureFactory inspectorGestureHandler;
  public TestModeFactory testModeHandler;
  public Provider2 privacyApiProvider;
  public TopicsObserver topicsObserver;
  public TaskFactory topicsHandler;
  public BridgeRegistry bridgeRegistry;
  public SignalsBundle signalsBundle;
  public Provider2 viewabilityProvider;
  public Provider2 adsBridgeProvider;
  public Provider2 resolverProvider;
  public RendererFactory rendererFactory;
  public InstanceProvider lazyProvider;
  public Provider2 pingProvider;
  public Provider2 apiProvider;
  public Provider2 gatewayProvider;
  public Provider2 mediaProvider;
  public Provider2 bundleProvider;
  public AppIdentityFactory appIdentityHolder;
  public TokenFactory tokenHolder;
  public Provider2 localStorage;
  public FetchFactory fetchHandler;
  public DeviceInfoFactory deviceInfoProvider;
  public Provider2 cacheRouter;
  public Provider2 viewLoader;
  public DispatchFactory eventDispatcher;
  public SessionHandlerFactory sessionHandler;
  public StorageFactory storageHelper;
  public ContextWrapperFactory contextWrapper;
  public GatewayFactory gatewayWrapper;
  public TrackerFactory trackerHandler;
  public Provider2 logProvider;
  public Provider2 bannerProvider;
  public BannerFactory bannerHandler;
  public BridgeHandlerFactory bridgeHandler;
  public ScriptFactory scriptHandler;
  public IntentFactory intentHandler;
  public UrlFactory urlHandler;
  public PingFactory pingHandler;
  public AdsHandlerFactory adsHandler;
  public TaskFactory tokenCallback;
  public ClientFactory jsonHandler;
  public TimeoutFactory timeoutHandler;
  public BridgeFactory frameBridge;
  public TestModeFactory mediaHandler;
  public MainThreadFactory mainThreadHandler;
  public AssetFactory assetHandler;
  public Provider2 cacheLoader;
  public EndpointFactory cookieHandler;
  public SdkFactory sdkHandler;
  public DispatchFactory uiDispatcher;
  public TaskFactory scheduleHandler;
  public EncodingFactory encodingHandler;
  public ClientFactory pathHandler;
  public LinkFactory linkHandler;
  public EndpointFactory hostHandler;
  public Provider2 sizeProvider;
  public ServiceProvider viewBinder;
  /**
   * These final fields are assigned in the last part of the constructor, after the large handler
   * bundle is built, so they can depend on anything declared above.
   */
  public final Provider2 resolvedStoreProvider;
  public final Provider2 storeProvider;
  public final Provider2 callbackProvider;
  public final Provider2 requestProcessor;
  public final Provider2 dispatchProvider;
  public final Provider2 adBatchProvider;
  public final Provider2 systemClockProvider;
  public final Provider2 mediatorProvider;
  public final Provider2 rendererSupplier;
  public final Provider2 rendererFactoryProvider;
  public final Provider2 rendererRegistry;
  public final Provider2 tokenProvider;
  public final Provider2 tokenHandlerProvider;
  public final Provider2 connectionProvider;
  public final Provider2 nativeRendererProvider;
  public final Provider2 rendererSelector;
  public final Provider2 routingProvider;
  public final Provider2 uploadProvider;
  public final Provider2 reportingProvider;
  public final Provider2 networkingProvider;
  public final Provider2 pingPipelineProvider;
  public final Provider2 gatewayMediaProvider;
  public final Provider2 scoringProvider;
  public final Provider2 gatewayRegistry;
  public final CacheLoaderFactory tokenWrapper;
  public final HashFactory hashHandler;
  public final FlowFactory flowProvider;
  public final ViewFactory flowHandler;
  public final GateFactory gateHandler;
  public final BundleFactory bundleHandler;
  public final CookieStoreFactory eventSource;
  public final Provider2 rewardProvider;
  public final StorageLoaderFactory pathProvider;
  public final TabFactory tabProvider;
  public final ScoreFactory scoreProvider;
  public final Provider2 notifierProvider;
  public final UrlFactory settingsProvider;
  public final HubFactory hubProvider;
  public final WrapperFactory wrapperHandler;
  public final LogFactory logHandler;
  public final TokenFactory activityHandler;
  public final GestureHandlerFactory gestureHandler;
  public final Provider2 stateProvider;
  public final Provider2 assetProvider;
  public final Provider2 commandProvider;
  public final Provider2 clientProvider;
  public final EncodingFactory flagHandler;
  public final BootFactory bootHandler;
  public final DataFactory dataHandler;
  public final Provider2 eventBusProvider;
  public final Provider2 mapProvider;
  public final GestureHandlerFactory reportHandlerFinal;
  public final NullHandlerFactory nullHandler;
  public final TimerFactory timerHandler;
  public final QueueFactory queueHandler;
  public final IconFactory iconHandler;
  public final ViewLoaderFactory loggerProvider;
  public final TabFactory gcHandler;
  public final Provider2 tagProvider;

  /**
   * Each parameter is either read directly or captured by the factories built below. jobMap
   * reaches only StorageFactory and pingPipeline only the ping pipeline provider. parent3 and
   * parent4 are wrapped with InstanceProvider.ofNullable, so the code allows them to be null.
   * Every use of pipelineInputs is paired with executorProvider, and every use of parent is paired
   * with bannerProvider.
   */
  public RendererComponent(ModuleConfig component, JobRegistry jobMap, RenderContext context, SharedModule parent,
      RequestModule requestComponents, PingModule pingPipeline, RequestModule pipelineInputs,
      AdFormatModule adComponents, CoreModule coreComponents, ViewBindings parent2, RenderOptions parent3,
      FeatureOptions parent4) {
    this.component = component;
    this.context = context;
    // Built first because configProvider, requestFactory and dozens of later factories take
    // stateHolder as an argument; moving this line down would hand them a null field.
    stateHolder = new StateFactory(coreComponents);
    clockProvider = Lazies.cached(new ProviderFactory(component.clockInput, 7));
    sessionProvider = Lazies.cached(new SessionFactory(stateHolder, 5));
    // One static listener set is reused by configProvider, requestFactory, the combined listener
    // bundle, viewBinder, socialHandler and uncheckedHandler.
    RequestListenerFactory listeners = RequestModule.defaultListeners;
    configProvider = Lazies.cached(new ConfigFactory(component.configInput, component.clockSource, stateHolder, sessionProvider, listeners, 1));
    // The same background executor factory is passed to most handlers below. No factory in this
    // class receives a different executor.
    ExecutorFactory executor = ExecutorFactories.background;
    // Kept as a plain factory rather than a cached provider. Its only later consumer is the
    // gateway registry near the end of the constructor.
    requestFactory = new RequestFactory(component.appInstance, component.contextFactory, component.infoFactory, stateHolder, listeners, clockProvider, configProvider);
    responseParser = new ResponseParser(component.contextFactory);
    // The timer provider feeds the scheduler, the pending-task provider and metaFactory, so it
    // must exist before all three.
    timerProvider = Lazies.cached(TimerFactories.timer);
    schedulerProvider = Lazies.cached(new SchedulerFactory(component.contextFactory, responseParser, component.infoFactory, ListenerFactories.defaultListener, timerProvider));
    signalsProvider = Lazies.cached(SignalFactories.signals);
    rendererProvider = Lazies.cached(SharedModule.rendererFactory);
    // The size passed to ProviderMap.builder equals the number of put calls that follow, here two
    // stage keys. The same holds for every ProviderMap below, for example nine for the event map.
    ProviderMapBuilder stageMapBuilder = ProviderMap.builder(2);
    stageMapBuilder.put(PipelineStage.SIGNALS, signalsProvider);
    stageMapBuilder.put(PipelineStage.RENDERER, rendererProvider);
    ProviderMap stageMap = stageMapBuilder.build();
    // The ads provider combines the executor with a stage router that takes the scheduler and the
    // stage map. It is then added with addAll into the pipeline steps.
    adsProvider = Lazies.cached(new AdsFactory(executor, new StageRouterFactory(schedulerProvider, stageMap), 4));

    // ItemBundle.builder takes two counts that match the calls that follow: the first equals the
    // number of add calls and the second the number of addAll calls. Here that is two adds and no
    // addAll; keep both numbers in step when entries change.
    ItemBundleBuilder loaderSignals = ItemBundle.builder(2, 0);
    loaderSignals.add(SignalSets.defaultSignals);
    loaderSignals.add(StaticFactories.signalSource);
    loaderProvider = Lazies.cached(new UrlFactory(configProvider, loaderSignals.build(), component.loaderInput, 0));

    // A one-entry bundle built eagerly and stored as a field so the cache provider can take it.
    ItemBundleBuilder registryBuilder = ItemBundle.builder(1, 0);
    registryBuilder.add(SignalFactories.registryEntry);
    registry = registryBuilder.build();
    // The pending-task provider is shared by the cache provider here and by the media provider
    // further down.
    pendingProvider = Lazies.cached(new TaskFactory(timerProvider, 3));
    // The same class names come back later with different argument lists, for example CacheFactory
    // again for resolverProvider and dataExtractor. The field name and the arguments, not the
    // class alone, tell these instances apart.
    cacheProvider = Lazies.cached(new CacheFactory(registry, pendingProvider, 4));
    viewProvider = Lazies.cached(new ViewFactory(loaderProvider, executor, cacheProvider, 3));
    // executorProvider must be assigned before bridge, because bridge and every later factory that
    // takes pipelineInputs also capture this provider.
    executorProvider = Lazies.cached(new AdsHandlerFactory(component.executorInput, component.appInstance, 2));
    bridge = new BridgeFactory(pipelineInputs, executorProvider);
    webViewProvider = Lazies.cached(SharedModule.webViewFactory);
    requestBinder = new RequestBinder(new RequestBuilderFactory(component.contextFactory), component.binderInput);
    // The endpoint provider nests three factories: the web view provider plus a resolver over
    // requestBinder and the main handler, all run on the background executor.
    endpointProvider = Lazies.cached(new EndpointFactory(new WebEndpointFactory(webViewProvider, new EndpointResolverFactory(requestBinder, component.mainHandler)), executor, 7));

    // Two adds (viewProvider, endpointProvider) and two addAll calls (adsProvider, bridge) give
    // the counts (2, 2).
    ItemBundleBuilder pipelineSteps = ItemBundle.builder(2, 2);
    pipelineSteps.addAll(adsProvider);
    pipelineSteps.add(viewProvider);
    pipelineSteps.addAll(bridge);
    pipelineSteps.add(endpointProvider);
    // pipelineProvider is captured later by viewLoader, adDataHandler, both renderer entry
    // factories, adLoader, signalList, signalCollector and the gateway registry. It must therefore
    // stay above all of them.
    pipelineProvider = Lazies.cached(new PipelineFactory(executor, component.pipelineInput, new PipelineStepsFactory(pipelineSteps.build()), 5));

    appMeasurementBridge = new ProviderFactory(component.measurementFactory, 1);
    inspectorServerData = new ClientFactory(component.inspectorInput, 1);
    // These two string-keyed bridge methods are joined with the nine event methods below into one
    // BridgeRegistry.
    ProviderMapBuilder bridgeMapBuilder = ProviderMap.builder(2);
    bridgeMapBuilder.put("setAppMeasurementNPA", appMeasurementBridge);
    bridgeMapBuilder.put("setInspectorServerData", inspectorServerData);
    bridgeMethods = bridgeMapBuilder.build();
    // cookieProvider is the most widely shared provider here. It reaches the cookie handler,
    // device info, cache router, view loader, tracker, several handlers, the mediator, the token
    // and connection providers, the first-party factory and the transport source.
    cookieProvider = Lazies.cached(new CookieStoreFactory(coreComponents, component.contextFactory, 1));
    setCookieHandler = new CookieFactory(cookieProvider, 1);
    renderInBrowserHandler = new RenderInBrowserFactory(component.browserInput, 0);
    optedOutProvider = Lazies.cached(new ProviderFactory(component.mainHandler, 0));
    verticalOptedOutHandler = new SessionFactory(component.mainHandler, 1);
    consentConfigHandler = new ConsentConfigFactory(component.contextFactory, 0);
    inspectorGestureHandler = new GestureFactory(component.inspectorInput, 1);
    testModeHandler = new TestModeFactory(component.inspectorInput, 1);
    privacyApiProvider = SingleLazies.cached(SharedModule.privacyConsentFactory);
    // This single observer instance is shared by topicsHandler here and by the topics renderer in
    // the handler bundle.
    topicsObserver = new TopicsObserver(component.contextFactory);
    topicsHandler = new TaskFactory(topicsObserver, 0);
    // The values mix cached providers (optedOutProvider, privacyApiProvider) with plain factories.
    // The map stores whichever object is given for each key.
    ProviderMapBuilder eventMapBuilder = ProviderMap.builder(9);
    eventMapBuilder.put("setCookie", setCookieHandler);
    eventMapBuilder.put("setRenderInBrowser", renderInBrowserHandler);
    eventMapBuilder.put("contentUrlOptedOutSetting", optedOutProvider);
    eventMapBuilder.put("contentVerticalOptedOutSetting", verticalOptedOutHandler);
    eventMapBuilder.put("setAppMeasurementConsentConfig", consentConfigHandler);
    eventMapBuilder.put("setInspectorGesture", inspectorGestureHandler);
    eventMapBuilder.put("setTestMode", testModeHandler);
    eventMapBuilder.put("setPrivacyPreservingApiConsent", privacyApiProvider);
    eventMapBuilder.put("invokeGetTopicsApiWithRecordObservation", topicsHandler);
    ProviderMap eventMethods = eventMapBuilder.build();
    // Joins the two-entry bridge map with the nine-entry event map. The registry is then passed
    // only to the gateway registry.
    bridgeRegistry = new BridgeRegistry(bridgeMethods, eventMethods);
    signalsBundle = new SignalsBundle(component.signalsConfig, component.signalsStore, component.signalsCache, component.mediaInput);
    viewabilityProvider = Lazies.cached(new ViewabilityFactory(coreComponents, sessionProvider, 2));
    // parent2 is read only here. The ads bridge provider is reused by the mediator, both native
    // renderer factories, the renderer decorator and adLoader.
    adsBridgeProvider = Lazies.cached(new AdsBridgeFactory(parent2, component.loaderInput, signalsBundle, viewabilityProvider, component.adsBridgeInput));
    resolverProvider = Lazies.cached(new CacheFactory(component.contextFactory, component.clockSource, 6));
    rendererFactory = new RendererFactory(requestComponents, resolverProvider, 2);
    // parent3 may be null, so it is wrapped with ofNullable. The wrapper is consumed by
    // pingProvider and mediaHandler.
    lazyProvider = InstanceProvider.ofNullable(parent3);
    // pingProvider feeds the api, routing, reporting, reward, notifier and command providers, all
    // of which pair it with the executor.
    pingProvider = Lazies.cached(new DispatchFactory(schedulerProvider, lazyProvider, 3));
    apiProvider = Lazies.cached(new EndpointFactory(pingProvider, executor, 4));
    gatewayProvider = Lazies.cached(new GatewayProviderFactory(configProvider, component.configInput, 1));
    mediaProvider = Lazies.cached(new MediaFactory(pendingProvider, component.mediaInput, component.clockSource, 2));
    // gatewayProvider and mediaProvider are combined here and again later in gatewayMediaProvider
    // and clientProvider. Each of those is a separate cached instance over the same two inputs.
    bundleProvider = Lazies.cached(new MediaFactory(gatewayProvider, executor, mediaProvider, 1));
    appIdentityHolder = new AppIdentityFactory(pipelineInputs, executorProvider);
    tokenHolder = new TokenFactory(adComponents, 0);
    localStorage = Lazies.cached(new StorageLoaderFactory(component.inspectorInput, stateHolder, sessionProvider, 2));
    fetchHandler = new FetchFactory(localStorage, executor, 4);
    // A plain factory shared by the cache router, frameBridge and adDataHandler.
    deviceInfoProvider = new DeviceInfoFactory(cookieProvider);
    cacheRouter = Lazies.cached(new CacheRouterFactory(cookieProvider, deviceInfoProvider, 2));
    viewLoader = Lazies.cached(new ViewLoaderFactory(pipelineProvider, cookieProvider, 8));
    eventDispatcher = new DispatchFactory(new TaskFactory(executor, 5), component.pipelineInput, 5);
    sessionHandler = new SessionHandlerFactory(executor, stateHolder, cacheRouter, component.mainHandler, 1);
    // The only place the job map parameter is used.
    storageHelper = new StorageFactory(jobMap);
    contextWrapper = new ContextWrapperFactory(context);
    gatewayWrapper = new GatewayFactory(contextWrapper, 0);
    // One addAll (gatewayWrapper) and one add (listeners) give (1, 1). The resulting set is shared
    // by trackerHandler, urlHandler and tokenCallback.
    ItemBundleBuilder listenerBuilder = ItemBundle.builder(1, 1);
    listenerBuilder.addAll(gatewayWrapper);
    listenerBuilder.add(listeners);
    ItemBundle listenerSet = listenerBuilder.build();
    trackerHandler = new TrackerFactory(executor, storageHelper, cookieProvider, listenerSet, 1);
    // logProvider feeds bannerProvider, which in turn feeds bannerHandler and the six factories
    // that pair it with parent.
    logProvider = Lazies.cached(new LogProviderFactory(component.loaderInput, component.clockSource, stateHolder, 2));
    bannerProvider = Lazies.cached(new BannerProviderFactory(component.loaderInput, logProvider, 1));
    bannerHandler = new BannerFactory(bannerProvider);
    bridgeHandler = new BridgeHandlerFactory(component.contextFactory, bannerHandler, component.bannerInput, bannerProvider, resolverProvider, stateHolder, configProvider, component.bridgeInput);
    scriptHandler = new ScriptFactory(component.scriptInput, stateHolder, component.contextFactory, component.scriptConfig, 3);
    intentHandler = new IntentFactory(component.loaderInput, stateHolder, 4);
    urlHandler = new UrlFactory(executor, component.contextFactory, listenerSet, 1);
    pingHandler = new PingFactory(executor, component.sizeInput, component.pingInput, component.pingConfig, 3);
    adsHandler = new AdsHandlerFactory(cookieProvider, executor, 4);
    tokenCallback = new TaskFactory(listenerSet, 4);
    jsonHandler = new ClientFactory(new JsonFactory(coreComponents), 6);
    timeoutHandler = new TimeoutFactory(component.contextFactory, executor, 5);
    frameBridge = new BridgeFactory(deviceInfoProvider, cacheRouter, component.contextFactory, 5);
    mediaHandler = new TestModeFactory(lazyProvider, 5);
    mainThreadHandler = new MainThreadFactory(stateHolder, component.infoFactory, component.clockSource);
    assetHandler = new AssetFactory(executor, component.contextFactory, 3);
    cacheLoader = Lazies.cached(new CacheLoaderFactory(component.cacheInput, component.contextFactory, executor, 2));
    cookieHandler = new EndpointFactory(cacheLoader, executor, 8);
    sdkHandler = new SdkFactory(executor, component.contextFactory, component.infoFactory, component.sdkInfo, 1);
    uiDispatcher = new DispatchFactory(executor, component.contextFactory, 6);
    scheduleHandler = new TaskFactory(executor, 6);
    encodingHandler = new EncodingFactory(component.encodingInput, component.contextFactory);
    pathHandler = new ClientFactory(executor, 5);
    linkHandler = new LinkFactory(component.browserInput, 3);
    hostHandler = new EndpointFactory(executor, component.scriptConfig, 9);
    // Created right before viewBinder, which needs it. adTypeFactory reuses it later.
    sizeProvider = Lazies.cached(new RenderInBrowserFactory(component.sizeInput, 4));
    viewBinder = new ServiceProvider(component.pipelineInput, listeners, component.viewBinderInput, cookieProvider, stateHolder, sizeProvider, component.sizeInput, component.viewBinderConfig);
    // The locals from here to topicsRenderer exist only to be added to the handler bundle. They
    // are not kept in fields.
    GatewayProviderFactory binder = new GatewayProviderFactory(executor, component.contextFactory, 2);
    CookieFactory screenshotProvider = new CookieFactory(InstanceProvider.ofNullable(parent4), 5);
    ViewLoaderFactory metaFactory = new ViewLoaderFactory(timerProvider, sessionProvider, 10);
    SocialFactory socialHandler = new SocialFactory(executor, component.socialInput, stateHolder, listeners, 1);
    CacheRouterFactory favoriteHandler = new CacheRouterFactory(executor, component.inspectorInput, 3);
    NetworkingFactory uncheckedHandler = new NetworkingFactory(executor, component.pipelineInput, listeners, cookieProvider, stateHolder, component.appInstance, 1);
    CacheFactory dataExtractor = new CacheFactory(executor, stateHolder, 5);
    ScriptFactory scriptRunner = new ScriptFactory(component.contextFactory, component.scriptConfig, ModuleConfig.scriptSource(component), executor, 4);
    CacheLoaderFactory callChecker = new CacheLoaderFactory(executor, stateHolder, ModuleConfig.callSource(component), 3);
    SessionFactory loaderRegistry = new SessionFactory(ModuleConfig.contextSource(component), 6);
    EventReportFactory eventReporter = new EventReportFactory(ModuleConfig.contextSource(component), executor, stateHolder, ModuleConfig.info(component), 1);
    ClientFactory thirdService = new ClientFactory(executor, 4);
    NativeRendererFactory topicsRenderer = new NativeRendererFactory(ModuleConfig.handler(component), ModuleConfig.contextSource(component), executor, ModuleConfig.scriptSource(component), topicsObserver, stateHolder, 1);

    // Worked count: addAll for eventDispatcher gives the 1, and the adds from sessionHandler
    // through topicsRenderer number 39. Two of the added entries come from ModuleConfig accessors
    // rather than local factories.
    ItemBundleBuilder handlerSet = ItemBundle.builder(39, 1);
    handlerSet.addAll(eventDispatcher);
    handlerSet.add(sessionHandler);
    handlerSet.add(trackerHandler);
    handlerSet.add(bridgeHandler);
    handlerSet.add(scriptHandler);
    handlerSet.add(intentHandler);
    handlerSet.add(urlHandler);
    handlerSet.add(pingHandler);
    handlerSet.add(adsHandler);
    handlerSet.add(tokenCallback);
    handlerSet.add(jsonHandler);
    handlerSet.add(timeoutHandler);
    handlerSet.add(frameBridge);
    handlerSet.add(mediaHandler);
    handlerSet.add(mainThreadHandler);
    handlerSet.add(assetHandler);
    handlerSet.add(cookieHandler);
    handlerSet.add(sdkHandler);
    handlerSet.add(ModuleConfig.sharedHandler(component));
    handlerSet.add(uiDispatcher);
    handlerSet.add(ModuleConfig.parentHandler(component));
    handlerSet.add(scheduleHandler);
    handlerSet.add(encodingHandler);
    handlerSet.add(pathHandler);
    handlerSet.add(linkHandler);
    handlerSet.add(hostHandler);
    handlerSet.add(viewBinder);
    handlerSet.add(binder);
    handlerSet.add(screenshotProvider);
    handlerSet.add(metaFactory);
    handlerSet.add(socialHandler);
    handlerSet.add(favoriteHandler);
    handlerSet.add(uncheckedHandler);
    handlerSet.add(dataExtractor);
    handlerSet.add(scriptRunner);
    handlerSet.add(callChecker);
    handlerSet.add(loaderRegistry);
    handlerSet.add(eventReporter);
    handlerSet.add(thirdService);
    handlerSet.add(topicsRenderer);
    ItemBundle handlers = handlerSet.build();

    // The full handler bundle reaches the rest of the graph only through this build-info factory,
    // which adDataHandler then takes.
    BuildInfoFactory buildInfoProvider = new BuildInfoFactory(ModuleConfig.contextSource(component), handlers, clockProvider, ModuleConfig.buildSource(component));
    // resolvedStoreProvider feeds storeProvider, which is wrapped into a one-entry bundle for the
    // callback provider. It is also reused later by assetProvider.
    resolvedStoreProvider = Lazies.cached(new ScriptFactory(ModuleConfig.storeSource(component), ModuleConfig.hashSource(component), stateHolder, sessionProvider, 0));
    storeProvider = Lazies.cached(new ClientFactory(resolvedStoreProvider, 2));
    ItemBundleBuilder callbackSet = ItemBundle.builder(0, 1);
    callbackSet.addAll(storeProvider);
    callbackProvider = Lazies.cached(new ConsentConfigFactory(callbackSet.build(), 2));
    // This single adDataHandler instance is shared by the proxy and, at the end, by the gateway
    // registry. Both therefore see the same handler.
    DataHandlerFactory adDataHandler = new DataHandlerFactory(pipelineProvider, ModuleConfig.info(component), deviceInfoProvider, responseParser, cacheRouter, viewLoader, ModuleConfig.handler(component), timerProvider, buildInfoProvider, stateHolder, callbackProvider);
    ProxyFactory proxy = new ProxyFactory(ModuleConfig.contextSource(component), adDataHandler, webViewProvider, requestBinder, ModuleConfig.handler(component));
    // requestProcessor wraps the proxy. dispatchProvider and the later eventBusProvider both build
    // on it.
    requestProcessor = Lazies.cached(new TimeoutFactory(proxy, ModuleConfig.handler(component), 4));
    dispatchProvider = Lazies.cached(new DispatchFactory(requestProcessor, executor, 4));

    // Five adds and two addAll calls (appIdentityHolder, tokenHolder) give (5, 2).
    ItemBundleBuilder adBatch = ItemBundle.builder(5, 2);
    adBatch.add(rendererFactory);
    adBatch.add(apiProvider);
    adBatch.add(bundleProvider);
    adBatch.addAll(appIdentityHolder);
    adBatch.addAll(tokenHolder);
    adBatch.add(fetchHandler);
    adBatch.add(dispatchProvider);
    // This provider is what getFrameProcessor returns after a cast. It is also passed into
    // adLoader.
    adBatchProvider = Lazies.cached(new FlowFactory(adComponents, adBatch.build(), 2));

    MediatorInputFactory mediatorInput = new MediatorInputFactory(coreComponents);
    // The system clock provider is used only by the mediator provider on the next line.
    systemClockProvider = Lazies.cached(ClockFactories.systemClock);
    mediatorProvider = Lazies.cached(new MediatorFactory(adsBridgeProvider, ModuleConfig.info(component), bannerHandler, ModuleConfig.mediatorSource(component), cookieProvider, mediatorInput, systemClockProvider, ModuleConfig.storeSource(component), ModuleConfig.mediatorConfig(component), 2));
    // contextRoot, factoryRegistry and resourceRegistry are shared by the recursive renderer here
    // and by nativeRendererProvider further down.
    ContextRootFactory contextRoot = new ContextRootFactory(context);
    FactoryRegistry factoryRegistry = new FactoryRegistry(coreComponents);
    ResourceRegistry resourceRegistry = new ResourceRegistry(adComponents);
    NativeRendererFactory recursiveRenderer = new NativeRendererFactory(ModuleConfig.appSource(component), contextRoot, factoryRegistry, resourceRegistry, adsBridgeProvider, viewabilityProvider, 0);
    ProviderMapBuilder recursiveMapBuilder = ProviderMap.builder(1);
    // Renderer maps use putProvider with string keys, unlike the stage map's enum keys and put
    // calls.
    recursiveMapBuilder.putProvider("RecursiveRendererNative", recursiveRenderer);
    ProviderMap recursiveRenderers = recursiveMapBuilder.build();

    // Wraps the component while its constructor is still running, so the final fields assigned
    // below this line are still unset at this point. It is passed to the deferred loader, the RTB
    // identity and the first-party entry factory.
    InstanceProvider componentInstance = InstanceProvider.of(this);
    DeferredLoaderFactory thirdPartyLoader = new DeferredLoaderFactory(cookieProvider, componentInstance, ModuleConfig.loaderSource(component), 1);
    RendererEntryFactory thirdPartyRenderer = new RendererEntryFactory(pipelineProvider, ModuleConfig.rendererSource(component), ModuleConfig.rendererConfig(component), thirdPartyLoader);
    AdTypeFactory adTypeFactory = new AdTypeFactory(sizeProvider, ModuleConfig.adTypeSource(component));
    AppIdentityFactory rtbIdentity = new AppIdentityFactory(cookieProvider, componentInstance, ModuleConfig.info(component), 1);
    RendererEntryFactory rtbRenderer = new RendererEntryFactory(pipelineProvider, ModuleConfig.rendererSource(component), adTypeFactory, rtbIdentity);
    ProviderMapBuilder rendererMapBuilder = ProviderMap.builder(2);
    rendererMapBuilder.putProvider("ThirdPartyRenderer", thirdPartyRenderer);
    rendererMapBuilder.putProvider("RtbRendererNative", rtbRenderer);
    ProviderMap thirdPartyRenderers = rendererMapBuilder.build();

    rendererSupplier = SingleLazies.cached(new SessionFactory(ModuleConfig.contextSource(component), 0));
    rendererFactoryProvider = SingleLazies.cached(new MediaFactory(rendererSupplier, ModuleConfig.storeSource(component), executor, 0));
    rendererRegistry = Lazies.cached(new PingFactory(ModuleConfig.contextSource(component), ModuleConfig.scriptSource(component), ModuleConfig.clockInfo(component), clockProvider, 0));
    TaskFactory clientInfoTask = new TaskFactory(ModuleConfig.clientInfo(component), 1);
    // tokenProvider depends on rendererRegistry and clientInfoTask. It is then passed, together
    // with tokenHandlerProvider, into both connectionProvider and the first-party factory, so both
    // must come after it.
    tokenProvider = Lazies.cached(new TokenProviderFactory(cookieProvider, ModuleConfig.mediatorConfig(component), rendererRegistry, ModuleConfig.info(component), ModuleConfig.platform(component), schedulerProvider, clientInfoTask, ModuleConfig.tokenSource(component)));
    tokenHandlerProvider = Lazies.cached(StaticFactories.tokenHandler);
    connectionProvider = Lazies.cached(new MediatorFactory(stateHolder, ModuleConfig.loaderSource(component), tokenProvider, cookieProvider, ModuleConfig.buildSource(component), ModuleConfig.connectionSource(component), ModuleConfig.connectionConfig(component), ModuleConfig.connectionStore(component), tokenHandlerProvider, 0));
    // The same first-party factory instance is shared by the view and loader factories below. The
    // loader then also takes the view.
    FirstPartyRendererFactory firstPartyFactory = new FirstPartyRendererFactory(cookieProvider, rendererFactoryProvider, ModuleConfig.mediatorConfig(component), ModuleConfig.info(component), ModuleConfig.platform(component), schedulerProvider, stateHolder, connectionProvider, tokenProvider, ModuleConfig.scriptSource(component), ModuleConfig.buildSource(component), ModuleConfig.connectionSource(component), ModuleConfig.connectionConfig(component), ModuleConfig.connectionStore(component), tokenHandlerProvider, ModuleConfig.tokenSource(component));
    FirstPartyViewFactory firstPartyView = new FirstPartyViewFactory(firstPartyFactory);
    FirstPartyLoaderFactory firstPartyLoader = new FirstPartyLoaderFactory(firstPartyFactory, firstPartyView);
    FirstPartyEntryFactory firstPartyRenderer = new FirstPartyEntryFactory(componentInstance, executor, firstPartyLoader, ModuleConfig.firstPartySource(component), tokenHandlerProvider, 1);
    ProviderMapBuilder firstPartyMapBuilder = ProviderMap.builder(1);
    firstPartyMapBuilder.putProvider("FirstPartyRenderer", firstPartyRenderer);
    ProviderMap firstPartyRenderers = firstPartyMapBuilder.build();

    nativeRendererProvider = Lazies.cached(new NativeRendererProviderFactory(ModuleConfig.appSource(component), factoryRegistry, resourceRegistry, contextRoot, ModuleConfig.clientInfo(component), adsBridgeProvider));
    // Chooses among the recursive, third-party and first-party renderer maps.
    rendererSelector = Lazies.cached(new RendererSelectorFactory(recursiveRenderers, thirdPartyRenderers, firstPartyRenderers, nativeRendererProvider, contextWrapper));
    // The decorator wraps the selector with the ads bridge and mediator. adLoader receives both
    // the undecorated selector and this decorator.
    RendererDecoratorFactory rendererDecorator = new RendererDecoratorFactory(ModuleConfig.scriptSource(component), rendererSelector, adsBridgeProvider, mediatorProvider);
    AdLoaderFactory adLoader = new AdLoaderFactory(ModuleConfig.contextSource(component), pipelineProvider, adsBridgeProvider, adBatchProvider, mediatorProvider, ModuleConfig.connectionConfig(component), rendererSelector, ModuleConfig.scriptSource(component), viewabilityProvider, clockProvider, rendererDecorator);
    RendererResolverFactory bannerResolver = new RendererResolverFactory(parent, bannerProvider, 0);
    routingProvider = Lazies.cached(new TimeoutFactory(pingProvider, executor, 2));
    ItemBundleBuilder uploadSet = ItemBundle.builder(2, 0);
    uploadSet.add(bannerResolver);
    uploadSet.add(routingProvider);
    // Two adds, the banner resolver and the routing provider, give (2, 0).
    uploadProvider = Lazies.cached(new UploadFactory(uploadSet.build(), 0));

    // An instance provider over null, passed as one argument of the gateway registry.
    InstanceProvider errorReporter = InstanceProvider.ofNullable(null);
    NetworkTrackerFactory tracker = new NetworkTrackerFactory(ModuleConfig.contextSource(component));
    // The setup manager is shared by the transport factory here and by the topics processor below.
    SetupManagerFactory setupManager = new SetupManagerFactory(ModuleConfig.setupInfo(component));
    TransportFactory transportProvider = new TransportFactory(ModuleConfig.contextSource(component), ModuleConfig.transportInfo(component), setupManager, ModuleConfig.transportSource(component), ModuleConfig.transportConfig(component));
    GateRegistryFactory gateRegistry = new GateRegistryFactory(tracker, transportProvider, ModuleConfig.transportConfig(component), ModuleConfig.contextSource(component), ModuleConfig.info(component));
    TransportSourceFactory transportSource = new TransportSourceFactory(cookieProvider);
    TransportRegistryFactory transportRegistry = new TransportRegistryFactory(transportSource, transportProvider);
    NetworkInstallerFactory networkInstaller = new NetworkInstallerFactory(ModuleConfig.contextSource(component), stateHolder, transportRegistry, ModuleConfig.scriptSource(component), webViewProvider, clockProvider);
    // The named map builder takes no size argument and holds one entry, keyed "Network".
    NamedProviderMapBuilder networkMapBuilder = NamedProviderMap.builder();
    networkMapBuilder.put("Network", networkInstaller);
    NamedProviderMap networkMap = networkMapBuilder.build();
    BannerGatewayFactory bannerGateway = new BannerGatewayFactory(parent, bannerProvider, 0);
    reportingProvider = Lazies.cached(new PingSenderFactory(pingProvider, executor, 0));
    networkingProvider = Lazies.cached(new NetworkingFactory(ModuleConfig.contextSource(component), stateHolder, ModuleConfig.info(component), ModuleConfig.handler(component), ModuleConfig.networkingSource(component), ModuleConfig.transportConfig(component), 0));
    pingPipelineProvider = Lazies.cached(new ViewabilityFactory(pingPipeline, networkingProvider, 1));
    gatewayMediaProvider = Lazies.cached(new DeferredLoaderFactory(gatewayProvider, executor, mediaProvider, 0));
    SdkHandlerFactory sdkHandlerFactory = new SdkHandlerFactory(pipelineInputs, executorProvider);
    HashFactory promiseCallback = new HashFactory(adComponents, 1);
    EndpointFactory fetchFactory = new EndpointFactory(localStorage, executor, 5);
    ConsentObserverFactory consentObserver = new ConsentObserverFactory(ModuleConfig.contextSource(component), ModuleConfig.consentSource(component));
    scoringProvider = Lazies.cached(new EndpointFactory(consentObserver, executor, 6));

    // Six adds and two addAll calls (sdkHandlerFactory, promiseCallback) give (6, 2).
    ItemBundleBuilder networkHandlers = ItemBundle.builder(6, 2);
    networkHandlers.add(bannerGateway);
    networkHandlers.add(reportingProvider);
    networkHandlers.add(pingPipelineProvider);
    networkHandlers.add(gatewayMediaProvider);
    networkHandlers.addAll(sdkHandlerFactory);
    networkHandlers.addAll(promiseCallback);
    networkHandlers.add(fetchFactory);
    networkHandlers.add(scoringProvider);
    // One handler-set factory is shared by the network pipeline and the signal collector.
    HandlerSetFactory handlerSetFactory = new HandlerSetFactory(networkHandlers.build());
    NetworkPipelineFactory networkPipeline = new NetworkPipelineFactory(networkMap, handlerSetFactory);
    SignalExtractorFactory signalExtractor = new SignalExtractorFactory(ModuleConfig.contextSource(component), ModuleConfig.scriptSource(component));
    SignalHandlerFactory signalHandler = new SignalHandlerFactory(signalExtractor);
    SignalListFactory signalList = new SignalListFactory(signalHandler, pipelineProvider);
    TopicsSourceFactory topicsSource = new TopicsSourceFactory(ModuleConfig.contextSource(component), ModuleConfig.scriptSource(component));
    TopicsProcessorFactory topicsProcessor = new TopicsProcessorFactory(ModuleConfig.contextSource(component), ModuleConfig.deviceModel(component), ModuleConfig.deviceVersion(component), setupManager);
    TopicsCombinerFactory topicsCombiner = new TopicsCombinerFactory(topicsSource, topicsProcessor);
    SignalCollectorFactory signalCollector = new SignalCollectorFactory(handlerSetFactory, topicsCombiner, pipelineProvider, stateHolder, ModuleConfig.info(component), ModuleConfig.transportConfig(component), clockProvider, ModuleConfig.contextSource(component));
    // The gateway registry takes thirteen arguments that join the request, bridge, loader, upload,
    // network and signal branches. Everything it captures must already be assigned, so it is built
    // last among them; getWebViewEngine returns it.
    gatewayRegistry = Lazies.cached(new GatewayRegistryFactory(requestFactory, stateHolder, pipelineProvider, bridgeRegistry, adLoader, uploadProvider, errorReporter, gateRegistry, adDataHandler, networkPipeline, viewabilityProvider, signalList, signalCollector));

    // The remaining final fields are exposed for outside use. None of them takes another of these
    // fields as an argument, so their order among themselves does not matter, though all rely on
    // fields built above.
    tokenWrapper = new CacheLoaderFactory(pipelineInputs, executorProvider);
    hashHandler = new HashFactory(adComponents, 0);
    flowProvider = new FlowFactory(parent, bannerProvider, 1);
    flowHandler = new ViewFactory(pipelineInputs, executorProvider);
    gateHandler = new GateFactory(1, adComponents);
    bundleHandler = new BundleFactory(coreComponents);
    eventSource = new CookieStoreFactory(parent, bannerProvider, 0);
    rewardProvider = Lazies.cached(new ViewLoaderFactory(pingProvider, executor, 6));
    pathProvider = new StorageLoaderFactory(pipelineInputs, executorProvider);
    tabProvider = new TabFactory(adComponents, 0);
    scoreProvider = new ScoreFactory(parent, bannerProvider, 0);
    notifierProvider = Lazies.cached(new FetchFactory(pingProvider, executor, 3));
    settingsProvider = new UrlFactory(pipelineInputs, executorProvider);
    hubProvider = new HubFactory(0, adComponents);
    wrapperHandler = new WrapperFactory(1, adComponents);
    logHandler = new LogFactory(1);
    activityHandler = new TokenFactory(adComponents, 1);
    gestureHandler = new GestureHandlerFactory(adComponents, 1);
    stateProvider = Lazies.cached(new StateProviderFactory(parent, bannerProvider, 0));
    assetProvider = Lazies.cached(new AssetProviderFactory(resolvedStoreProvider, 0));
    commandProvider = Lazies.cached(new CacheRouterFactory(pingProvider, executor, 1));
    clientProvider = Lazies.cached(new ClientProviderFactory(gatewayProvider, mediaProvider));
    flagHandler = new EncodingFactory(pipelineInputs, executorProvider, 1);
    bootHandler = new BootFactory(2, adComponents);
    dataHandler = new DataFactory(adComponents, 0);
    eventBusProvider = Lazies.cached(new ViewLoaderFactory(requestProcessor, executor, 9));
    ExtraHandlerFactory extraHandler = new ExtraHandlerFactory(pipelineInputs, executorProvider);
    DataFactory extraData = new DataFactory(adComponents, 1);
    // Two addAll calls and no add give (0, 2).
    ItemBundleBuilder mapSet = ItemBundle.builder(0, 2);
    mapSet.addAll(extraHandler);
    mapSet.addAll(extraData);
    mapProvider = Lazies.cached(new SessionFactory(mapSet.build(), 4));
    reportHandlerFinal = new GestureHandlerFactory(adComponents, 0);
    nullHandler = new NullHandlerFactory();
    timerHandler = new TimerFactory(1, adComponents);
    queueHandler = new QueueFactory(adComponents);
    iconHandler = new IconFactory(3, adComponents);
    loggerProvider = new ViewLoaderFactory(localStorage, executor, 7);
    gcHandler = new TabFactory(adComponents, 1);
    TagFactory tagFactory = new TagFactory(0, adComponents);
    // One addAll and no add give (0, 1).
    ItemBundleBuilder tagSet = ItemBundle.builder(0, 1);
    tagSet.addAll(tagFactory);
    tagProvider = Lazies.cached(new TaskFactory(tagSet.build(), 2));
  }

  @Override
  public final WebViewEngine getWebViewEngine() {
    // Casts the provider's result to WebViewEngine; a result of any other type would throw
    // ClassCastException.
    return (WebViewEngine) gatewayRegistry.get();
  }

  @Override
  public final FrameProcessor getFrameProcessor() {
    // Casts the ad batch flow's result to FrameProcessor, with the same ClassCastException if the
    // type differs.
    return (FrameProcessor) adBatchProvider.get();
  }

  @Override
  public final AppGraph createRendererSession(PingRequest pingPath, AppContext appContext,
      Scheduler scheduler) {
    // Creates a new graph on each call and passes it the module config and this component, so
    // separate sessions get separate graphs.
    return new AppGraph(component, self, pingPath, appContext, scheduler);
  }

  @Override
  public final ServiceGraph2 createBannerSession(PingRequest pingPath,
      AppContext appContext, AdNetworkService adNetworkService) {
    // Same pattern as the renderer session, with the ad network service in place of the scheduler.
    return new ServiceGraph2(component, self, pingPath, appContext, adNetworkService);
  }
}
