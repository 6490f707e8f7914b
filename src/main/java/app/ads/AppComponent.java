/*
 * Builds the object graph for the ads component. The constructor creates every dependency provider
 * once and stores it in a final field, in an order where each factory receives only providers
 * built above it. Many hubs are built from a SetFactory, which mixes single providers with
 * providers of collections from the shared module, so one hub can gather contributions from many
 * parts of the graph. buildComponent combines hubs from these providers with request data from the
 * bridge into a ComponentBundle. The getter and create methods hand single hubs or hub groups to
 * callers, and no field is reassigned after the constructor.
 */
package app.ads;

import android.content.Context;

import client.NoOpCallback;
import collect.PresizedLists;
import config.DefaultOptions;
import runtime.RunnerHolder;
import shared.NetDefaults;
import support.AreaCalculator;
import support.AuthDefaults;
import support.SharedFactories;
import wiring.FeatureConfigFactory;
import wiring.ListenerAdapterFactory;

import java.util.List;
import java.util.Set;

/**
 * Extends BaseComponent and overrides buildComponent plus four of its hub getters (device info,
 * event bus, feature config, account).
 */
public final class AppComponent extends BaseComponent {
  /**
   * Gives the header, body, request id and new context read in buildComponent; also wrapped by
   * StorageFactory and the three bridge factories built in the constructor.
   */
  public final Bridge bridge;
  /**
   * Supplies the context provider, the module-level entries and collections added to each set, and
   * the reporter, label, request-listener and tracking providers read later.
   */
  public final SharedModule module;
  /**
   * Created in the constructor and passed to the callback, sensor and debug-permission factories.
   */
  public final NoOpCallback noOpCallback;
  /**
   * Gives the callback registry, monitor and per-hub listener sets read in buildComponent, and is
   * passed to most listener and binding factories.
   */
  public final ListenerModule listenerModule;
  /**
   * Only the crypto provider factory receives this module.
   */
  public final DefaultModule defaultModule;
  /**
   * Built with a null argument; only the storage provider factory receives it.
   */
  public final OptionalModule optionalModule;
  /**
   * One StorageFactory over the bridge, shared by many factories below instead of one per factory.
   */
  public final StorageFactory storageFactory;
  /**
   * Each Provider field below is assigned once in the constructor through ScopedProvider.of; the
   * getters cast whatever its get returns to the expected hub type.
   */
  public final Provider configProvider;
  public final Provider callbackProvider;
  public final Provider storeProvider;
  public final Provider clockProvider;
  public final Provider netProvider;
  public final Provider cacheProvider;
  public final Provider authProvider;
  public final Provider sessionProvider;
  public final Provider eventProvider;
  public final Provider interceptorProvider;
  public final Provider timerProvider;
  public final Provider requestProvider;
  public final Provider retryProvider;
  public final Provider uiProvider;
  public final Provider loggerProvider;
  public final Provider mediaProvider;
  public final Provider sessionManagerProvider;
  public final Provider rewardProvider;
  public final Provider bannerProvider;
  public final Provider interstitialProvider;
  public final Provider nativeProvider;
  public final Provider videoProvider;
  public final Provider rewardedProvider;
  public final Provider consentProvider;
  public final Provider analyticsProvider;
  public final Provider remoteConfigProvider;
  public final Provider eventBusProvider;
  public final Provider appOpenProvider;
  public final Provider settingsProvider;
  public final Provider adapterProvider;
  public final Provider mediationProvider;
  public final Provider postbackProvider;
  public final Provider feedProvider;
  public final Provider reportingProvider;
  public final Provider deviceInfoProvider;
  public final Provider policyProvider;
  public final Provider userAgentProvider;
  public final Provider featureConfigProvider;
  public final Provider dataStoreProvider;
  public final Provider localeProvider;
  public final Provider sensorProvider;
  public final Provider connectivityProvider;
  public final Provider debugProvider;
  public final Provider cookieProvider;
  public final Provider dnsProvider;
  public final Provider permissionProvider;
  public final Provider gdprProvider;
  public final Provider batteryProvider;
  public final Provider networkStatusProvider;
  public final Provider clockSyncProvider;
  public final Provider appStateProvider;
  public final Provider vpnProvider;
  public final Provider logProvider;
  public final Provider handlerProvider;
  public final Provider processProvider;
  public final Provider accountProvider;
  public final Provider lifecycleProvider;
  public final Provider fileProvider;
  public final Provider storageProvider;
  public final Provider cryptoProvider;
  public final Provider pathProvider;
  public final Provider mainProvider;
  /**
   * Supplies the time, net, scheduler, media, banner, user-agent and other sources; buildComponent
   * also reads its SDK state and environment providers.
   */
  public final ModuleConfig context;

