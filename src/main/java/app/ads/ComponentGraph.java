/*
 * Builds the dependency graph for one request scope: the constructor wires a long chain of
 * ValueProvider fields, each produced by Lazies.memoize over a factory whose inputs are config,
 * settings, scope, holder, four graph-owned objects and suppliers assigned earlier. The
 * constructor calls get() on none of them, so values are requested only when the public methods
 * call get(), and each request pulls its dependencies through the suppliers its factory was given.
 * Many suppliers are fed by a ProviderSet built from two lists that merge listener providers from
 * settings with adapters made in this graph. createRouter and createHost assemble larger objects
 * from many suppliers per call, while the remaining getters each cast one supplier's value.
 */
package app.ads;

import android.content.Context;

import c.AreaCalculator;
import c.Providers;
import c.Suppliers;

import java.util.List;
import java.util.Set;

public final class ComponentGraph extends Component {

    /**
     * Caller-owned inputs; config and settings provide most outside providers, while scope and
     * holder are also passed to several factories and adapters directly.
     */
    public final ModuleConfig config;
    public final ModuleSettings settings;
    /**
     * callback, cache, registry and storage are created once per graph, and that one instance goes
     * to every factory that takes it; storage alone reaches fifteen factories and adapters, so all
     * of them receive the same object.
     */
    public final app.ui.CallbackRegistry callback;
    public final RequestScope scope;
    public final ComponentHolder holder;
    public final CacheStore cache;
    public final Registry registry;
    public final StorageFactory storage;

    /**
     * All 65 supplier fields are assigned exactly once in the constructor from Lazies.memoize.
     * Readers call get() and cast the Object result to the type they need, so pairing a field with
     * the wrong type fails only at that cast with a ClassCastException.
     */
    public final ValueProvider authSupplier;
    public final ValueProvider clientSupplier;
    public final ValueProvider tokenSupplier;
    public final ValueProvider daoSupplier2;
    public final ValueProvider requestSupplier;
    public final ValueProvider sessionSupplier;
    public final ValueProvider eventSupplier;
    public final ValueProvider bridgeSupplier;
    public final ValueProvider listenerSupplier;
    public final ValueProvider graphSupplier;
    public final ValueProvider routerSupplier;
    public final ValueProvider actionSupplier;
    public final ValueProvider httpSupplier;
    public final ValueProvider codecSupplier;
    public final ValueProvider clientConfigSupplier;
    public final ValueProvider optionsSupplier;
    public final ValueProvider contextSupplier;
    public final ValueProvider cacheSupplier;
    public final ValueProvider stateSupplier;
    public final ValueProvider sinkSupplier;
    public final ValueProvider dispatcherSupplier;
    public final ValueProvider navigatorSupplier;
    public final ValueProvider loaderSupplier;
    public final ValueProvider bundleSupplier;
    public final ValueProvider signalSupplier;
    public final ValueProvider transportSupplier;
    public final ValueProvider pipelineSupplier;
    public final ValueProvider executorSupplier;
    public final ValueProvider stringsSupplier;
    public final ValueProvider interceptorSupplier;
    public final ValueProvider formatterSupplier;
    public final ValueProvider sinkAdapterSupplier;
    public final ValueProvider authSessionSupplier;
    public final ValueProvider headerSupplier;
    public final ValueProvider stateGraphSupplier;
    public final ValueProvider ruleSupplier;
    public final ValueProvider rulesSupplier;
    public final ValueProvider pickerSupplier;
    public final ValueProvider providerSupplier;
    public final ValueProvider mapperSupplier;
    public final ValueProvider cursorSupplier;
    public final ValueProvider resolverSupplier;
    public final ValueProvider resultSupplier;
    public final ValueProvider cacheAdapterSupplier;
    public final ValueProvider scopeSupplier;
    public final ValueProvider deviceSupplier;
    public final ValueProvider ownerSupplier;
    public final ValueProvider readerSupplier;
    public final ValueProvider writerSupplier;
    public final ValueProvider storeSupplier;
    public final ValueProvider flowSupplier;
    public final ValueProvider pollerSupplier;
    public final ValueProvider sourceSupplier;
    public final ValueProvider parserSupplier;
    public final ValueProvider validatorSupplier;
    public final ValueProvider hookSupplier;
    public final ValueProvider proxySupplier;
    public final ValueProvider loggerSupplier;
    public final ValueProvider timerSupplier;
    public final ValueProvider keySupplier;
    public final ValueProvider tokenizerSupplier;
    public final ValueProvider tracerSupplier;
    public final ValueProvider policySupplier;
    public final ValueProvider engineSupplier;
    public final ValueProvider viewSupplier;

