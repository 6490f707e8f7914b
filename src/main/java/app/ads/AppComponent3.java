/*
 * Wires a dependency graph and serves values from it. The constructor takes two module configs, a
 * settings object and a view module, then creates providers in dependency order; every
 * InstanceProvider field is the result of ProviderCache.memoize, and many of them feed later
 * factories. Grouped contributions all follow one shape: a list of single providers and a list of
 * collection providers are combined in a SetProvider, which a factory turns into a set-valued
 * provider such as routeProvider or actionProvider. The public methods read these fields through
 * get(). collectSettings rebuilds the settings registrations on each call, and createPresenter and
 * the bundle methods combine the results.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class AppComponent3 extends component.BaseComponent {
    /**
     * appModule and coreModule supply the raw inputs. appModule gives the executor, appContext,
     * database, preferences, analytics, flags, telemetry, device and per-factory configs.
     * coreModule gives the context, sessionId, serverConfig, the registrations, and the base sets
     * and sources each group is seeded with.
     */
    public final ModuleConfig appModule;
    public final CoreModule coreModule;
    public final InstanceProvider actionProvider;
    public final InstanceProvider sessionProvider;
    public final InstanceProvider routeProvider;
    public final InstanceProvider handlerProvider;
    public final InstanceProvider clientProvider;
    public final InstanceProvider authProvider;
    public final InstanceProvider sinkProvider;
    public final InstanceProvider resultProvider;
    public final InstanceProvider loaderProvider;
    public final InstanceProvider timerProvider;
    public final InstanceProvider listenerProvider;
    public final InstanceProvider emitterProvider;
    public final InstanceProvider requestProvider;
    public final InstanceProvider responseProvider;
    public final InstanceProvider reporterProvider;
    public final InstanceProvider versionProvider;
    public final InstanceProvider bundleProvider;
    public final InstanceProvider policyProvider;
    public final InstanceProvider pipelineProvider;
    public final InstanceProvider invokerProvider;
    public final InstanceProvider builderProvider;
    public final InstanceProvider mapperProvider;
    public final InstanceProvider indexProvider;
    public final InstanceProvider archiveProvider;
    public final InstanceProvider trackerProvider;
    public final InstanceProvider hookProvider;
    public final InstanceProvider contextProvider;
    public final InstanceProvider workerProvider;
    public final InstanceProvider snapshotProvider;
    public final InstanceProvider stateProvider;
    public final InstanceProvider connectionProvider;
    public final InstanceProvider filterProvider;
    public final InstanceProvider validatorProvider;
    public final InstanceProvider schedulerProvider;
    public final InstanceProvider drawerProvider;
    public final InstanceProvider dataSourceProvider;
    public final InstanceProvider repositoryProvider;
    public final InstanceProvider configProvider;
    public final InstanceProvider serializerProvider;
    public final InstanceProvider formatterProvider;
    public final InstanceProvider clockProvider;
    public final InstanceProvider finalProvider;
    public final InstanceProvider notifierProvider;
    public final InstanceProvider transportProvider;
    /**
     * The only provider not built from a factory. It starts empty and gets displayFactory as its
     * delegate near the end of the constructor. createPresenter hands it on through
     * ProviderCache.lazy instead of calling get.
     */
    public final DelegateProvider resultRef;
    public final InstanceProvider mediaProvider;
    public final CacheRegistry cacheRegistry;
    public final StorageModule storageProvider;
    public final PrimaryDaoFactory daoFactoryA;
    public final SecondaryDaoFactory daoFactoryB;
    public final ContextHolder contextHolder;
    public final SessionFactory sessionFactory;
    public final events.EventBus eventBus;
    public final InstanceProvider parserProvider;
    public final InstanceProvider httpProvider;
    public final InstanceProvider jsonProvider;
    public final NetworkModule networkModule;
    public final Settings settings;
    /**
     * Holds the otelLogger argument. Besides going to several bindings, it supplies size, view,
     * host and state to createPresenter, and in collectSettings it turns the collected
     * registrations into CollectedSettings.
     */
    public final ViewModule logger;
    public final InstanceProvider cacheProvider;
    public final InstanceProvider completionProvider;
    public final InstanceProvider observerProvider;
    public final InstanceProvider fetcherProvider;
    public final InstanceProvider exporterProvider;
    public final InstanceProvider ruleProvider;
    public final InstanceProvider tokenProvider;
    public final InstanceProvider reducerProvider;
    public final InstanceProvider encoderProvider;
    public final InstanceProvider decoderProvider;

    /**
     * Each step may use only fields already assigned. Java forbids reading a blank final field,
     * even as this.x, before its assignment, so moving a factory above one of its inputs stops
     * compilation. The statements therefore run from the leaves (storage, clock, config) through
     * the network, result and group wiring, and finish with finalProvider.
     */
    public AppComponent3(ModuleConfig appComp, CoreModule coreModule, Settings a3Settings, ViewModule otelLogger) {
        this.appModule = appComp;
        this.coreModule = coreModule;
        this.eventBus = new events.EventBus();
        net.HttpClientModule httpClientProvider = new net.HttpClientModule();
        this.logger = otelLogger;
        this.settings = a3Settings;
        this.cacheRegistry = new CacheRegistry();
        this.networkModule = new NetworkModule(null);
        // Built from a3Settings and passed to many later factories: data source, config, cache,
        // result, loader, timer, listener, tracker, drawer, filter, rule, completion and state. It
        // also goes to contextBinding, configBinding and requestGraph, so it has to come before
        // all of them.
        this.storageProvider = new StorageModule(a3Settings);
        // Start of the chain eventBus to dataSourceProvider to repositoryProvider. tokenProvider
        // later pairs the same eventBus and dataSourceProvider with TokenFactory.
        this.dataSourceProvider = ProviderCache.memoize(new DataSourceFactory(this.coreModule.context, this.storageProvider, this.appModule.dataSource, 2));
        this.repositoryProvider = ProviderCache.memoize(new RepositoryFactory(this.eventBus, this.dataSourceProvider, 1));
        this.clockProvider = ProviderCache.memoize(new ClockFactory(this.appModule.clockSource, 2));
        this.configProvider = ProviderCache.memoize(new ConfigFactory(this.storageProvider, 0));
        // configProvider feeds connectionProvider, which in turn feeds transportProvider and
        // serializerProvider. requestProvider then takes clock, transport and serializer together
        // with appModule.executor and appModule.scheduler. The triple (requestProvider,
        // common.Shared.executorBinding, configProvider) given to ResponseFactory is repeated for
        // formatterProvider and hookProvider.
        this.connectionProvider = ProviderCache.memoize(new ConnectionFactory(this.appModule.environment, this.configProvider, defaults.Defaults.connectionResolver, 0));
        this.transportProvider = ProviderCache.memoize(new TransportFactory(this.appModule.appContext, this.connectionProvider, 0));
        this.serializerProvider = ProviderCache.memoize(new SerializerFactory(this.connectionProvider, this.clockProvider, common.Serializers.defaultSerializer, 0));
        this.requestProvider = ProviderCache.memoize(new RequestFactory(this.clockProvider, this.transportProvider, this.appModule.executor, this.serializerProvider, this.appModule.scheduler, 0));
        this.responseProvider = ProviderCache.memoize(new ResponseFactory(this.requestProvider, common.Shared.executorBinding, this.configProvider, 1));
        this.contextHolder = new ContextHolder(otelLogger);
        // contextHolder, made from otelLogger, is read through InfoLookup. kftPlaceListener joins
        // that lookup with the HttpClientModule created above and becomes a bundle item.
        InfoLookup findFirstInfoFor = new InfoLookup(this.contextHolder);
        PlaceListener kftPlaceListener = new PlaceListener(httpClientProvider, findFirstInfoFor, 2);
        int capacityHint = SetProvider.capacityHint;
        // Group shape used throughout: one list of single providers and one list of collection
        // providers, each presized by ListUtil.withCapacity to exactly the number of adds that
        // follow, then combined by SetProvider. Here bundleItems gets 2 (repositoryProvider,
        // kftPlaceListener) and bundleCollections gets 3 (bundleSet, bundleExtraSet,
        // responseProvider). Adds to the two lists interleave, but each list keeps its own order.
        List bundleItems = collect.ListUtil.withCapacity(2);
        List bundleCollections = collect.ListUtil.withCapacity(3);
        bundleCollections.add(this.coreModule.bundleSet);
        bundleCollections.add(this.coreModule.bundleExtraSet);
        bundleItems.add(this.repositoryProvider);
        bundleCollections.add(this.responseProvider);
        bundleItems.add(kftPlaceListener);
        SetProvider invokeTaskAsync = new SetProvider(bundleItems, bundleCollections);
        this.bundleProvider = ProviderCache.memoize(new BundleFactory(invokeTaskAsync, 2));
        // Comes from the static common.Factories.clientFactory rather than from a factory built
        // here. The three-argument factories around clientProvider below (auth, invoker, notifier,
        // validator, fetcher, session, encoder, archive) each pair it with appModule.executor.
        // Wrappers of other providers use common.Shared.executorBinding instead.
        this.clientProvider = ProviderCache.memoize(common.Factories.clientFactory);
        this.authProvider = ProviderCache.memoize(new AuthFactory(this.clientProvider, this.appModule.executor, 1));
        // daoFactoryA goes to the result, loader and timer factories and to requestGraph.
        // daoFactoryB goes to cacheProvider and configBinding.
        this.daoFactoryA = new PrimaryDaoFactory(a3Settings);
        this.daoFactoryB = new SecondaryDaoFactory(a3Settings);
        this.httpProvider = ProviderCache.memoize(new HttpFactory(this.appModule.appContext, 2));
        this.jsonProvider = ProviderCache.memoize(CacheRegistry.jsonFactory);
        // parserProvider needs httpProvider and jsonProvider. cacheProvider needs parserProvider
        // and daoFactoryB, and resultProvider needs cacheProvider, sessionFactory and
        // contextHolder. That chain fixes the order of these lines.
        this.parserProvider = ProviderCache.memoize(new ParserFactory(this.appModule.appContext, this.appModule.parserConfig, this.httpProvider, this.jsonProvider, common.Shared.executorBinding, this.appModule.parserOptions, this.appModule.flags, 0));
        this.cacheProvider = ProviderCache.memoize(new CacheFactory(this.appModule.database, this.appModule.preferences, this.storageProvider, this.daoFactoryB, this.parserProvider, this.coreModule.cacheSettings));
        this.sessionFactory = new SessionFactory(otelLogger);
        // Wrappers around resultProvider join several groups: kftClassListener (handlers),
        // listenerContextHolder (actions), kftMap (routes), makeReadable (schedulers),
        // makeExtractor (archive supplier) and resultRecords (settings). collectSettings also
        // registers its value directly on defaultExecutor.
        this.resultProvider = ProviderCache.memoize(new ResultFactory(this.appModule.appContext, this.appModule.executor, this.appModule.flags, this.daoFactoryA, this.storageProvider, this.coreModule.resultSettings, this.cacheProvider, this.sessionFactory, this.contextHolder, this.appModule.telemetry, this.coreModule.resultOptions, this.appModule.resultConfig, this.coreModule.cacheSettings, this.coreModule.resultHooks));
        TransportFactory kftClassListener = new TransportFactory(this.resultProvider, common.Shared.executorBinding, 1);
        this.listenerProvider = ProviderCache.memoize(new ListenerFactory(this.storageProvider, this.appModule.listenerConfig, 0));
        ListenerFactory kftMethodListener = new ListenerFactory(this.listenerProvider, common.Shared.executorBinding, 3);
        // Handler group: 4 items (handlerSource, authProvider, kftClassListener,
        // kftMethodListener) and 2 collections (handlerSet, handlerExtraSet). handlerProvider goes
        // to finalProvider directly. It also reaches finalProvider through reducerProvider,
        // reducerBinding and decoderProvider.
        List handlerItems = collect.ListUtil.withCapacity(4);
        List handlerCollections = collect.ListUtil.withCapacity(2);
        handlerItems.add(this.coreModule.handlerSource);
        handlerCollections.add(this.coreModule.handlerSet);
        handlerCollections.add(this.coreModule.handlerExtraSet);
        handlerItems.add(this.authProvider);
        handlerItems.add(kftClassListener);
        handlerItems.add(kftMethodListener);
        SetProvider invokeMethodResult = new SetProvider(handlerItems, handlerCollections);
        this.handlerProvider = ProviderCache.memoize(new HandlerFactory(invokeMethodResult, 3));
        // loaderProvider and timerProvider share loaderConfig, daoFactoryA, storageProvider and
        // database. The pair (loaderProvider, executorBinding, timerProvider) is wrapped four
        // times, each by a different factory class: pipelineProvider, observerProvider,
        // mediaProvider and indexProvider.
        this.loaderProvider = ProviderCache.memoize(new LoaderFactory(this.appModule.appContext, this.appModule.loaderConfig, this.appModule.analytics, this.daoFactoryA, this.storageProvider, this.appModule.database, 1));
        this.timerProvider = ProviderCache.memoize(new TimerFactory(this.appModule.appContext, this.appModule.loaderConfig, this.daoFactoryA, this.storageProvider, this.appModule.database, this.appModule.network, this.coreModule.timerSettings, 0));
        this.pipelineProvider = ProviderCache.memoize(new PipelineFactory(this.loaderProvider, common.Shared.executorBinding, this.timerProvider, 3));
        this.invokerProvider = ProviderCache.memoize(new InvokerFactory(this.clientProvider, this.appModule.executor, 2));
        this.mapperProvider = ProviderCache.memoize(new MapperFactory(this.appModule.mapperConfig, this.coreModule.mapperSettings, 0));
        this.builderProvider = ProviderCache.memoize(new BuilderFactory(this.mapperProvider, common.Shared.executorBinding, 0));
        ContextListenerFactory listenerContextHolder = new ContextListenerFactory(this.resultProvider, common.Shared.executorBinding, 0);
        // Action group: 5 items (actionSource, actionExtraSource, pipelineProvider,
        // invokerProvider, listenerContextHolder) and 3 collections (actionSet, actionExtraSet,
        // builderProvider). HandlerFactory builds both this group and handlerProvider, so the
        // field, not the factory class, tells the groups apart. The same holds for the other
        // factory classes used more than once.
        List actionItems = collect.ListUtil.withCapacity(5);
        List actionCollections = collect.ListUtil.withCapacity(3);
        actionItems.add(this.coreModule.actionSource);
        actionItems.add(this.coreModule.actionExtraSource);
        actionCollections.add(this.coreModule.actionSet);
        actionCollections.add(this.coreModule.actionExtraSet);
        actionItems.add(this.pipelineProvider);
        actionItems.add(this.invokerProvider);
        actionCollections.add(this.builderProvider);
        actionItems.add(listenerContextHolder);
        SetProvider invokeMethodStatus = new SetProvider(actionItems, actionCollections);
        this.actionProvider = ProviderCache.memoize(new HandlerFactory(invokeMethodStatus, 2));
        this.trackerProvider = ProviderCache.memoize(new TrackerFactory(this.appModule.appContext, this.contextHolder, this.storageProvider, this.appModule.environment, 1));
        RequestHandlerFactory kftHttpRequestHandler = new RequestHandlerFactory(otelLogger, this.trackerProvider, 0);
        this.observerProvider = ProviderCache.memoize(new DataSourceFactory(this.loaderProvider, common.Shared.executorBinding, this.timerProvider, 1));
        this.notifierProvider = ProviderCache.memoize(new NotifierFactory(this.clientProvider, this.appModule.executor, 2));
        // Here MapperFactory takes clientProvider and the executor, unlike mapperProvider, which
        // gets two configs. validatorProvider is the single item behind filterProvider.
        // checkLoggableRecordSet wraps filterProvider for the route group, and makeWritable wraps
        // it for the exporter group.
        this.validatorProvider = ProviderCache.memoize(new MapperFactory(this.clientProvider, this.appModule.executor, 1));
        List validatorItems = collect.ListUtil.withCapacity(1);
        List validatorCollections = collect.ListUtil.withCapacity(1);
        validatorCollections.add(this.coreModule.validatorSet);
        validatorItems.add(this.validatorProvider);
        SetProvider invokeMethodParam = new SetProvider(validatorItems, validatorCollections);
        this.filterProvider = ProviderCache.memoize(new ContextListenerFactory(invokeMethodParam, this.storageProvider, 1));
        RecordSetFactory checkLoggableRecordSet = new RecordSetFactory(this.filterProvider, common.Shared.executorBinding, 0);
        ListenerFactory kftMap = new ListenerFactory(this.resultProvider, common.Shared.executorBinding, 1);
        this.formatterProvider = ProviderCache.memoize(new FormatterFactory(this.requestProvider, common.Shared.executorBinding, this.configProvider, 0));
        // Route group: 7 items (routeSource, routeExtraSource, kftHttpRequestHandler,
        // observerProvider, notifierProvider, checkLoggableRecordSet, kftMap) and 3 collections
        // (routeSet, routeExtraSet, formatterProvider). routeProvider is read by getRoutes, by the
        // session, report and summary bundles, and by ruleProvider.
        List routeItems = collect.ListUtil.withCapacity(7);
        List routeCollections = collect.ListUtil.withCapacity(3);
        routeItems.add(this.coreModule.routeSource);
        routeItems.add(this.coreModule.routeExtraSource);
        routeCollections.add(this.coreModule.routeSet);
        routeCollections.add(this.coreModule.routeExtraSet);
        routeItems.add(kftHttpRequestHandler);
        routeItems.add(this.observerProvider);
        routeItems.add(this.notifierProvider);
        routeItems.add(checkLoggableRecordSet);
        routeItems.add(kftMap);
        routeCollections.add(this.formatterProvider);
        SetProvider routeSources = new SetProvider(routeItems, routeCollections);
        this.routeProvider = ProviderCache.memoize(new RouteFactory(routeSources, 1));
        PermissionFactory makeReadable = new PermissionFactory(this.resultProvider, common.Shared.executorBinding, 1);
        // The scheduler, sink, reporter, worker and option groups share a one-item, one-collection
        // shape: a single provider or wrapper plus one coreModule set. schedulerProvider feeds
        // requestGraph and createPresenter. sinkProvider feeds presenterBinding, createPresenter
        // and createSummaryBundle.
        List schedulerItems = collect.ListUtil.withCapacity(1);
        List schedulerCollections = collect.ListUtil.withCapacity(1);
        schedulerCollections.add(this.coreModule.schedulerSet);
        schedulerItems.add(makeReadable);
        this.schedulerProvider = ProviderCache.memoize(new SchedulerFactory(new SetProvider(schedulerItems, schedulerCollections), 2));
        this.drawerProvider = ProviderCache.memoize(new DrawerFactory(this.storageProvider, this.appModule.preferences, 0));
        AuthFactory makeDrawer = new AuthFactory(this.drawerProvider, common.Shared.executorBinding, 0);
        List sinkItems = collect.ListUtil.withCapacity(1);
        List sinkCollections = collect.ListUtil.withCapacity(1);
        sinkCollections.add(this.coreModule.sinkSet);
        sinkItems.add(makeDrawer);
        this.sinkProvider = ProviderCache.memoize(new factories.SinkFactory(new SetProvider(sinkItems, sinkCollections), 3));
        this.fetcherProvider = ProviderCache.memoize(new FetcherFactory(this.clientProvider, this.appModule.executor, 1));
        List reporterItems = collect.ListUtil.withCapacity(1);
        List reporterCollections = collect.ListUtil.withCapacity(1);
        reporterCollections.add(this.coreModule.reporterSet);
        reporterItems.add(this.fetcherProvider);
        this.reporterProvider = ProviderCache.memoize(new ClockFactory(new SetProvider(reporterItems, reporterCollections), 4));
        this.sessionProvider = ProviderCache.memoize(new ListenerFactory(this.clientProvider, this.appModule.executor, 2));
        // Exporter group: 2 items (sessionProvider, makeWritable) plus exporterSet.
        // exporterProvider is read only by ruleProvider.
        PermissionFactory makeWritable = new PermissionFactory(this.filterProvider, common.Shared.executorBinding, 0);
        List exporterItems = collect.ListUtil.withCapacity(2);
        List exporterCollections = collect.ListUtil.withCapacity(1);
        exporterCollections.add(this.coreModule.exporterSet);
        exporterItems.add(this.sessionProvider);
        exporterItems.add(makeWritable);
        this.exporterProvider = ProviderCache.memoize(new ExporterFactory(new SetProvider(exporterItems, exporterCollections), 1));
        // ruleProvider needs both routeProvider and exporterProvider, so it follows both groups.
        // ruleToken wraps it for the settings builder and cookieclassNameProducer wraps it for the
        // completion group. collectSettings reads it directly and registers it on ruleExecutor.
        this.ruleProvider = ProviderCache.memoize(new RuleFactory(this.storageProvider, this.routeProvider, this.exporterProvider, 0));
        this.tokenProvider = ProviderCache.memoize(new TokenFactory(this.eventBus, this.dataSourceProvider, 2));
        // reducerProvider wraps handlerProvider. reducerBinding pairs it with eventBus and,
        // together with encoderProvider, forms the 2 decoder items beside decoderSet.
        this.reducerProvider = ProviderCache.memoize(new SchedulerFactory(this.handlerProvider, 0));
        ReducerBinding reducerBinding = new ReducerBinding(this.eventBus, this.reducerProvider, 1);
        this.encoderProvider = ProviderCache.memoize(new RecordSetFactory(this.clientProvider, this.appModule.executor, 2));
        List decoderItems = collect.ListUtil.withCapacity(2);
        List decoderCollections = collect.ListUtil.withCapacity(1);
        decoderCollections.add(this.coreModule.decoderSet);
        decoderItems.add(reducerBinding);
        decoderItems.add(this.encoderProvider);
        this.decoderProvider = ProviderCache.memoize(new ConfigFactory(new SetProvider(decoderItems, decoderCollections), 1));
        // Emitter group: items have capacity 0, so its SetProvider gets only
        // coreModule.emitterSet. The version and index groups are the mirror case, with one item
        // and an empty collection list.
        List emitterItems = collect.ListUtil.withCapacity(0);
        List emitterCollections = collect.ListUtil.withCapacity(1);
        emitterCollections.add(this.coreModule.emitterSet);
        this.emitterProvider = ProviderCache.memoize(new EmitterFactory(new SetProvider(emitterItems, emitterCollections)));
        this.mediaProvider = ProviderCache.memoize(new ResponseFactory(this.loaderProvider, common.Shared.executorBinding, this.timerProvider, 2));
        List versionItems = collect.ListUtil.withCapacity(1);
        List versionCollections = collect.ListUtil.withCapacity(0);
        versionItems.add(this.mediaProvider);
        this.versionProvider = ProviderCache.memoize(new BundleFactory(new SetProvider(versionItems, versionCollections), 3));
        this.archiveProvider = ProviderCache.memoize(new TransportFactory(this.clientProvider, this.appModule.executor, 2));
        NotifierFactory makeExtractor = new NotifierFactory(this.resultProvider, common.Shared.executorBinding, 1);
        List archiveItems = collect.ListUtil.withCapacity(2);
        List archiveCollections = collect.ListUtil.withCapacity(1);
        archiveCollections.add(this.coreModule.archiveSet);
        archiveItems.add(this.archiveProvider);
        archiveItems.add(makeExtractor);
        // kftDecoderSupplier (archiveProvider and makeExtractor plus archiveSet) and indexSources
        // (indexProvider alone) are not stored. Both go into policyProvider together with
        // appModule.flags.
        DecoderSupplier kftDecoderSupplier = new DecoderSupplier(new SetProvider(archiveItems, archiveCollections));
        this.indexProvider = ProviderCache.memoize(new RuleFactory(this.loaderProvider, common.Shared.executorBinding, this.timerProvider, 1));
        List indexItems = collect.ListUtil.withCapacity(1);
        List indexCollections = collect.ListUtil.withCapacity(0);
        indexItems.add(this.indexProvider);
        SetProvider indexSources = new SetProvider(indexItems, indexCollections);
        this.policyProvider = ProviderCache.memoize(new TrackerFactory(kftDecoderSupplier, indexSources, common.Shared.executorBinding, this.appModule.flags, 2));
        TokenFactory ruleToken = new TokenFactory(otelLogger, this.ruleProvider, 1);
        TrackerBinding trackerBinding = new TrackerBinding(otelLogger, this.trackerProvider, 0);
        ContextBinding contextBinding = new ContextBinding(this.coreModule.context, this.appModule.environment, this.storageProvider, this.coreModule.mapperSettings);
        RecordSetFactory resultRecords = new RecordSetFactory(this.resultProvider, common.Shared.executorBinding, 1);
        // The two arguments match the calls below. There are 8 addProvider calls
        // (coreRegistration, auxRegistration, lateRegistration, finalRegistration, trackerBinding,
        // contextBinding, tokenProvider, resultRecords) and 5 addCollection calls
        // (coreRegistrations, settingsBatch, settingsExtraBatch, settingsLateBatch, ruleToken).
        // collectSettings walks the same thirteen slots in the same order and resolves them on
        // each call.
        SetBuilder settingsBuilder = new SetBuilder(8, 5);
        settingsBuilder.addProvider(this.coreModule.coreRegistration);
        settingsBuilder.addCollection(this.coreModule.coreRegistrations);
        settingsBuilder.addProvider(this.coreModule.auxRegistration);
        settingsBuilder.addProvider(this.coreModule.lateRegistration);
        settingsBuilder.addCollection(this.coreModule.settingsBatch);
        settingsBuilder.addCollection(this.coreModule.settingsExtraBatch);
        settingsBuilder.addCollection(this.coreModule.settingsLateBatch);
        settingsBuilder.addProvider(this.coreModule.finalRegistration);
        settingsBuilder.addCollection(ruleToken);
        settingsBuilder.addProvider(trackerBinding);
        settingsBuilder.addProvider(contextBinding);
        settingsBuilder.addProvider(this.tokenProvider);
        settingsBuilder.addProvider(resultRecords);
        SetProvider settingsSources = settingsBuilder.build();
        SettingsBinding settingsBinding = new SettingsBinding(otelLogger, settingsSources, 0);
        SettingsDaoFactory settingsDao = new SettingsDaoFactory(a3Settings);
        ConfigBinding configBinding = new ConfigBinding(this.storageProvider, settingsDao, this.coreModule.serverConfig, this.daoFactoryB, this.coreModule.sessionId);
        List optionItems = collect.ListUtil.withCapacity(1);
        List optionCollections = collect.ListUtil.withCapacity(1);
        optionCollections.add(this.coreModule.optionSet);
        optionItems.add(this.coreModule.optionSource);
        OptionsBinding optionsBinding = new OptionsBinding(new SetProvider(optionItems, optionCollections));
        // requestGraph gathers the settings, config and option bindings along with bundleProvider,
        // clientProvider and schedulerProvider. Its only consumer is presenterBinding, so it is
        // reached through presenterFactory, displayFactory and finally resultRef.
        RequestGraph requestGraph = new RequestGraph(this.daoFactoryA, this.storageProvider, this.bundleProvider, settingsBinding, this.coreModule.graphConfig, configBinding, this.clientProvider, optionsBinding, this.schedulerProvider);
        WindowBinding windowBinding = new WindowBinding(otelLogger);
        LayoutBinding layoutBinding = new LayoutBinding(otelLogger);
        // Created before presenterBinding because that binding takes it. Its eventual delegate,
        // displayFactory, is built from presenterFactory, which wraps presenterBinding, so the
        // indirection breaks that cycle.
        this.resultRef = new DelegateProvider();
        PresenterBinding presenterBinding = new PresenterBinding(requestGraph, this.coreModule.context, windowBinding, this.sessionFactory, this.contextHolder, layoutBinding, this.coreModule.presenterConfig, this.sinkProvider, this.resultRef, this.appModule.executor);
        PresenterFactory presenterFactory = new PresenterFactory(presenterBinding);
        DisplayFactory displayFactory = new DisplayFactory(this.coreModule.context, this.coreModule.displayConfig, this.coreModule.mapperSettings, presenterFactory, this.appModule.analytics, 1);
        // resultRef is handed out before its target exists; the target may be set only once
        if (this.resultRef.delegate != null) {
            throw new IllegalStateException();
        }
        this.resultRef.delegate = displayFactory;
        ClassNameProducer cookieclassNameProducer = new ClassNameProducer(otelLogger, this.ruleProvider, 0);
        TagProducer annotatedWithTagProducer = new TagProducer(this.appModule.appContext, this.coreModule.mapperSettings);
        // contextProvider comes from a TagProducer over appContext and mapperSettings.
        // cookiecontextProducer wraps it as the single completion item.
        this.contextProvider = ProviderCache.memoize(new ContextFactory(annotatedWithTagProducer, 2));
        ContextProducer cookiecontextProducer = new ContextProducer(otelLogger, this.contextProvider, 0);
        this.hookProvider = ProviderCache.memoize(new PipelineFactory(this.requestProvider, common.Shared.executorBinding, this.configProvider, 1));
        List completionItems = collect.ListUtil.withCapacity(1);
        // Completion group: 1 item (cookiecontextProducer) and 3 collections (completionSet,
        // cookieclassNameProducer, hookProvider). Here FormatterFactory builds completionProvider
        // from context, sources and storage, a different argument shape from formatterProvider's.
        List completionCollections = collect.ListUtil.withCapacity(3);
        completionCollections.add(this.coreModule.completionSet);
        completionCollections.add(cookieclassNameProducer);
        completionItems.add(cookiecontextProducer);
        completionCollections.add(this.hookProvider);
        SetProvider completionSources = new SetProvider(completionItems, completionCollections);
        this.completionProvider = ProviderCache.memoize(new FormatterFactory(this.coreModule.context, completionSources, this.storageProvider, 3));
        // stateProvider uses the networkModule created at the start. snapshotProvider builds on
        // stateProvider with cacheRegistry and context, and both go to finalProvider.
        this.stateProvider = ProviderCache.memoize(new StateFactory(this.networkModule, this.coreModule.context, this.appModule.environment, this.storageProvider, this.appModule.stateConfig, 0));
        this.snapshotProvider = ProviderCache.memoize(new DataSourceFactory(this.cacheRegistry, this.coreModule.context, this.stateProvider));
        EntityConfig keepOftenStrongReferences = this.coreModule.entityConfig;
        // Worker group: weakentityProducer, made from coreModule.entityConfig, is the single item
        // beside workerSet.
        EntityProducer weakentityProducer = new EntityProducer(otelLogger, keepOftenStrongReferences, 0);
        List workerItems = collect.ListUtil.withCapacity(1);
        List workerCollections = collect.ListUtil.withCapacity(1);
        workerCollections.add(this.coreModule.workerSet);
        workerItems.add(weakentityProducer);
        this.workerProvider = ProviderCache.memoize(new SchedulerFactory(new SetProvider(workerItems, workerCollections), 1));
        // Built last because it takes the ends of many chains above: action, handler, decoder,
        // completion, request, snapshot, state, worker, reporter, parser and json. It also takes
        // coreModule's finalSource and jobSource and several appModule fields. getFinalResult
        // returns its value.
        this.finalProvider = ProviderCache.memoize(new FinalFactory(
                this.actionProvider,
                this.handlerProvider,
                this.coreModule.finalSource,
                this.decoderProvider,
                this.coreModule.jobSource,
                this.appModule.executor,
                this.completionProvider,
                this.requestProvider,
                this.snapshotProvider,
                this.stateProvider,
                this.appModule.telemetry,
                this.workerProvider,
                this.appModule.database,
                this.appModule.preferences,
                this.appModule.analytics,
                this.appModule.network,
                this.reporterProvider,
                this.parserProvider,
                this.jsonProvider
        ));
    }

    /**
     * Passes ten values to SessionBundle: eight own-provider get() results, one from
     * coreModule.jobSource, and a fresh collectSettings() result in the fifth slot.
     * createReportBundle uses the same ten values in the same order; only the bundle class
     * differs.
     */
    public final SessionBundle createSessionBundle() {
        return new SessionBundle((ActionSet) actionProvider.get(),
                                (ReportSet) reporterProvider.get(),
                                (RouteSet) routeProvider.get(),
                                (HandlerSet) handlerProvider.get(),
                                collectSettings(),
                (JobSet) this.coreModule.jobSource.get(),
                                (DecoderSet) decoderProvider.get(),
                                (EmitterSet) emitterProvider.get(),
                                (VersionSet) versionProvider.get(),
                                (PolicySet) policyProvider.get());
    }

    public final ReportBundle createReportBundle() {
        return new ReportBundle((ActionSet) actionProvider.get(),
                                (ReportSet) reporterProvider.get(),
                                (RouteSet) routeProvider.get(),
                                (HandlerSet) handlerProvider.get(),
                                collectSettings(),
                (JobSet) this.coreModule.jobSource.get(),
                                (DecoderSet) decoderProvider.get(),
                                (EmitterSet) emitterProvider.get(),
                                (VersionSet) versionProvider.get(),
                                (PolicySet) policyProvider.get());
    }

    /**
     * Rebuilds the registration set on each call and hands it to logger.toSettings. The 13 given
     * to SetCollector is the number of add and addAll calls below (8 and 5), which follow the
     * slots of settingsBuilder in the constructor. Where that builder has settingsBatch,
     * settingsExtraBatch and settingsLateBatch, this method uses the tracker-derived set,
     * coreModule.base.extraRegistrations and an empty set.
     */
    public final CollectedSettings collectSettings() {
        int baseCapacity = FrozenSet.baseCapacity;
        SetCollector collector = new SetCollector(13);
        collector.add((Registration) this.coreModule.coreRegistration.get());
        collector.addAll((Iterable) this.coreModule.coreRegistrations.get());
        collector.add((Registration) this.coreModule.auxRegistration.get());
        collector.add((Registration) this.coreModule.lateRegistration.get());
        TrackerSource trackerSource = (TrackerSource) this.coreModule.tracker.get();
        // Three executors from ExecutorPool are used. defaultExecutor runs the tracker-derived set
        // and the result listener, ruleExecutor runs the rule listener and ReportingListener, and
        // trackingExecutor runs the tracker listener.
        TaskExecutor defaultExecutor = ExecutorPool.defaultExecutor;
        common.Shared.requireValue(defaultExecutor);
        Set trackerRegistrations = RegistrationSets.forTracker(trackerSource, defaultExecutor);
        common.Shared.requireValue(trackerRegistrations);
        collector.addAll(trackerRegistrations);
        collector.addAll(this.coreModule.base.extraRegistrations);
        // Keeps its slot as one of the 13 calls, though it adds nothing.
        Set emptyRegistrations = Collections.emptySet();
        common.Shared.requireValue(emptyRegistrations);
        collector.addAll(emptyRegistrations);
        collector.add((Registration) this.coreModule.finalRegistration.get());
        RuleListener ruleListener = (RuleListener) this.ruleProvider.get();
        TaskExecutor ruleExecutor = ExecutorPool.ruleExecutor;
        // The rule listener goes in through a one-element set, matching the collection slot that
        // ruleToken fills in the constructor's builder.
        Set ruleRegistrations = Collections.singleton(new Registration(ruleListener, ruleExecutor));
        common.Shared.requireValue(ruleRegistrations);
        collector.addAll(ruleRegistrations);
        TrackerListener trackerListener = (TrackerListener) this.trackerProvider.get();
        collector.add(new Registration(trackerListener, ExecutorPool.trackingExecutor));
        Context context = (Context) this.coreModule.context.get();
        DeviceInfo deviceInfo = (DeviceInfo) this.appModule.device.info;
        common.Shared.requireValue(deviceInfo);
        RequestInfo requestInfo = (RequestInfo) this.settings.requestInfo;
        common.Shared.requireValue(requestInfo);
        ClientInfo clientInfo = (ClientInfo) this.coreModule.client.info;
        common.Shared.requireValue(clientInfo);
        // ReportingListener combines the context with device info from appModule, request info
        // from settings and client info from coreModule.
        collector.add(new Registration(new ReportingListener(context, deviceInfo, requestInfo, clientInfo), ruleExecutor));
        collector.add((Registration) this.tokenProvider.get());
        ResultListener resultListener = (ResultListener) this.resultProvider.get();
        collector.add(new Registration(resultListener, defaultExecutor));
        FrozenSet addressMap = collector.build();
        return this.logger.toSettings(addressMap);
    }

    /**
     * Builds a Presenter from a PresenterConfig of nine values plus the context, the logger's view
     * pieces, hostConfig, sinks, the wrapped resultRef and the app executor. settings.requestInfo
     * is read twice, once into the config and once into RequestParams, so both hold the same field
     * value.
     */
    @Override
    public final Presenter createPresenter() {
        RequestConfig requestConfig = (RequestConfig) this.settings.requestConfig;
        common.Shared.requireValue(requestConfig);
        RequestInfo requestInfo = (RequestInfo) this.settings.requestInfo;
        common.Shared.requireValue(requestInfo);
        // This is the same provider that getLoadedState reads and that requestGraph receives.
        LoadedState loadedState = (LoadedState) this.bundleProvider.get();
        CollectedSettings collectSettings = collectSettings();
        TargetingInfo targeting = this.coreModule.base.targeting;
        RequestInfo paramsInfo = (RequestInfo) this.settings.requestInfo;
        common.Shared.requireValue(paramsInfo);
        String identifier = (String) this.settings.identifier;
        ServerConfig serverConfig = (ServerConfig) this.coreModule.serverConfig.get();
        RequestEnvironment environment = this.settings.environment();
        String sessionId = (String) this.coreModule.sessionId.get();
        RequestParams params = new RequestParams(paramsInfo, identifier, serverConfig, environment, sessionId);
        ClientState clientState = (ClientState) this.clientProvider.get();
        // The 2 matches the two calls: addAll of coreModule.base.observerRegistrations and add of
        // the load observer on defaultExecutor.
        SetCollector collector = new SetCollector(2);
        collector.addAll(this.coreModule.base.observerRegistrations);
        LoadObserver loadObserver = (LoadObserver) this.coreModule.loadObserver.get();
        TaskExecutor defaultExecutor = ExecutorPool.defaultExecutor;
        common.Shared.requireValue(defaultExecutor);
        collector.add(new Registration(loadObserver, defaultExecutor));
        FrozenSet observers = collector.build();
        ObserverSet observerSet = new ObserverSet(observers);
        ScheduleSet schedules = (ScheduleSet) this.schedulerProvider.get();
        PresenterConfig presenterConfig = new PresenterConfig(requestConfig, requestInfo, loadedState, collectSettings, targeting, params, clientState, observerSet, schedules);
        Context context = (Context) this.coreModule.context.get();
        ContentSize size = this.logger.size;
        common.Shared.requireValue(size);
        View view = this.logger.view;
        common.Shared.requireValue(view);
        ViewHost host = this.logger.host;
        ViewState state = this.logger.state;
        HostConfig hostConfig = (HostConfig) this.coreModule.hostModule.config;
        common.Shared.requireValue(hostConfig);
        SinkSet sinks = (SinkSet) this.sinkProvider.get();
        // resultRef is wrapped rather than read with get like the other providers here. Its
        // delegate, displayFactory, was set in the constructor.
        LazyValue lazyResult = ProviderCache.lazy(this.resultRef);
        Executor executor = (Executor) this.appModule.executor.get();
        return new Presenter(presenterConfig, context, size, view, host, state, hostConfig, sinks, lazyResult, executor);
    }

    /**
     * The same completionProvider also feeds createSummaryBundle and finalProvider.
     */
    public final CompletionSet getPendingResult() {
        return (CompletionSet) completionProvider.get();
    }

    public final FinalResult getFinalResult() {
        return (FinalResult) finalProvider.get();
    }

    /**
     * Unlike the session and report bundles, takes no settings and no handlers, and reads
     * requestProvider's value directly.
     */
    public final SummaryBundle createSummaryBundle() {
        return new SummaryBundle((ActionSet) actionProvider.get(), (RouteSet) routeProvider.get(),
                (SinkSet) sinkProvider.get(),
                (CompletionSet) completionProvider.get(),
                (RequestState) requestProvider.get());
    }

    @Override
    public final RouteSet getRoutes() {
        return (RouteSet) routeProvider.get();
    }

    public final LoadedState getLoadedState() {
        return (LoadedState) bundleProvider.get();
    }
}