  /**
   * Fields are filled in dependency order, and a provider is only passed to a factory after its
   * own line has run. Moving a line above a provider it uses would hand that factory a field not
   * yet assigned. Local factories that are not stored, such as set entries and bindings, exist
   * only to be placed into a SetFactory or another factory.
   */
  public AppComponent(ModuleConfig context, SharedModule module, Bridge bridge, ListenerModule listenerModule) {
    this.context = context;
    this.module = module;
    this.noOpCallback = new NoOpCallback();
    // Used only by the listener binding that joins the interceptor set.
    DefaultOptions options = new DefaultOptions();
    this.bridge = bridge;
    this.listenerModule = listenerModule;
    this.defaultModule = new DefaultModule();
    this.optionalModule = new OptionalModule(null);
    this.storageFactory = new StorageFactory(bridge);
    this.configProvider = ScopedProvider.of(new ConfigFactory(module.contextProvider, this.storageFactory, context.configSource, 2));
    this.callbackProvider = ScopedProvider.of(new CallbackFactory(noOpCallback, configProvider, 1));
    this.storeProvider = ScopedProvider.of(new StoreFactory(context.storeProvider, 2));
    this.clockProvider = ScopedProvider.of(new ClockFactory(this.storageFactory, 0));
    this.netProvider = ScopedProvider.of(new NetFactory(context.netSource, this.clockProvider, NetDefaults.netConfig, 0));
    this.cacheProvider = ScopedProvider.of(new CacheFactory(context.contextSource, netProvider, 0));
    this.authProvider = ScopedProvider.of(new AuthFactory(netProvider, storeProvider, AuthDefaults.authConfig, 0));
    this.sessionProvider = ScopedProvider.of(new SessionFactory(storeProvider, cacheProvider, context.timeProvider, this.authProvider, context.sessionConfigProvider, 0));
    // Main task runner, passed to most wrapper factories below.
    TaskRunner runner = AreaCalculator.runner;
    this.eventProvider = ScopedProvider.of(new EventFactory(this.sessionProvider, runner, this.clockProvider, 1));
    // One ListenerSource over the listener module, shared by the options binding, the session
    // manager and the remote config factories.
    ListenerSource listenerSource = new ListenerSource(listenerModule);
    ListenerBindingFactory optionsBinding = new ListenerBindingFactory(options, new WrappedListenerSource(listenerSource), 2);
    int setMarker = SetFactory.marker;
    // Each SetFactory takes single providers first, then providers of collections.
    List interceptorEntries = PresizedLists.create(2);
    // Sized to the exact counts added below: two single entries (callback provider and options
    // binding) and three collections (two from the module plus the event provider).
    List interceptorCollections = PresizedLists.create(3);
    interceptorCollections.add(module.firstInterceptorCollection);
    interceptorCollections.add(module.secondInterceptorCollection);
    interceptorEntries.add(callbackProvider);
    interceptorCollections.add(eventProvider);
    interceptorEntries.add(optionsBinding);
    this.interceptorProvider = ScopedProvider.of(new InterceptorFactory(new SetFactory(interceptorEntries, interceptorCollections), 2));
    // The shared timer factory backs the request, video, rewarded, postback, data-store, cookie
    // and clock-sync factories built below.
    this.timerProvider = ScopedProvider.of(SharedFactories.timerFactory);
    this.requestProvider = ScopedProvider.of(new RequestFactory(timerProvider, context.timeProvider, 1));
    // Both bridge factories here wrap the same bridge, as does the tertiary one built later.
    // Primary feeds session manager, banner and interstitial; secondary feeds media; tertiary
    // feeds app open.
    PrimaryBridgeFactory primaryBridgeFactory = new PrimaryBridgeFactory(bridge);
    SecondaryBridgeFactory secondaryBridgeFactory = new SecondaryBridgeFactory(bridge);
    this.retryProvider = ScopedProvider.of(new RetryFactory(context.contextSource, 2));
    this.uiProvider = ScopedProvider.of(DefaultModule.uiFactory);
    this.loggerProvider = ScopedProvider.of(new LogPipelineFactory(context.contextSource, context.loggerSource, retryProvider, uiProvider, runner, context.loggerConfigProvider, context.schedulerProvider, 0));
    this.mediaProvider = ScopedProvider.of(new MediaFactory(context.mediaConfigProvider, context.userAgentSourceProvider, this.storageFactory, secondaryBridgeFactory, loggerProvider, module.mediaSettingsProvider));
    ListenerAdapterFactory listenerAdapterFactory = new ListenerAdapterFactory(4, listenerModule);
    // The session manager takes the widest inputs so far. Its provider is then wrapped with the
    // runner in six separate factories, which put it into the adapter, event bus, device info,
    // policy, connectivity and log sets.
    this.sessionManagerProvider = ScopedProvider.of(new SessionManagerFactory(context.contextSource, context.timeProvider, context.schedulerProvider, primaryBridgeFactory, this.storageFactory, module.sessionSettingsProvider, mediaProvider, listenerAdapterFactory, listenerSource, context.sessionStateProvider, module.sessionExtrasProvider, context.mediaSource, module.mediaSettingsProvider, module.sessionListenerSource));
    CacheFactory sessionManagerAdapterEntry = new CacheFactory(sessionManagerProvider, runner, 1);
    this.rewardProvider = ScopedProvider.of(new RewardFactory(this.storageFactory, context.rewardSource, 0));
    RewardFactory rewardAdapterEntry = new RewardFactory(rewardProvider, runner, 3);
    this.bannerProvider = ScopedProvider.of(new BannerFactory(context.contextSource, context.bannerConfigProvider, context.bannerStateProvider, primaryBridgeFactory, this.storageFactory, context.mediaConfigProvider, 1));
    this.interstitialProvider = ScopedProvider.of(new InterstitialFactory(context.contextSource, context.bannerConfigProvider, primaryBridgeFactory, this.storageFactory, context.mediaConfigProvider, context.unitProvider, module.interstitialSettingsProvider, 0));
    // Combines the banner and interstitial providers with the runner; the mediation, battery and
    // VPN providers are built from the same three inputs.
    this.nativeProvider = ScopedProvider.of(new ConfigFactory(bannerProvider, runner, interstitialProvider, 1));
    this.videoProvider = ScopedProvider.of(new VideoFactory(timerProvider, context.timeProvider, 2));
    this.rewardedProvider = ScopedProvider.of(new RewardedFactory(timerProvider, context.timeProvider, 1));
    // One single entry (the rewarded provider) and one module collection.
    List consentEntries = PresizedLists.create(1);
    List consentCollections = PresizedLists.create(1);
    consentCollections.add(module.consentCollection);
    consentEntries.add(rewardedProvider);
    this.consentProvider = ScopedProvider.of(new ConsentFactory(new SetFactory(consentEntries, consentCollections), this.storageFactory, 1));
    ConsentListenerFactory consentEventEntry = new ConsentListenerFactory(consentProvider, runner, 0);
    RewardFactory sessionManagerEventEntry = new RewardFactory(sessionManagerProvider, runner, 1);
    this.analyticsProvider = ScopedProvider.of(new AnalyticsFactory(sessionProvider, runner, clockProvider, 0));
    // Second runner, used only by the remote config and settings providers.
    TaskRunner remoteRunner = RunnerHolder.runner;
    this.remoteConfigProvider = ScopedProvider.of(new RemoteConfigFactory(context.contextSource, listenerSource, this.storageFactory, context.netSource, remoteRunner, 0));
    RemoteConfigListenerFactory remoteConfigEventEntry = new RemoteConfigListenerFactory(listenerModule, remoteConfigProvider, 1);
    // Seven entries and three collections, matching the adds below. The entries are the two module
    // entries, native, video, and the consent, session manager and remote config wrappers; the
    // collections are two from the module plus analytics.
    List eventBusEntries = PresizedLists.create(7);
    List eventBusCollections = PresizedLists.create(3);
    eventBusEntries.add(module.firstEventBusEntry);
    eventBusEntries.add(module.secondEventBusEntry);
    eventBusCollections.add(module.firstEventBusCollection);
    eventBusCollections.add(module.secondEventBusCollection);
    eventBusEntries.add(nativeProvider);
    eventBusEntries.add(videoProvider);
    eventBusEntries.add(consentEventEntry);
    eventBusEntries.add(sessionManagerEventEntry);
    eventBusCollections.add(analyticsProvider);
    eventBusEntries.add(remoteConfigEventEntry);
    this.eventBusProvider = ScopedProvider.of(new EventBusFactory(new SetFactory(eventBusEntries, eventBusCollections), 1));
    TertiaryBridgeFactory tertiaryBridgeFactory = new TertiaryBridgeFactory(bridge);
    this.appOpenProvider = ScopedProvider.of(new AppOpenFactory(eventBusProvider, this.storageFactory, context.schedulerProvider, runner, tertiaryBridgeFactory, 0));
    // The app-open provider joins four sets through differently wrapped factories (adapter,
    // network status, log and file), each time as a collection rather than a single entry.
    AppOpenListenerFactory appOpenAdapterCollection = new AppOpenListenerFactory(listenerModule, appOpenProvider);
    SettingsSourceFactory settingsSourceFactory = new SettingsSourceFactory(context.contextSource, module.sharedState);
    SettingsListenerFactory settingsListenerFactory = new SettingsListenerFactory(listenerModule);
    // Settings reads its source through the module's shared state and runs on the remote runner.
    this.settingsProvider = ScopedProvider.of(new SettingsFactory(settingsSourceFactory, context.contextSource, context.settingsConfigProvider, settingsListenerFactory, remoteRunner));
    SettingsBindingFactory settingsAdapterEntry = new SettingsBindingFactory(listenerModule, settingsProvider);
    // Six entries (two module entries, the request provider, and the session manager, reward and
    // settings wrappers) and three collections (two from the module plus the app-open wrapper).
    List adapterEntries = PresizedLists.create(6);
    List adapterCollections = PresizedLists.create(3);
    adapterEntries.add(module.firstAdapterEntry);
    adapterCollections.add(module.firstAdapterCollection);
    adapterCollections.add(module.secondAdapterCollection);
    adapterEntries.add(module.secondAdapterEntry);
    adapterEntries.add(requestProvider);
    adapterEntries.add(sessionManagerAdapterEntry);
    adapterEntries.add(rewardAdapterEntry);
    adapterCollections.add(appOpenAdapterCollection);
    adapterEntries.add(settingsAdapterEntry);
    this.adapterProvider = ScopedProvider.of(new AdapterFactory(new SetFactory(adapterEntries, adapterCollections), 3));
    this.mediationProvider = ScopedProvider.of(new MediationFactory(bannerProvider, runner, interstitialProvider, 3));
    this.postbackProvider = ScopedProvider.of(new PostbackFactory(timerProvider, context.timeProvider, 2));
    this.feedProvider = ScopedProvider.of(new RewardedFactory(context.feedSourceProvider, module.sharedState, 0));
    this.reportingProvider = ScopedProvider.of(new ReportingFactory(feedProvider, runner, 0));
    ConsentFactory sessionManagerDeviceInfoEntry = new ConsentFactory(sessionManagerProvider, runner, 0);
    // Five entries (two module entries, mediation, postback and the session manager wrapper) and
    // three collections (two from the module plus reporting).
    List deviceInfoEntries = PresizedLists.create(5);
    List deviceInfoCollections = PresizedLists.create(3);
    deviceInfoEntries.add(module.firstDeviceInfoEntry);
    deviceInfoEntries.add(module.secondDeviceInfoEntry);
    deviceInfoCollections.add(module.firstDeviceInfoCollection);
    deviceInfoCollections.add(module.secondDeviceInfoCollection);
    deviceInfoEntries.add(mediationProvider);
    deviceInfoEntries.add(postbackProvider);
    deviceInfoCollections.add(reportingProvider);
    deviceInfoEntries.add(sessionManagerDeviceInfoEntry);
    this.deviceInfoProvider = ScopedProvider.of(new AdapterFactory(new SetFactory(deviceInfoEntries, deviceInfoCollections), 2));
    PolicyListenerFactory sessionManagerPolicyEntry = new PolicyListenerFactory(sessionManagerProvider, runner, 1);
    List policyEntries = PresizedLists.create(1);
    List policyCollections = PresizedLists.create(1);
    policyCollections.add(module.policyCollection);
    policyEntries.add(sessionManagerPolicyEntry);
    this.policyProvider = ScopedProvider.of(new PolicyFactory(new SetFactory(policyEntries, policyCollections), 2));
    // The user agent provider reaches the feature config set only through the runner wrapper built
    // next.
    this.userAgentProvider = ScopedProvider.of(new UserAgentFactory(this.storageFactory, context.userAgentSourceProvider, 0));
    RequestFactory userAgentFeatureEntry = new RequestFactory(userAgentProvider, runner, 0);
    List featureConfigEntries = PresizedLists.create(1);
    List featureConfigCollections = PresizedLists.create(1);
    featureConfigCollections.add(module.featureConfigCollection);
    featureConfigEntries.add(userAgentFeatureEntry);
    this.featureConfigProvider = ScopedProvider.of(new FeatureConfigFactory(new SetFactory(featureConfigEntries, featureConfigCollections), 3));
    this.dataStoreProvider = ScopedProvider.of(new DataStoreFactory(timerProvider, context.timeProvider, 1));
    List localeEntries = PresizedLists.create(1);
    List localeCollections = PresizedLists.create(1);
    localeCollections.add(module.localeCollection);
    localeEntries.add(dataStoreProvider);
    this.localeProvider = ScopedProvider.of(new StoreFactory(new SetFactory(localeEntries, localeCollections), 4));
    this.sensorProvider = ScopedProvider.of(new SensorFactory(noOpCallback, configProvider, 2));
    ConsentListenerFactory sessionManagerConnectivityEntry = new ConsentListenerFactory(sessionManagerProvider, runner, 1);
    ListenerBindingFactory remoteConfigConnectivityEntry = new ListenerBindingFactory(listenerModule, remoteConfigProvider, 1);
    StorageProviderFactory storageConnectivityEntry = new StorageProviderFactory(listenerModule, module.contextProvider, context.netSource, this.storageFactory, module.sharedState, 1);
    // Builder form of a set, sized for eight single providers and four collection providers. The
    // adds below match: four module entries, sensor, and the session manager, remote config and
    // storage wrappers as singles, with four module collections.
    SetFactoryBuilder connectivitySet = new SetFactoryBuilder(8, 4);
    connectivitySet.addProvider(module.firstConnectivityEntry);
    connectivitySet.addCollectionProvider(module.firstConnectivityCollection);
    connectivitySet.addProvider(module.secondConnectivityEntry);
    connectivitySet.addProvider(module.thirdConnectivityEntry);
    connectivitySet.addCollectionProvider(module.secondConnectivityCollection);
    connectivitySet.addCollectionProvider(module.thirdConnectivityCollection);
    connectivitySet.addCollectionProvider(module.fourthConnectivityCollection);
    connectivitySet.addProvider(module.fourthConnectivityEntry);
    connectivitySet.addProvider(this.sensorProvider);
    connectivitySet.addProvider(sessionManagerConnectivityEntry);
    connectivitySet.addProvider(remoteConfigConnectivityEntry);
    connectivitySet.addProvider(storageConnectivityEntry);
    this.connectivityProvider = ScopedProvider.of(new StoreFactory(connectivitySet.build(), 3));
    // Derived from the adapter provider, so adapter must already exist; debug then enters the
    // permission set through a wrapper.
    this.debugProvider = ScopedProvider.of(new PolicyFactory(adapterProvider, 0));
    DebugListenerFactory debugPermissionEntry = new DebugListenerFactory(noOpCallback, debugProvider, 1);
    this.cookieProvider = ScopedProvider.of(new ConsentListenerFactory(timerProvider, context.timeProvider, 2));
    this.dnsProvider = ScopedProvider.of(new ConfigFactory(this.sessionProvider, runner, this.clockProvider, 0));
    RemoteConfigBindingFactory remoteConfigPermissionEntry = new RemoteConfigBindingFactory(listenerModule, remoteConfigProvider, 1);
    // Three entries (debug wrapper, cookie provider, remote config binding) and two collections
    // (module collection and DNS provider).
    List permissionEntries = PresizedLists.create(3);
    List permissionCollections = PresizedLists.create(2);
    permissionCollections.add(module.permissionCollection);
    permissionEntries.add(debugPermissionEntry);
    permissionEntries.add(cookieProvider);
    permissionCollections.add(dnsProvider);
    permissionEntries.add(remoteConfigPermissionEntry);
    this.permissionProvider = ScopedProvider.of(new ClockFactory(new SetFactory(permissionEntries, permissionCollections), 1));
    // No single entries: the GDPR set is made only from the module's collection, so create(0)
    // gives an empty entries list.
    List gdprEntries = PresizedLists.create(0);
    List gdprCollections = PresizedLists.create(1);
    gdprCollections.add(module.gdprCollection);
    this.gdprProvider = ScopedProvider.of(new GdprFactory(new SetFactory(gdprEntries, gdprCollections)));
    this.batteryProvider = ScopedProvider.of(new EventFactory(bannerProvider, runner, interstitialProvider, 2));
    AppOpenBindingFactory appOpenNetworkCollection = new AppOpenBindingFactory(listenerModule, appOpenProvider, 3);
    // One entry (battery) and one collection (the app-open binding), wrapped with
    // InterceptorFactory, the same class as the interceptor provider.
    List networkStatusEntries = PresizedLists.create(1);
    List networkStatusCollections = PresizedLists.create(1);
    networkStatusEntries.add(batteryProvider);
    networkStatusCollections.add(appOpenNetworkCollection);
    this.networkStatusProvider = ScopedProvider.of(new InterceptorFactory(new SetFactory(networkStatusEntries, networkStatusCollections), 3));
    this.clockSyncProvider = ScopedProvider.of(new CacheFactory(timerProvider, context.timeProvider, 2));
    VideoFactory sessionManagerLogEntry = new VideoFactory(sessionManagerProvider, runner, 1);
    AppOpenHandlerFactory appOpenLogCollection = new AppOpenHandlerFactory(listenerModule, appOpenProvider, 1);
    this.appStateProvider = ScopedProvider.of(new AppStateFactory(context.contextSource, module.mediaSettingsProvider, 1));
    AppStateBindingFactory appStateLogEntry = new AppStateBindingFactory(listenerModule, appStateProvider, 3);
    // Three entries (clock sync, session manager wrapper, app state binding) and two collections
    // (module collection, app-open wrapper). The resulting set is not stored but passed into the
    // log hub factory.
    List logEntries = PresizedLists.create(3);
    List logCollections = PresizedLists.create(2);
    logCollections.add(module.logCollection);
    logEntries.add(clockSyncProvider);
    logEntries.add(sessionManagerLogEntry);
    logCollections.add(appOpenLogCollection);
    logEntries.add(appStateLogEntry);
    LogListenersFactory logListenersFactory = new LogListenersFactory(new SetFactory(logEntries, logCollections));
    this.vpnProvider = ScopedProvider.of(new VpnFactory(bannerProvider, runner, interstitialProvider, 1));
    // One entry and no collections; this set goes to the log hub alongside the log listeners set.
    List vpnEntries = PresizedLists.create(1);
    List vpnCollections = PresizedLists.create(0);
    vpnEntries.add(vpnProvider);
    this.logProvider = ScopedProvider.of(new LogHubFactory(logListenersFactory, new SetFactory(vpnEntries, vpnCollections), runner, context.schedulerProvider, 2));
    this.handlerProvider = ScopedProvider.of(new HandlerFactory(interceptorProvider, 2));
    HandlerBindingFactory handlerProcessCollection = new HandlerBindingFactory(handlerProvider, 1);
    AppStateListenerFactory appStateProcessEntry = new AppStateListenerFactory(listenerModule, appStateProvider, 2);
    // The app-state listener is the single entry, and the handler binding, built on the
    // interceptor-derived handler provider, is the collection.
    List processEntries = PresizedLists.create(1);
    List processCollections = PresizedLists.create(1);
    processCollections.add(handlerProcessCollection);
    processEntries.add(appStateProcessEntry);
    this.processProvider = ScopedProvider.of(new ProcessFactory(new SetFactory(processEntries, processCollections), 1));
    // Combines the permission and process providers, so both of their sets must be built first.
    this.accountProvider = ScopedProvider.of(new RewardFactory(permissionProvider, processProvider, 4));
    this.lifecycleProvider = ScopedProvider.of(new MediationFactory(this.sessionProvider, runner, this.clockProvider, 1));
    AppOpenCallbackFactory appOpenFileCollection = new AppOpenCallbackFactory(listenerModule, appOpenProvider, 1);
    // Only collections: the module collection, the lifecycle provider and the app-open wrapper.
    List fileEntries = PresizedLists.create(0);
    List fileCollections = PresizedLists.create(3);
    fileCollections.add(module.fileCollection);
    fileCollections.add(lifecycleProvider);
    fileCollections.add(appOpenFileCollection);
    this.fileProvider = ScopedProvider.of(new AnalyticsFactory(module.contextProvider, new SetFactory(fileEntries, fileCollections), this.storageFactory, 3));
    this.storageProvider = ScopedProvider.of(new StorageProviderFactory(optionalModule, module.contextProvider, context.netSource, this.storageFactory, context.storageSource, 0));
    // Depends on the storage provider, so it must follow it.
    this.cryptoProvider = ScopedProvider.of(new ConfigFactory(defaultModule, module.contextProvider, storageProvider));
    PathBindingFactory pathEntry = new PathBindingFactory(listenerModule, context.timeProvider, 1);
    List pathEntries = PresizedLists.create(1);
    List pathCollections = PresizedLists.create(1);
    pathCollections.add(module.pathCollection);
    pathEntries.add(pathEntry);
    this.pathProvider = ScopedProvider.of(new PolicyFactory(new SetFactory(pathEntries, pathCollections), 1));
    // Takes nineteen inputs, mixing set-built hubs (device info, adapter, permission, path,
    // locale) with plain providers and config sources. It comes last because it reads file, crypto
    // and path, the latest providers built.
    this.mainProvider = ScopedProvider.of(new MainFactory(deviceInfoProvider, adapterProvider, module.auditProvider, permissionProvider, module.trackingProvider, context.timeProvider, fileProvider, sessionProvider, cryptoProvider, storageProvider, context.sessionStateProvider, pathProvider, context.mediaConfigProvider, context.userAgentSourceProvider, context.bannerStateProvider, context.unitProvider, localeProvider, loggerProvider, uiProvider));
  }