    /**
     * Assignment order follows the dependencies: every factory is handed supplier fields that are
     * already assigned, and because these are blank finals read through this, the compiler rejects
     * any reordering that reads one before its assignment, such as moving the bridgeSupplier line
     * below listenerSupplier.
     */
    public ComponentGraph(ModuleConfig config, ModuleSettings settings, RequestScope scope,
                          ComponentHolder holder) {
        this.config = config;
        this.settings = settings;
        this.callback = new app.ui.CallbackRegistry();
        // options only feeds graphFactory in the graphSupplier chain.
        c1.Configuration options = new c1.Configuration();
        this.scope = scope;
        this.holder = holder;
        this.cache = new CacheStore();
        this.registry = new Registry(null);
        this.storage = new StorageFactory(scope);
        // authSupplier is paired with the shared callback registry twice, in ClientFactory here
        // and in CursorFactory for cursorSupplier.
        this.authSupplier = Lazies.memoize(new AuthFactory(settings.contextProvider, this.storage, config.authInput, 2));
        this.clientSupplier = Lazies.memoize(new ClientFactory(this.callback, this.authSupplier, 1));
        this.tokenSupplier = Lazies.memoize(new TokenFactory(config.tokenInput, 2));
        this.daoSupplier2 = Lazies.memoize(new DaoFactory(this.storage, 0));
        // requestSupplier needs daoSupplier2 and feeds sessionSupplier and eventSupplier; those
        // two plus tokenSupplier are the supplier inputs of bridgeSupplier, which fixes this
        // ordering.
        this.requestSupplier = Lazies.memoize(new RequestFactory(config.requestHandler, this.daoSupplier2,
                settings.requestInput, 0));
        this.sessionSupplier = Lazies.memoize(new SessionFactory(config.appContext, this.requestSupplier, 0));
        this.eventSupplier = Lazies.memoize(new EventFactory(this.requestSupplier, this.tokenSupplier, Suppliers.objectSupplier, 0));
        this.bridgeSupplier = Lazies.memoize(new BridgeFactory(this.tokenSupplier,
                this.sessionSupplier, config.timeProvider, this.eventSupplier, config.bridgeInput, 0));
        // bridgeSupplier returns with the same two companions, AreaCalculator.sharedFactory and
        // daoSupplier2, through four factory classes: ListenerFactory here, then SignalFactory,
        // AuthFactory and FormatterFactory for signalSupplier, scopeSupplier and timerSupplier.
        this.listenerSupplier = Lazies.memoize(new ListenerFactory(this.bridgeSupplier,
                AreaCalculator.sharedFactory, this.daoSupplier2, 1));
        // holderModule is one object shared by three consumers: the ModuleWrapper for
        // graphFactory, ContextFactory and TransportFactory.
        HolderModule holderModule = new HolderModule(holder);
        ModuleWrapper moduleWrapper = new ModuleWrapper(holderModule);
        GraphFactory graphFactory = new GraphFactory(options, moduleWrapper, 2);
        int sizeHint = ProviderSet.sizeHint;
        // Each ProviderSet below is built the same way: two lists are filled and passed in order,
        // and every withCapacity argument equals the number of add calls made on that list (2 and
        // 3 here). Within a list, entries sit in the order of the add calls, so clientSupplier
        // precedes graphFactory.
        List clientInterceptors = a0.ListFactory.withCapacity(2);
        List clientErrors = a0.ListFactory.withCapacity(3);
        clientErrors.add(settings.graphListeners);
        clientErrors.add(settings.extraGraphListeners);
        clientInterceptors.add(this.clientSupplier);
        clientErrors.add(this.listenerSupplier);
        clientInterceptors.add(graphFactory);
        ProviderSet clientChain = new ProviderSet(clientInterceptors, clientErrors);
        // graphSupplier is read as TokenBackend by createRouter and getTokenBackend, and also
        // feeds parserSupplier, whose adapter reaches validatorSupplier.
        this.graphSupplier = Lazies.memoize(new GraphSetFactory(clientChain, 2));
        this.routerSupplier = Lazies.memoize(Providers.routerFactory);
        // routerSupplier paired with config.timeProvider is the input of seven suppliers, action,
        // navigator, loader, sinkAdapter, provider, cacheAdapter and store, each through its own
        // factory class; createRouter also reads it directly as RouterState.
        this.actionSupplier = Lazies.memoize(new ActionFactory(this.routerSupplier, config.timeProvider, 1));
        // scopeOptions, scopeFlags and the later scopeMarker are separate wrappers over the same
        // scope: scopeOptions goes to the context, state and sink factories, scopeFlags only to
        // OptionsFactory and scopeMarker only to ExecutorFactory.
        ScopeOptions scopeOptions = new ScopeOptions(scope);
        ScopeFlags scopeFlags = new ScopeFlags(scope);
        this.httpSupplier = Lazies.memoize(new HttpFactory(config.appContext, 2));
        this.codecSupplier = Lazies.memoize(CacheStore.codecFactory);
        // clientConfigSupplier needs httpSupplier and codecSupplier already assigned; it later
        // feeds optionsSupplier and engineSupplier, and engineSupplier also takes codecSupplier on
        // its own.
        this.clientConfigSupplier = Lazies.memoize(new ClientConfigFactory(config.appContext, config.httpClientFactory, this.httpSupplier,
                this.codecSupplier, AreaCalculator.sharedFactory, config.httpOptions, config.backgroundExecutor, 0));
        this.optionsSupplier = Lazies.memoize(new OptionsFactory(config.storageProvider, config.storageOptions, this.storage, scopeFlags,
                this.clientConfigSupplier, settings.configProvider));
        HolderFactory: {
        }
        f3.HolderFactory holderFactory = new f3.HolderFactory(4, holder);
        // ContextFactory takes fourteen inputs, including optionsSupplier, holderFactory and
        // holderModule, so contextSupplier must follow all three.
        this.contextSupplier = Lazies.memoize(new ContextFactory(config.appContext, config.timeProvider, config.backgroundExecutor,
                scopeOptions, this.storage, settings.layoutProvider, this.optionsSupplier, holderFactory, holderModule,
                config.flagsProvider, settings.layoutOptionsProvider, config.layoutInput, settings.configProvider, settings.eventRecorder));
        // contextSupplier is reused through six adapters that are not memoized themselves, each
        // built with AreaCalculator.sharedFactory and placed in a different ProviderSet:
        // contextSession (interceptor), contextCache (pipeline), contextBundle (state),
        // ruleListener (rule), contextAdapter (resolver) and contextNavigator (source).
        SessionFactory contextSession = new SessionFactory(this.contextSupplier, AreaCalculator.sharedFactory, 1);
        this.cacheSupplier = Lazies.memoize(new CacheFactory(this.storage, config.cacheInput, 0));
        // cacheHook wraps cacheSupplier and sits in the interceptor set's first list.
        CacheFactory cacheHook = new CacheFactory(this.cacheSupplier, AreaCalculator.sharedFactory, 3);
        this.stateSupplier = Lazies.memoize(new StateFactory(config.appContext, config.stateInput, config.stateOptions,
                scopeOptions, this.storage, config.storageProvider, 1));
        this.sinkSupplier = Lazies.memoize(new SinkFactory(config.appContext, config.stateInput, scopeOptions, this.storage,
                config.storageProvider, config.sinkInput, settings.sinkOptionsProvider, 0));
        // stateSupplier and sinkSupplier travel together with AreaCalculator.sharedFactory into
        // four suppliers, dispatcher, formatter, reader and poller, so both must be assigned
        // before any of them.
        this.dispatcherSupplier = Lazies.memoize(new AuthFactory(this.stateSupplier, AreaCalculator.sharedFactory, this.sinkSupplier, 1));
        this.navigatorSupplier = Lazies.memoize(new NavigatorFactory(this.routerSupplier, config.timeProvider, 2));
        this.loaderSupplier = Lazies.memoize(new LoaderFactory(this.routerSupplier, config.timeProvider, 1));
        List bundleSinks = a0.ListFactory.withCapacity(1);
        List bundleErrors = a0.ListFactory.withCapacity(1);
        bundleErrors.add(settings.bundleListeners);
        bundleSinks.add(this.loaderSupplier);
        ProviderSet bundleChain = new ProviderSet(bundleSinks, bundleErrors);
        // bundleSupplier reaches the pipeline set only through bundleAdapter; its own set holds
        // loaderSupplier and settings.bundleListeners.
        this.bundleSupplier = Lazies.memoize(new BundleFactory(bundleChain, this.storage, 1));
        CacheAdapterFactory bundleAdapter = new CacheAdapterFactory(this.bundleSupplier, AreaCalculator.sharedFactory, 0);
        CacheFactory contextCache = new CacheFactory(this.contextSupplier, AreaCalculator.sharedFactory, 1);
        // signalSupplier goes into the pipeline set's second list, not its first.
        this.signalSupplier = Lazies.memoize(new SignalFactory(this.bridgeSupplier, AreaCalculator.sharedFactory, this.daoSupplier2, 0));
        // transportSupplier is exposed through three holder-based adapters: transportListener for
        // the pipeline set, transportGraph for the resolver set and transportHook for the device
        // set.
        this.transportSupplier = Lazies.memoize(new TransportFactory(config.appContext, holderModule, this.storage,
                config.requestHandler, settings.transportRules, 0));
        TransportListenerFactory transportListener = new TransportListenerFactory(holder, this.transportSupplier, 1);
        // Pipeline set: seven entries in the first list and three in the second. pipelineSupplier
        // is what getDispatch returns and is wrapped by executorSupplier, so every executor
        // adapter further down depends on this whole set.
        List pipelineProviders = a0.ListFactory.withCapacity(7);
        List pipelineCollections = a0.ListFactory.withCapacity(3);
        pipelineProviders.add(settings.pipelineListeners);
        pipelineProviders.add(settings.extraPipelineListeners);
        pipelineCollections.add(settings.pipelineListenerSets);
        pipelineCollections.add(settings.extraPipelineListenerSets);
        pipelineProviders.add(this.dispatcherSupplier);
        pipelineProviders.add(this.navigatorSupplier);
        pipelineProviders.add(bundleAdapter);
        pipelineProviders.add(contextCache);
        pipelineCollections.add(this.signalSupplier);
        pipelineProviders.add(transportListener);
        ProviderSet pipelineSet = new ProviderSet(pipelineProviders, pipelineCollections);
        this.pipelineSupplier = Lazies.memoize(new PipelineFactory(pipelineSet, 1));
        ScopeMarker scopeMarker = new ScopeMarker(scope);
        this.executorSupplier = Lazies.memoize(new ExecutorFactory(this.pipelineSupplier, this.storage, config.backgroundExecutor,
                AreaCalculator.sharedFactory, scopeMarker, 0));
        // executorSupplier reaches four holder-based adapters, each in the second list of a
        // different set: executorWatcher (interceptor), executorAdapter (writer), executorListener
        // (source) and executorTimer (key). createRouter also reads it to collect holder
        // listeners.
        ExecutorWatcherFactory executorWatcher = new ExecutorWatcherFactory(holder, this.executorSupplier);
        StringsInputFactory stringsInput = new StringsInputFactory(config.appContext, settings.eventSink);
        StringsHolderFactory stringsHolder = new StringsHolderFactory(holder);
        // stringsSupplier shares settings.transportRules with TransportFactory; stringsListener
        // puts it in the interceptor set, and createRouter binds its value to the secondary
        // executor.
        this.stringsSupplier = Lazies.memoize(new StringsFactory(stringsInput, config.appContext, config.stringsInput,
                stringsHolder, settings.transportRules));
        StringsListenerFactory stringsListener = new StringsListenerFactory(holder, this.stringsSupplier);
        // Interceptor set: six first-list and three second-list entries. interceptorSupplier in
        // turn feeds resultSupplier, proxySupplier, engineSupplier and viewSupplier, and
        // getDeviceBackend returns it.
        List interceptorProviders = a0.ListFactory.withCapacity(6);
        List interceptorCollections = a0.ListFactory.withCapacity(3);
        interceptorProviders.add(settings.interceptorListeners);
        interceptorCollections.add(settings.interceptorListenerSets);
        interceptorCollections.add(settings.extraInterceptorListenerSets);
        interceptorProviders.add(settings.extraInterceptorListeners);
        interceptorProviders.add(this.actionSupplier);
        interceptorProviders.add(contextSession);
        interceptorProviders.add(cacheHook);
        interceptorCollections.add(executorWatcher);
        interceptorProviders.add(stringsListener);
        ProviderSet interceptorSet = new ProviderSet(interceptorProviders, interceptorCollections);
        this.interceptorSupplier = Lazies.memoize(new InterceptorFactory(interceptorSet, 3));
        this.formatterSupplier = Lazies.memoize(new FormatterFactory(this.stateSupplier,
                AreaCalculator.sharedFactory, this.sinkSupplier, 3));
        this.sinkAdapterSupplier = Lazies.memoize(new SinkAdapterFactory(this.routerSupplier, config.timeProvider, 2));
        // A second LoaderFactory, fed from config.authSessionInput and settings.eventSink instead
        // of routerSupplier; headerSupplier wraps the result for the state set's second list.
        this.authSessionSupplier = Lazies.memoize(new LoaderFactory(config.authSessionInput, settings.eventSink, 0));
        this.headerSupplier = Lazies.memoize(new HeaderFactory(this.authSessionSupplier, AreaCalculator.sharedFactory, 0));
        BundleFactory contextBundle = new BundleFactory(this.contextSupplier, AreaCalculator.sharedFactory, 0);
        // State set: five first-list and three second-list entries. stateGraphSupplier, built from
        // it, is what getState returns and is the first input of both engineSupplier and
        // viewSupplier.
        List stateProviders = a0.ListFactory.withCapacity(5);
        List stateCollections = a0.ListFactory.withCapacity(3);
        stateProviders.add(settings.stateListeners);
        stateProviders.add(settings.extraStateListeners);
        stateCollections.add(settings.stateListenerSets);
        stateCollections.add(settings.extraStateListenerSets);
        stateProviders.add(this.formatterSupplier);
        stateProviders.add(this.sinkAdapterSupplier);
        stateCollections.add(this.headerSupplier);
        stateProviders.add(contextBundle);
        ProviderSet stateSet = new ProviderSet(stateProviders, stateCollections);
        this.stateGraphSupplier = Lazies.memoize(new InterceptorFactory(stateSet, 2));
        RuleListenerFactory ruleListener = new RuleListenerFactory(this.contextSupplier, AreaCalculator.sharedFactory, 1);
        List ruleProviders = a0.ListFactory.withCapacity(1);
        List ruleCollections = a0.ListFactory.withCapacity(1);
        ruleCollections.add(settings.ruleListenerSets);
        ruleProviders.add(ruleListener);
        ProviderSet ruleSet = new ProviderSet(ruleProviders, ruleCollections);
        // ruleSupplier is read by createRouter as RuleState.
        this.ruleSupplier = Lazies.memoize(new RuleFactory(ruleSet, 2));
        this.rulesSupplier = Lazies.memoize(new RulesFactory(this.storage, config.storageOptions, 0));
        // rulesSupplier reaches pickerSupplier only through rulesAction.
        ActionFactory rulesAction = new ActionFactory(this.rulesSupplier, AreaCalculator.sharedFactory, 0);
        List pickerProviders = a0.ListFactory.withCapacity(1);
        List pickerCollections = a0.ListFactory.withCapacity(1);
        pickerCollections.add(settings.pickerListenerSets);
        pickerProviders.add(rulesAction);
        ProviderSet pickerSet = new ProviderSet(pickerProviders, pickerCollections);
        this.pickerSupplier = Lazies.memoize(new f3.PickerFactory(pickerSet, 3));
        this.providerSupplier = Lazies.memoize(new ProviderFactory(this.routerSupplier, config.timeProvider, 1));
        List mapperProviders = a0.ListFactory.withCapacity(1);
        List mapperCollections = a0.ListFactory.withCapacity(1);
        mapperCollections.add(settings.mapperListenerSets);
        mapperProviders.add(this.providerSupplier);
        ProviderSet mapperSet = new ProviderSet(mapperProviders, mapperCollections);
        // mapperSupplier wraps providerSupplier and is read by engineSupplier, viewSupplier and
        // createHost.
        this.mapperSupplier = Lazies.memoize(new TokenFactory(mapperSet, 4));
        this.cursorSupplier = Lazies.memoize(new CursorFactory(this.callback, this.authSupplier, 2));
        CacheAdapterFactory contextAdapter = new CacheAdapterFactory(this.contextSupplier, AreaCalculator.sharedFactory, 1);
        GraphFactory transportGraph = new GraphFactory(holder, this.transportSupplier, 1);
        TokenizerFactory resolverTokenizer = new TokenizerFactory(holder, settings.contextProvider,
                config.requestHandler, this.storage, settings.eventSink, 1);
        // The builder's arguments, 8 and 4, equal the number of addProvider and
        // addCollectionProvider calls below.
        ProviderSetBuilder resolverSet = new ProviderSetBuilder(8, 4);
        resolverSet.addProvider(settings.primaryResolverListener);
        resolverSet.addCollectionProvider(settings.primaryResolverListenerSet);
        resolverSet.addProvider(settings.secondaryResolverListener);
        resolverSet.addProvider(settings.tertiaryResolverListener);
        resolverSet.addCollectionProvider(settings.secondaryResolverListenerSet);
        resolverSet.addCollectionProvider(settings.tertiaryResolverListenerSet);
        resolverSet.addCollectionProvider(settings.finalResolverListenerSet);
        resolverSet.addProvider(settings.finalResolverListener);
        resolverSet.addProvider(this.cursorSupplier);
        resolverSet.addProvider(contextAdapter);
        resolverSet.addProvider(transportGraph);
        resolverSet.addProvider(resolverTokenizer);
        ProviderSet resolverProviders = resolverSet.build();
        // resolverSupplier is read as ResultBackend by createRouter and createHost and feeds
        // viewSupplier.
        this.resolverSupplier = Lazies.memoize(new TokenFactory(resolverProviders, 3));
        // resultSupplier wraps interceptorSupplier; deviceResult places it in the device set, and
        // createRouter reads it as AuthProvider.
        this.resultSupplier = Lazies.memoize(new RuleFactory(this.interceptorSupplier, 0));
        DeviceFactory deviceResult = new DeviceFactory(this.callback, this.resultSupplier, 1);
        this.cacheAdapterSupplier = Lazies.memoize(new CacheAdapterFactory(this.routerSupplier, config.timeProvider, 2));
        this.scopeSupplier = Lazies.memoize(new AuthFactory(this.bridgeSupplier, AreaCalculator.sharedFactory, this.daoSupplier2, 0));
        TransportHookFactory transportHook = new TransportHookFactory(holder, this.transportSupplier, 1);
        List deviceProviders = a0.ListFactory.withCapacity(3);
        List deviceCollections = a0.ListFactory.withCapacity(2);
        deviceCollections.add(settings.deviceListenerSets);
        deviceProviders.add(deviceResult);
        deviceProviders.add(this.cacheAdapterSupplier);
        deviceCollections.add(this.scopeSupplier);
        deviceProviders.add(transportHook);
        ProviderSet deviceSet = new ProviderSet(deviceProviders, deviceCollections);
        // deviceSupplier is read by getAuthBackend and createHost as AuthBackend and feeds
        // hookSupplier, engineSupplier and viewSupplier.
        this.deviceSupplier = Lazies.memoize(new DaoFactory(deviceSet, 1));
        // The owner set's first list is empty; its only second-list entry is
        // settings.ownerListenerSets.
        List ownerProviders = a0.ListFactory.withCapacity(0);
        List ownerCollections = a0.ListFactory.withCapacity(1);
        ownerCollections.add(settings.ownerListenerSets);
        ProviderSet ownerSet = new ProviderSet(ownerProviders, ownerCollections);
        this.ownerSupplier = Lazies.memoize(new OwnerFactory(ownerSet));
        this.readerSupplier = Lazies.memoize(new ListenerFactory(this.stateSupplier, AreaCalculator.sharedFactory, this.sinkSupplier, 2));
        ExecutorAdapterFactory executorAdapter = new ExecutorAdapterFactory(holder, this.executorSupplier, 3);
        List writerProviders = a0.ListFactory.withCapacity(1);
        List writerCollections = a0.ListFactory.withCapacity(1);
        // writerSupplier combines readerSupplier with executorAdapter and is read by createHost
        // and viewSupplier.
        writerProviders.add(this.readerSupplier);
        writerCollections.add(executorAdapter);
        ProviderSet writerSet = new ProviderSet(writerProviders, writerCollections);
        this.writerSupplier = Lazies.memoize(new GraphSetFactory(writerSet, 3));
        this.storeSupplier = Lazies.memoize(new SessionFactory(this.routerSupplier, config.timeProvider, 2));
        NavigatorFactory contextNavigator = new NavigatorFactory(this.contextSupplier, AreaCalculator.sharedFactory, 1);
        ExecutorListenerFactory executorListener = new ExecutorListenerFactory(holder, this.executorSupplier, 1);
        this.flowSupplier = Lazies.memoize(new FlowFactory(config.appContext, settings.configProvider, 1));
        FlowListenerFactory flowListener = new FlowListenerFactory(holder, this.flowSupplier, 3);
        List sourceProviders = a0.ListFactory.withCapacity(3);
        List sourceCollections = a0.ListFactory.withCapacity(2);
        sourceCollections.add(settings.sourceListenerSets);
        sourceProviders.add(this.storeSupplier);
        sourceProviders.add(contextNavigator);
        sourceCollections.add(executorListener);
        sourceProviders.add(flowListener);
        ProviderSet sourceSet = new ProviderSet(sourceProviders, sourceCollections);
        // sourceFactory is not memoized; it reaches sourceSupplier together with pollerSet, whose
        // second list is empty, and sourceSupplier is read as TokenSource by createRouter and
        // createHost.
        SourceFactory sourceFactory = new SourceFactory(sourceSet);
        this.pollerSupplier = Lazies.memoize(new PollerFactory(this.stateSupplier, AreaCalculator.sharedFactory, this.sinkSupplier, 1));
        List pollerProviders = a0.ListFactory.withCapacity(1);
        List pollerCollections = a0.ListFactory.withCapacity(0);
        pollerProviders.add(this.pollerSupplier);
        ProviderSet pollerSet = new ProviderSet(pollerProviders, pollerCollections);
        this.sourceSupplier = Lazies.memoize(new TokenSourceFactory(sourceFactory, pollerSet,
                AreaCalculator.sharedFactory, config.backgroundExecutor, 2));
        this.parserSupplier = Lazies.memoize(new ParserFactory(this.graphSupplier, 2));
        ParserAdapterFactory parserAdapter = new ParserAdapterFactory(this.parserSupplier, 1);
        FlowAdapterFactory flowAdapter = new FlowAdapterFactory(holder, this.flowSupplier, 2);
        List validatorProviders = a0.ListFactory.withCapacity(1);
        List validatorCollections = a0.ListFactory.withCapacity(1);
        validatorCollections.add(parserAdapter);
        validatorProviders.add(flowAdapter);
        ProviderSet validatorSet = new ProviderSet(validatorProviders, validatorCollections);
        this.validatorSupplier = Lazies.memoize(new ValidatorFactory(validatorSet, 1));
        // hookSupplier combines deviceSupplier and validatorSupplier, and it is the supplier
        // getPolicy reads.
        this.hookSupplier = Lazies.memoize(new CacheFactory(this.deviceSupplier, this.validatorSupplier, 4));
        // proxySupplier wraps interceptorSupplier with storage; proxyRules is the logger set's
        // only entry, and loggerSupplier is what getRules returns.
        this.proxySupplier = Lazies.memoize(new ProviderFactory(this.interceptorSupplier, this.storage, 3));
        RulesFactory proxyRules = new RulesFactory(holder, this.proxySupplier);
        List loggerProviders = a0.ListFactory.withCapacity(1);
        List loggerCollections = a0.ListFactory.withCapacity(0);
        loggerProviders.add(proxyRules);
        ProviderSet loggerSet = new ProviderSet(loggerProviders, loggerCollections);
        this.loggerSupplier = Lazies.memoize(new z2.LoggerFactory(loggerSet, 3));
        this.timerSupplier = Lazies.memoize(new FormatterFactory(this.bridgeSupplier, AreaCalculator.sharedFactory, this.daoSupplier2, 1));
        ExecutorTimerFactory executorTimer = new ExecutorTimerFactory(holder, this.executorSupplier, 1);
        // The key set's first list is empty; its three second-list entries are
        // settings.keyListenerSets, timerSupplier and executorTimer.
        List keyProviders = a0.ListFactory.withCapacity(0);
        List keyCollections = a0.ListFactory.withCapacity(3);
        keyCollections.add(settings.keyListenerSets);
        keyCollections.add(this.timerSupplier);
        keyCollections.add(executorTimer);
        ProviderSet keySet = new ProviderSet(keyProviders, keyCollections);
        this.keySupplier = Lazies.memoize(new SignalFactory(settings.contextProvider, keySet, this.storage, 3));
        // tokenizerSupplier is built with the graph's registry, created with a null argument,
        // while resolverTokenizer uses the same factory class with holder; tokenizerSupplier feeds
        // tracerSupplier and engineSupplier.
        this.tokenizerSupplier = Lazies.memoize(new TokenizerFactory(this.registry, settings.contextProvider,
                config.requestHandler, this.storage, config.tokenizerInput, 0));
        this.tracerSupplier = Lazies.memoize(new AuthFactory(this.cache, settings.contextProvider, this.tokenizerSupplier));
        PolicyListenerFactory policyListener = new PolicyListenerFactory(holder, config.timeProvider, 1);
        List policyProviders = a0.ListFactory.withCapacity(1);
        List policyCollections = a0.ListFactory.withCapacity(1);
        policyCollections.add(settings.policyListenerSets);
        policyProviders.add(policyListener);
        ProviderSet policySet = new ProviderSet(policyProviders, policyCollections);
        // policySupplier's only reader is engineSupplier; getPolicy reads hookSupplier instead.
        this.policySupplier = Lazies.memoize(new RuleFactory(policySet, 1));
        // EngineFactory takes nineteen inputs, most of them suppliers assigned above, which is why
        // engineSupplier and viewSupplier come last.
        this.engineSupplier = Lazies.memoize(new EngineFactory(this.stateGraphSupplier, this.interceptorSupplier,
                settings.configControlProvider, this.deviceSupplier,
                settings.trackerProvider, config.timeProvider, this.keySupplier, this.bridgeSupplier,
                this.tracerSupplier, this.tokenizerSupplier,
                config.flagsProvider, this.policySupplier, config.storageProvider, config.storageOptions, config.stateOptions,
                config.sinkInput, this.mapperSupplier, this.clientConfigSupplier, this.codecSupplier));
        // ViewComponentFactory receives the same eleven values, in the same order, that createHost
        // reads and casts from the same suppliers.
        this.viewSupplier = Lazies.memoize(new ViewComponentFactory(this.stateGraphSupplier, this.mapperSupplier,
                this.pipelineSupplier, this.interceptorSupplier, this.resolverSupplier, this.sourceSupplier,
                settings.trackerProvider, this.ownerSupplier, this.deviceSupplier, this.loggerSupplier, this.writerSupplier));
    }