  /**
   * Assembles a ComponentBundle for one request. It casts the bridge's header and body and checks
   * them with ensureNotNull, then puts the interceptor, connectivity, timer and policy hubs into a
   * RequestEnvironment. The app-open, settings and app-state hubs become event listeners.
   */
  @Override
  public final ComponentBundle buildComponent() {
    RequestHeader header = (RequestHeader) bridge.header;
    AreaCalculator.ensureNotNull(header);
    RequestBody body = (RequestBody) bridge.body;
    AreaCalculator.ensureNotNull(body);
    InterceptorHub interceptorHub = (InterceptorHub) interceptorProvider.get();
    ConnectivityHub connectivityHub = (ConnectivityHub) connectivityProvider.get();
    RequestInfo requestInfo = module.config.requestInfo;
    // The body is read from the bridge and checked again before it goes into the metadata.
    RequestBody metadataBody = (RequestBody) bridge.body;
    AreaCalculator.ensureNotNull(metadataBody);
    // Metadata carries the body, the bridge's request id cast to String, a reporter and label from
    // the module, and a new context created by the bridge.
    RequestMetadata metadata = new RequestMetadata(metadataBody, (String) bridge.requestId,
        (Reporter) module.reporterProvider.get(), bridge.createContext(), (String) module.labelProvider.get());
    TimerHub timerHub = (TimerHub) timerProvider.get();
    int listenerSetMarker = ListenerSet.marker;
    // Request listeners are the module's initial listeners plus the module's request listener,
    // registered on the default executor after that executor is checked with ensureNotNull.
    ListenerSetBuilder requestListeners = new ListenerSetBuilder(2);
    requestListeners.addAll(module.config.initialListeners);
    RequestListener requestListener = (RequestListener) module.requestListenerProvider.get();
    AppExecutor defaultExecutor = ExecutorHolder.defaultExecutor;
    AreaCalculator.ensureNotNull(defaultExecutor);
    requestListeners.add(new ListenerRegistration(requestListener, defaultExecutor));
    RequestEnvironment environment = new RequestEnvironment(header, body, interceptorHub, connectivityHub,
        requestInfo, metadata, timerHub, new ListenerGroup(requestListeners.build()),
        (PolicyHub) policyProvider.get());
    Context appContext = (Context) module.contextProvider.get();
    CallbackRegistry callbackRegistry = listenerModule.callbackRegistry;
    // Event listeners are every listener the listener module holds for the app-open hub, then the
    // settings and app-state hubs registered on the listener executor.
    ListenerSetBuilder eventListeners = new ListenerSetBuilder(3);
    Set appOpenListeners = listenerModule.listenersFor((AppOpenHub) appOpenProvider.get());
    AreaCalculator.ensureNotNull(appOpenListeners);
    eventListeners.addAll(appOpenListeners);
    AppExecutor listenerExecutor = ExecutorHolder.listenerExecutor;
    eventListeners.add(new ListenerRegistration((SettingsHub) settingsProvider.get(), listenerExecutor));
    eventListeners.add(new ListenerRegistration((AppStateHub) appStateProvider.get(), listenerExecutor));
    EventListenerGroup eventListenerGroup = new EventListenerGroup(eventListeners.build());
    ListenerMonitor monitor = listenerModule.monitor;
    // The bundle also carries the debug hub, the SDK state, the log hub and the version info read
    // from the SDK environment.
    return new ComponentBundle(environment, appContext, callbackRegistry, eventListenerGroup, monitor,
        (DebugHub) debugProvider.get(), (SdkState) context.sdkStateProvider.get(),
        (LogHub) logProvider.get(), ((SdkEnvironment) context.environmentProvider.get()).versionInfo);
  }