    /**
     * Builds a Router from three groups: a RouterConfig of scope configs, backends, request info,
     * router state, listeners and rule state; the context, the holder's kind and locale and a tree
     * listener group; and token source, config control, auth, main config, session tracker and
     * consent. scope.mainConfig is read and passed to AreaCalculator.checkNotNull three times,
     * once per place it is handed on.
     */
    @Override
    public final Router createRouter() {
        AdConfig adConfig = (AdConfig) scope.adConfig;
        AreaCalculator.checkNotNull(adConfig);
        MainConfig mainConfig = (MainConfig) scope.mainConfig;
        AreaCalculator.checkNotNull(mainConfig);
        TokenBackend tokenBackend = (TokenBackend) graphSupplier.get();
        ResultBackend resultBackend = (ResultBackend) resolverSupplier.get();
        Targeting targeting = settings.baseModule.targeting;
        MainConfig infoConfig = (MainConfig) scope.mainConfig;
        AreaCalculator.checkNotNull(infoConfig);
        String requestId = (String) scope.requestId;
        Reporter reporter = (Reporter) settings.reporterProvider.get();
        // scope.createParams and the settings providers are called afresh on each createRouter
        // call.
        RequestParams params = scope.createParams();
        String adRequestId = (String) settings.requestIdProvider.get();
        RequestInfo info = new RequestInfo(infoConfig, requestId, reporter, params, adRequestId);
        RouterState routerState = (RouterState) routerSupplier.get();
        int sizeLimit = FrozenSet.sizeLimit;
        // Listener group: the base listeners from settings plus the usage listener bound to
        // ExecutorPool.primary.
        FrozenSetBuilder listeners = new FrozenSetBuilder(2);
        listeners.addAll(settings.baseModule.baseListeners);
        UsageListener usageListener = (UsageListener) settings.usageProvider.get();
        BackgroundExecutor primaryExecutor = ExecutorPool.primary;
        AreaCalculator.checkNotNull(primaryExecutor);
        listeners.add(new ListenerBinding(usageListener, primaryExecutor));
        FrozenSet listenerSet = listeners.build();
        ListenerGroup group = new ListenerGroup(listenerSet);
        RuleState ruleState = (RuleState) ruleSupplier.get();
        RouterConfig config = new RouterConfig(adConfig, mainConfig, tokenBackend, resultBackend, targeting,
                info, routerState, group, ruleState);

        Context context = (Context) settings.contextProvider.get();
        ValueProvider pipelineStateProvider = executorSupplier;
        BaseHolder baseHolder = this.holder;
        Kind kind = baseHolder.kind;
        LocaleInfo locale = baseHolder.locale;

        // Tree listeners: whatever holder.collectListeners returns for the pipeline state, then
        // the strings and flow states, both bound to ExecutorPool.secondary; reading
        // executorSupplier here requests the pipeline chain.
        FrozenSetBuilder treeListeners = new FrozenSetBuilder(3);
        PipelineState pipelineState = (PipelineState) pipelineStateProvider.get();
        Set set = this.holder.collectListeners(pipelineState);
        AreaCalculator.checkNotNull(set);
        treeListeners.addAll(set);
        StringsState stringsState = (StringsState) stringsSupplier.get();
        BackgroundExecutor secondaryExecutor = ExecutorPool.secondary;
        treeListeners.add(new ListenerBinding(stringsState, secondaryExecutor));
        FlowState flowState = (FlowState) flowSupplier.get();
        treeListeners.add(new ListenerBinding(flowState, secondaryExecutor));
        FrozenSet treeSet = treeListeners.build();
        TreeListenerGroup tree = new TreeListenerGroup(treeSet);

        TokenSource tokenSource = (TokenSource) sourceSupplier.get();
        ConfigControl configControl = (ConfigControl) settings.configControlProvider.get();
        AuthProvider auth = (AuthProvider) resultSupplier.get();
        MainConfig main = (MainConfig) scope.mainConfig;
        AreaCalculator.checkNotNull(main);
        SessionTracker sessionTracker = (SessionTracker) this.config.sessionTrackerProvider.get();
        ConsentState consent = (ConsentState) settings.consentProvider.get();
        return new Router(config, context, kind, locale, tree, tokenSource,
                configControl, auth, main,
                sessionTracker, consent);
    }