  /**
   * Each getter returns its provider's result cast to the hub type; a provider yielding another
   * type fails here with ClassCastException.
   */
  @Override
  public final DeviceInfoHub getDeviceInfoHub() {
    return (DeviceInfoHub) deviceInfoProvider.get();
  }

  public final MainHub getMainHub() {
    return (MainHub) mainProvider.get();
  }

  @Override
  public final EventBusHub getEventBusHub() {
    return (EventBusHub) eventBusProvider.get();
  }

  @Override
  public final FeatureConfigHub getFeatureConfigHub() {
    return (FeatureConfigHub) featureConfigProvider.get();
  }

  /**
   * Reads ten hubs in a fixed order, one of them the module's tracking hub, to fill a HubGroup.
   */
  public final HubGroup createHubGroup() {
    return new HubGroup((DeviceInfoHub) deviceInfoProvider.get(),
                   (LocaleHub) localeProvider.get(),
                   (EventBusHub) eventBusProvider.get(),
                   (AdapterHub) adapterProvider.get(),
                   (ConnectivityHub) connectivityProvider.get(),
                   (TrackingHub) module.trackingProvider.get(),
                   (PermissionHub) permissionProvider.get(),
                   (GdprHub) gdprProvider.get(),
                   (NetworkStatusHub) networkStatusProvider.get(),
                   (LogHub) logProvider.get());
  }

  /**
   * Same ten hubs in the same order as createHubGroup; only the returned group type differs.
   */
  public final AlternateHubGroup createAlternateHubGroup() {
    return new AlternateHubGroup((DeviceInfoHub) deviceInfoProvider.get(),
                   (LocaleHub) localeProvider.get(),
                   (EventBusHub) eventBusProvider.get(),
                   (AdapterHub) adapterProvider.get(),
                   (ConnectivityHub) connectivityProvider.get(),
                   (TrackingHub) module.trackingProvider.get(),
                   (PermissionHub) permissionProvider.get(),
                   (GdprHub) gdprProvider.get(),
                   (NetworkStatusHub) networkStatusProvider.get(),
                   (LogHub) logProvider.get());
  }

  /**
   * Returns the hub built from the permission and process providers.
   */
  @Override
  public final AccountHub getAccountHub() {
    return (AccountHub) accountProvider.get();
  }

  public final InterceptorHub getInterceptorHub() {
    return (InterceptorHub) interceptorProvider.get();
  }

  public final PermissionHub getPermissionHub() {
    return (PermissionHub) permissionProvider.get();
  }
}