    /**
     * Reads all eleven suppliers on every call and pairs them with Host's parameters by position;
     * interceptorSupplier is passed as DeviceBackend and deviceSupplier as AuthBackend, as in
     * getDeviceBackend and getAuthBackend.
     */
    public final Host createHost() {
        return new Host((StateGraph) stateGraphSupplier.get(),
                (Mapper) mapperSupplier.get(), (Dispatch) pipelineSupplier.get(),
                (DeviceBackend) interceptorSupplier.get(), (ResultBackend) resolverSupplier.get(),
                (TokenSource) sourceSupplier.get(), (Tracker) settings.trackerProvider.get(), (OwnerBackend) ownerSupplier.get(),
                (AuthBackend) deviceSupplier.get(), (Rules) loggerSupplier.get(),
                (WriterBackend) writerSupplier.get());
    }

    /**
     * Each getter casts one supplier's value; Engine comes from engineSupplier, whose nineteen
     * inputs are requested through it.
     */
    @Override
    public final Engine getEngine() {
        return (Engine) engineSupplier.get();
    }

    public final ViewComponent getView() {
        return (ViewComponent) viewSupplier.get();
    }

    public final TokenBackend getTokenBackend() {
        return (TokenBackend) graphSupplier.get();
    }

    @Override
    public final StateGraph getState() {
        return (StateGraph) stateGraphSupplier.get();
    }

    public final AuthBackend getAuthBackend() {
        return (AuthBackend) deviceSupplier.get();
    }

    @Override
    public final Dispatch getDispatch() {
        return (Dispatch) pipelineSupplier.get();
    }

    @Override
    public final Rules getRules() {
        return (Rules) loggerSupplier.get();
    }

    public final DeviceBackend getDeviceBackend() {
        return (DeviceBackend) interceptorSupplier.get();
    }

    @Override
    public final Policy getPolicy() {
        return (Policy) hookSupplier.get();
    }

}
