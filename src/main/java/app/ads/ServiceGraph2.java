/*
 * Builds the ad renderer's dependency graph from a module config, a renderer component, a request
 * module, an app context and a screen module, and exposes a few of its values. The constructor
 * creates the bindings in dependency order. It passes most factories through Lazies.lazy and
 * groups listener providers into ItemBundles, each made of two provider lists, which the set
 * factories then consume. A Ref is created before the dispatcher so that the schedule, timer,
 * poll, event-source and queue bindings can take it as input, and the dispatcher is bound into it
 * at the very end. The accessors and both config builders read from the resulting providers.
 */
package app.ads;

import app.base.AppContext;
import app.common.ExecutorBindings;
import app.common.SharedFactories;
import app.support.FlagFactory;
import app.support.ScheduleFactory;
import app.ui.NoOpCallback2;
import app.util.Lists;
import java.util.List;

/**
 * All wiring happens in the constructor and every field is final, so no binding can be replaced
 * after construction.
 */
public final class ServiceGraph2 extends BaseGraph {
    public final Provider2 actionProvider;
    public final Provider2 adListProvider;
    public final Provider2 appProvider;
    public final Provider2 batchProvider;
    public final Provider2 cacheProvider;
    public final Provider2 clockFactory;
    public final Provider2 configProvider;
    /**
     * Built from requestModule and passed to many bindings, among them the cookie holder, network,
     * media, view, session, request, inspector, storage, cache, screen, render graph and request
     * handler.
     */
    public final StorageFactory contextHolder;
    public final Provider2 cookieHolder;
    public final Provider2 dataProvider;
    public final Provider2 defaultHandler;
    /**
     * The same lazy default binding feeds the model, handler, tracking, state, option, field and
     * group bindings as well as the render graph.
     */
    public final Provider2 defaultProvider;
    /**
     * Both DAO factories come from requestModule; A feeds media, session, request and the render
     * graph, while B feeds network and the request handler.
     */
    public final DaoFactoryA daoFactoryA;
    public final DaoFactoryB daoFactoryB;
    public final Provider2 dialogProvider;
    public final Provider2 emptyProvider;
    public final Provider2 eventProvider;
    public final Provider2 eventSourceProvider;
    public final Provider2 fieldProvider;
    public final Provider2 flagProvider;
    public final Provider2 groupProvider;
    public final Provider2 headerProvider;
    public final Provider2 inspectorProvider;
    public final Provider2 listProvider;
    public final Provider2 listenerProvider;
    /**
     * A single NoOpCallback2 shared by the listener, signal and token-listener factories, so all
     * three receive the same instance.
     */
    public final NoOpCallback2 listenerRegistry;
    /**
     * Feeds six default-executor adapters, each placed in a different set: ad list, data, event,
     * action, header, and the group set used by the batch binding.
     */
    public final Provider2 mediaProvider;
    public final Provider2 menuProvider;
    public final Provider2 modelProvider;
    public final ModuleConfig parent;
    public final Provider2 networkProvider;
    public final Provider2 optionProvider;
    public final Provider2 pollProvider;
    public final Provider2 queueProvider;
    public final Provider2 rangeProvider;
    /**
     * Late-bound holder for the dispatcher binding; it is created before the factories that need
     * it and filled only at the end of the constructor.
     */
    public final Ref refHandler;
    public final Provider2 reporterProvider;
    public final Provider2 requestProvider;
    /**
     * The renderer component; later wiring reads listener sets through this field instead of the
     * constructor argument, which is the same object, and both config builders read its
     * trackerProvider.
     */
    public final RendererComponent config;
    public final Provider2 scheduleProvider;
    public final Provider2 screenProvider;
    public final Provider2 sessionController;
    public final Provider2 sessionProvider;
    public final Provider2 sheetProvider;
    public final Provider2 signalProvider;
    public final Provider2 stateProvider;
    public final Provider2 storageProvider;
    public final Provider2 timerProvider;
    public final Provider2 toggleProvider;
    public final Provider2 tokenProvider;
    public final Provider2 trackingProvider;
    public final Provider2 transportProvider;
    public final Provider2 updateProvider;
    public final Provider2 viewFactory;
    public final Provider2 viewHolder;
    public final Provider2 viewProvider;

    /**
     * Statements follow dependency order: every field or local is created before the first binding
     * that takes it, so a new binding must go below all of its inputs.
     */
    public ServiceGraph2(ModuleConfig moduleConfig, RendererComponent rendererComponent, RequestModule requestModule, AppContext appContext, ScreenModule screenModule) {
        this.parent = moduleConfig;
        this.config = rendererComponent;

        this.listenerRegistry = new NoOpCallback2();
        this.contextHolder = new StorageFactory(requestModule);
        // contextHolder has to be assigned above; the listener binding and, further down, the
        // signal binding both pair cookieHolder with the shared registry.
        this.cookieHolder = Lazies.lazy(new CookieHolderFactory(rendererComponent.adConfigProvider, this.contextHolder, moduleConfig.timeSource, 2));
        Provider2 listenerLazy = Lazies.lazy(new ListenerFactory(this.listenerRegistry, this.cookieHolder, 1));
        this.listenerProvider = listenerLazy;
        int sizeHint = ItemBundle.sizeHint;
        // Each ItemBundle takes two lists. Every withCapacity call in this constructor is given
        // exactly the number of entries later added to that list, for example 1 and 2 here, or 6
        // and 4 for the header bundle.
        List listSingles = Lists.withCapacity(1);
        List listCollections = Lists.withCapacity(2);
        listCollections.add(rendererComponent.listListeners);
        listCollections.add(rendererComponent.listExtraListeners);
        listSingles.add(listenerLazy);
        ItemBundle itemBundle = new ItemBundle(listSingles, listCollections);
        // listProvider backs getSettings and is also passed to the render graph under the local
        // name dispatcherProvider.
        this.listProvider = Lazies.lazy(new ListFactory(itemBundle, 2));
        Provider2 defaultLazy = Lazies.lazy(SharedFactories.defaultFactory);
        this.defaultProvider = defaultLazy;
        this.modelProvider = Lazies.lazy(new ModelFactory(defaultLazy, moduleConfig.executorProvider, 1));
        this.daoFactoryA = new DaoFactoryA(requestModule);
        this.daoFactoryB = new DaoFactoryB(requestModule);
        this.appProvider = Lazies.lazy(new AppFactory(moduleConfig.context, 2));
        Provider2 emptyLazy = Lazies.lazy(EmptyFactories.emptyFactory);
        this.emptyProvider = emptyLazy;
        // The config binding combines device info, the app binding, the empty binding, the default
        // executor and the time and scheduler providers; the network binding reads it next.
        this.configProvider = Lazies.lazy(new ConfigFactory(moduleConfig.context, moduleConfig.deviceInfo, this.appProvider, emptyLazy, ExecutorBindings.defaultExecutor, moduleConfig.timeProvider, moduleConfig.schedulerProvider, 0));
        this.networkProvider = Lazies.lazy(new NetworkFactory(moduleConfig.preferencesProvider, moduleConfig.settingsProvider, this.contextHolder, this.daoFactoryB, this.configProvider, rendererComponent.loggerProvider));
        // These two app-context values are used only as inputs to the media binding below.
        ContextValueFactory contextValues = new ContextValueFactory(1, appContext);
        IndexedBinding contextBinding = new IndexedBinding(2, appContext);
        // The media binding has the widest input list, so it must come after network,
        // contextHolder and daoFactoryA; six adapters built later all wrap it.
        this.mediaProvider = Lazies.lazy(new MediaFactory(moduleConfig.context, moduleConfig.executorProvider, moduleConfig.schedulerProvider, this.daoFactoryA, this.contextHolder, rendererComponent.mediaCacheProvider, this.networkProvider, contextValues, contextBinding, moduleConfig.packageProvider, rendererComponent.mediaLoaderProvider, moduleConfig.metricsBinding, rendererComponent.loggerProvider, rendererComponent.mediaConfig));
        MediaListenerFactory mediaListeners = new MediaListenerFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 1);
        this.viewProvider = Lazies.lazy(new ViewProviderFactory(this.contextHolder, moduleConfig.viewBinding, 0));
        // The view binding reaches the ad-list set only through this executor adapter.
        ViewProviderFactory viewListeners = new ViewProviderFactory(this.viewProvider, ExecutorBindings.defaultExecutor, 3);
        List adListSingles = Lists.withCapacity(4);
        List adListCollections = Lists.withCapacity(2);
        adListSingles.add(rendererComponent.adListListener);
        adListCollections.add(rendererComponent.adListListeners);
        adListCollections.add(rendererComponent.adListExtraListeners);
        adListSingles.add(this.modelProvider);
        adListSingles.add(mediaListeners);
        adListSingles.add(viewListeners);
        // The ad-list bundle holds four singles, namely the renderer listener, model, media
        // adapter and view adapter, plus two renderer collections; tokenProvider is later derived
        // from this binding.
        this.adListProvider = Lazies.lazy(new AdListFactory(new ItemBundle(adListSingles, adListCollections), 3));
        // The session and request bindings share context, cache dir, daoFactoryA, contextHolder
        // and preferences. Four later bindings take the pair (sessionProvider, requestProvider)
        // with the default executor: session controller, update, reporter and dialog.
        this.sessionProvider = Lazies.lazy(new SessionFactory(moduleConfig.context, moduleConfig.cacheDirProvider, moduleConfig.identityProvider, this.daoFactoryA, this.contextHolder, moduleConfig.preferencesProvider, 1));
        Provider2 requestLazy = Lazies.lazy(new RequestFactory(moduleConfig.context, moduleConfig.cacheDirProvider, this.daoFactoryA, this.contextHolder, moduleConfig.preferencesProvider, moduleConfig.requestQueueProvider, rendererComponent.requestIdProvider, 0));
        this.requestProvider = requestLazy;
        this.sessionController = Lazies.lazy(new SessionControllerFactory(this.sessionProvider, ExecutorBindings.defaultExecutor, requestLazy, 3));
        this.defaultHandler = Lazies.lazy(new HandlerFactory(defaultLazy, moduleConfig.executorProvider, 2));
        this.viewHolder = Lazies.lazy(new ViewHolderFactory(moduleConfig.viewCacheProvider, rendererComponent.rendererInfo, 0));
        this.viewFactory = Lazies.lazy(new ViewCreatorFactory(this.viewHolder, ExecutorBindings.defaultExecutor, 0));
        InspectorFactory mediaInspector = new InspectorFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 0);
        List dataSingles = Lists.withCapacity(5);
        List dataCollections = Lists.withCapacity(3);
        dataSingles.add(rendererComponent.dataListener);
        dataSingles.add(rendererComponent.dataExtraListener);
        dataCollections.add(rendererComponent.dataListeners);
        dataCollections.add(rendererComponent.dataExtraListeners);
        dataSingles.add(this.sessionController);
        dataSingles.add(this.defaultHandler);
        // viewFactory is the only binding of this graph that goes into a collections list rather
        // than a singles list.
        dataCollections.add(this.viewFactory);
        dataSingles.add(mediaInspector);
        ItemBundle dataBundle = new ItemBundle(dataSingles, dataCollections);
        // The data set has five singles and three collections, and feeds both buildPrimaryConfig
        // and the screen binding.
        this.dataProvider = Lazies.lazy(new AdListFactory(dataBundle, 2));
        this.updateProvider = Lazies.lazy(new CookieHolderFactory(this.sessionProvider, ExecutorBindings.defaultExecutor, this.requestProvider, 1));
        this.trackingProvider = Lazies.lazy(new TrackingFactory(defaultLazy, moduleConfig.executorProvider, 2));
        this.stateProvider = Lazies.lazy(new ViewHolderFactory(defaultLazy, moduleConfig.executorProvider, 1));
        Provider2 clockLazy = Lazies.lazy(SharedFactories.clockFactory);
        // The same clock binding is later passed to the dispatcher through the clockFactory field.
        this.clockFactory = clockLazy;
        OptionFactory clockOptions = new OptionFactory(clockLazy, ExecutorBindings.defaultExecutor, 2);
        List inspectorSingles = Lists.withCapacity(2);
        List inspectorCollections = Lists.withCapacity(1);
        inspectorCollections.add(rendererComponent.inspectorListeners);
        inspectorSingles.add(this.stateProvider);
        inspectorSingles.add(clockOptions);
        ItemBundle inspectorBundle = new ItemBundle(inspectorSingles, inspectorCollections);
        // The inspector binding takes its bundle and contextHolder, and reaches the event set only
        // through the inspectorFields adapter built next.
        this.inspectorProvider = Lazies.lazy(new InspectorFactory(inspectorBundle, this.contextHolder, 1));
        FieldFactory inspectorFields = new FieldFactory(this.inspectorProvider, ExecutorBindings.defaultExecutor, 0);
        ViewProviderFactory mediaViews = new ViewProviderFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 1);
        List eventSingles = Lists.withCapacity(6);
        List eventCollections = Lists.withCapacity(2);
        eventSingles.add(rendererComponent.eventListener);
        eventSingles.add(rendererComponent.eventExtraListener);
        eventCollections.add(rendererComponent.eventListeners);
        eventCollections.add(rendererComponent.eventExtraListeners);
        eventSingles.add(this.updateProvider);
        eventSingles.add(this.trackingProvider);
        eventSingles.add(inspectorFields);
        eventSingles.add(mediaViews);
        // The event bundle holds six singles, including the update and tracking bindings and the
        // inspector and media adapters; the screen binding consumes it as well.
        this.eventProvider = Lazies.lazy(new EventFactory(new ItemBundle(eventSingles, eventCollections), 1));
        ActionListenerFactory mediaActions = new ActionListenerFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 1);
        List actionSingles = Lists.withCapacity(1);
        List actionCollections = Lists.withCapacity(1);
        actionCollections.add(rendererComponent.actionListeners);
        actionSingles.add(mediaActions);
        this.actionProvider = Lazies.lazy(new ActionFactory(new ItemBundle(actionSingles, actionCollections), 2));
        this.storageProvider = Lazies.lazy(new StorageProviderFactory(this.contextHolder, moduleConfig.settingsProvider, 0));
        ModelFactory storageModels = new ModelFactory(this.storageProvider, ExecutorBindings.defaultExecutor, 0);
        List flagSingles = Lists.withCapacity(1);
        List flagCollections = Lists.withCapacity(1);
        flagCollections.add(this.config.flagListeners);
        flagSingles.add(storageModels);
        // The flag set combines the renderer's flag listeners with the storage binding wrapped for
        // the default executor.
        this.flagProvider = Lazies.lazy(new FlagFactory(new ItemBundle(flagSingles, flagCollections), 3));
        this.optionProvider = Lazies.lazy(new OptionFactory(defaultLazy, moduleConfig.executorProvider, 1));
        List menuSingles = Lists.withCapacity(1);
        List menuCollections = Lists.withCapacity(1);
        menuCollections.add(this.config.menuListeners);
        menuSingles.add(this.optionProvider);
        // The menu set pairs the option binding with the renderer's menu listeners.
        this.menuProvider = Lazies.lazy(new MenuFactory(new ItemBundle(menuSingles, menuCollections), 4));
        this.signalProvider = Lazies.lazy(new SignalFactory(this.listenerRegistry, this.cookieHolder, 2));
        FieldFactory mediaFields = new FieldFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 1);
        List headerSingles = Lists.withCapacity(6);
        List headerCollections = Lists.withCapacity(4);
        headerSingles.add(this.config.headerListener);
        headerCollections.add(this.config.headerListeners);
        headerSingles.add(this.config.headerShowListener);
        headerSingles.add(this.config.headerHideListener);
        headerCollections.add(this.config.headerShowListeners);
        headerCollections.add(this.config.headerHideListeners);
        headerCollections.add(this.config.headerCloseListeners);
        headerSingles.add(this.config.headerCloseListener);
        headerSingles.add(this.signalProvider);
        headerSingles.add(mediaFields);
        // The header bundle adds the signal binding and the media field adapter to four single and
        // four collection renderer listeners; the render graph takes it too.
        this.headerProvider = Lazies.lazy(new MenuFactory(new ItemBundle(headerSingles, headerCollections), 3));
        // The token binding is built from the ad-list binding, so the sheet set depends on the
        // ad-list set through tokenListeners.
        this.tokenProvider = Lazies.lazy(new ActionFactory(this.adListProvider, 0));
        TokenListenerFactory tokenListeners = new TokenListenerFactory(this.listenerRegistry, this.tokenProvider, 1);
        this.fieldProvider = Lazies.lazy(new FieldFactory(this.defaultProvider, moduleConfig.executorProvider, 2));
        List sheetSingles = Lists.withCapacity(2);
        List sheetCollections = Lists.withCapacity(1);
        sheetCollections.add(this.config.sheetListeners);
        sheetSingles.add(tokenListeners);
        sheetSingles.add(this.fieldProvider);
        this.sheetProvider = Lazies.lazy(new SheetFactory(new ItemBundle(sheetSingles, sheetCollections), 1));
        // A single environment factory built from appContext is shared by nine inputs: toggle
        // source, transport source, pipeline, schedule, timer, poll, event source, queue and
        // dispatcher.
        EnvironmentFactory envHolder = new EnvironmentFactory(appContext);
        ToggleSourceFactory toggleSource = new ToggleSourceFactory(envHolder);
        ToggleListenerFactory toggleListeners = new ToggleListenerFactory(toggleSource, moduleConfig.executorProvider);

        List toggleSingles = Lists.withCapacity(1);
        List toggleCollections = Lists.withCapacity(1);
        toggleCollections.add(this.config.toggleListeners);
        toggleSingles.add(toggleListeners);
        this.toggleProvider = Lazies.lazy(new ToggleFactory(new ItemBundle(toggleSingles, toggleCollections)));
        this.reporterProvider = Lazies.lazy(new ReporterFactory(this.sessionProvider, ExecutorBindings.defaultExecutor, this.requestProvider, 2));
        List rangeSingles = Lists.withCapacity(1);
        List rangeCollections = Lists.withCapacity(0);
        rangeSingles.add(this.reporterProvider);
        // The range set holds only the reporter binding, with an empty collections list of
        // capacity 0.
        this.rangeProvider = Lazies.lazy(new ListFactory(new ItemBundle(rangeSingles, rangeCollections), 3));
        this.groupProvider = Lazies.lazy(new MediaListenerFactory(this.defaultProvider, moduleConfig.executorProvider, 2));
        TrackingFactory mediaTracking = new TrackingFactory(this.mediaProvider, ExecutorBindings.defaultExecutor, 1);
        List groupSingles = Lists.withCapacity(2);
        List groupCollections = Lists.withCapacity(1);
        groupCollections.add(this.config.groupListeners);
        groupSingles.add(this.groupProvider);
        groupSingles.add(mediaTracking);
        // The group set is not lazy and is used only as an input to the batch binding.
        GroupSetFactory groupSet = new GroupSetFactory(new ItemBundle(groupSingles, groupCollections));
        this.dialogProvider = Lazies.lazy(new DialogFactory(this.sessionProvider, ExecutorBindings.defaultExecutor, this.requestProvider, 1));
        List dialogSingles = Lists.withCapacity(1);
        List dialogCollections = Lists.withCapacity(0);
        dialogSingles.add(this.dialogProvider);
        // The batch binding combines the group set with a bundle that holds only the dialog
        // binding.
        this.batchProvider = Lazies.lazy(new BatchFactory(groupSet, new ItemBundle(dialogSingles, dialogCollections), ExecutorBindings.defaultExecutor, moduleConfig.schedulerProvider, 2));
        // Values from requestModule feed the request handler and the schedule, timer and poll
        // bindings.
        ModuleValueFactory moduleValues = new ModuleValueFactory(requestModule);

        RequestHandlerFactory requestHandler = new RequestHandlerFactory(this.contextHolder, moduleValues, rendererComponent.requestParamsProvider, this.daoFactoryB, rendererComponent.requestFlagsProvider);
        List optionSingles = Lists.withCapacity(1);
        List optionCollections = Lists.withCapacity(1);
        optionCollections.add(this.config.optionListeners);
        optionSingles.add(this.config.optionListener);
        ItemBundle optionBundle = new ItemBundle(optionSingles, optionCollections);
        OptionSetFactory optionSet = new OptionSetFactory(optionBundle);
        Provider2 dispatcherProvider = this.listProvider;

        // The render graph is not stored in a field; it reaches the rest of the graph only through
        // the dispatcher.
        RenderGraphFactory renderGraph = new RenderGraphFactory(this.daoFactoryA, this.contextHolder, dispatcherProvider, this.headerProvider, this.config.renderBinding, requestHandler, this.defaultProvider, optionSet, this.actionProvider);
        ScreenContextFactory screenContext = new ScreenContextFactory(screenModule);
        ScreenViewFactory screenView = new ScreenViewFactory(screenModule);
        ScreenStateFactory screenState = new ScreenStateFactory(screenModule);
        RendererComponent currentComponent = this.config;
        // The screen binding needs the event, data and menu sets, so it must follow them;
        // screenListeners wraps it for the dispatcher.
        this.screenProvider = Lazies.lazy(new ScreenFactory(screenContext, screenView, screenState, this.eventProvider, this.dataProvider, this.menuProvider, currentComponent.adConfigProvider, this.contextHolder, moduleConfig.handlerBinding, currentComponent.rendererInfo));
        ScreenListenerFactory screenListeners = new ScreenListenerFactory(screenModule, this.screenProvider, 2);
        // The cache binding is read by both the pipeline and the dispatcher.
        this.cacheProvider = Lazies.lazy(new ListFactory(this.contextHolder, 5));
        IndexedBinding screenBinding = new IndexedBinding(3, screenModule);
        ScreenValueFactory screenValues = new ScreenValueFactory(1, screenModule);
        TransportSourceFactory transportSource = new TransportSourceFactory(envHolder);
        this.transportProvider = Lazies.lazy(new TransportFactory(transportSource, 2));
        // The pipeline is shared by the queue binding and the dispatcher.
        PipelineFactory pipeline = new PipelineFactory(moduleConfig.deviceInfo, this.config.rendererInfo, this.cacheProvider, envHolder, screenBinding, screenValues, moduleConfig.executorProvider, this.transportProvider);
        // The Ref must exist before the five factories below, because each receives it as an input
        // before the dispatcher is built.
        this.refHandler = new Ref();
        Provider2 scheduleLazy = Lazies.lazy(new ScheduleFactory(moduleValues, this.refHandler, envHolder, 1));
        this.scheduleProvider = scheduleLazy;
        Provider2 timerLazy = Lazies.lazy(new DialogFactory(moduleValues, this.refHandler, envHolder, 2));
        this.timerProvider = timerLazy;
        Provider2 pollLazy = Lazies.lazy(new PollFactory(moduleValues, this.refHandler, envHolder, moduleConfig.identityProvider, 1));
        this.pollProvider = pollLazy;
        Provider2 eventSourceLazy = Lazies.lazy(new HandlerFactory(this.refHandler, envHolder, 3));
        this.eventSourceProvider = eventSourceLazy;
        Provider2 queueLazy = Lazies.lazy(new QueueFactory(moduleConfig.context, envHolder, pipeline, this.refHandler, 0));
        this.queueProvider = queueLazy;
        IoFactory ioFactory = new IoFactory(moduleConfig.context, rendererComponent.rendererInfo);
        // The dispatcher takes the schedule, timer, poll, event-source and queue bindings, which
        // themselves hold refHandler, so it can only be built after them.
        Provider2 dispatcher = Lazies.lazy(new DispatcherFactory(renderGraph, moduleConfig.executorProvider, envHolder, screenListeners, pipeline, this.cacheProvider, rendererComponent.feedBinding, scheduleLazy, timerLazy, pollLazy, eventSourceLazy, queueLazy, ioFactory, moduleConfig.packageProvider, moduleConfig.handlerBinding, moduleConfig.context, this.transportProvider, this.clockFactory, moduleConfig.debugProvider));
        // The reference may only be bound once.
        Ref ref = this.refHandler;
        if (ref.value != null) {
            throw new IllegalStateException();
        }
        // Binding here lets those five bindings share the Ref that now leads to the dispatcher
        // they are inputs to.
        ref.value = dispatcher;
    }

    /**
     * Resolves through refHandler, which the constructor bound to the dispatcher binding; the
     * value must be a ViewState or the cast fails.
     */
    public final ViewState getSessionState() {
        return (ViewState) this.refHandler.get();
    }

    /**
     * Reads the list binding built from the listener binding and the renderer's list listeners.
     */
    public final Settings getSettings() {
        return (Settings) this.listProvider.get();
    }

    /**
     * Each call reads ten providers, one of them the renderer's trackerProvider and the rest this
     * graph's set bindings, and passes their values in a fixed order.
     */
    public final PrimaryConfig buildPrimaryConfig() {
        return new PrimaryConfig((DataSet) dataProvider.get(), (MenuSet) menuProvider.get(), (EventSet) eventProvider.get(), (AdListSet) adListProvider.get(), (HeaderSet) headerProvider.get(), (TrackerSet) config.trackerProvider.get(), (SheetSet) sheetProvider.get(), (ToggleSet) toggleProvider.get(), (RangeSet) rangeProvider.get(), (BatchSet) batchProvider.get());
    }

    /**
     * Reads the same ten providers in the same order as buildPrimaryConfig; only the constructed
     * type differs.
     */
    public final SecondaryConfig buildSecondaryConfig() {
        return new SecondaryConfig((DataSet) dataProvider.get(), (MenuSet) menuProvider.get(), (EventSet) eventProvider.get(), (AdListSet) adListProvider.get(), (HeaderSet) headerProvider.get(), (TrackerSet) config.trackerProvider.get(), (SheetSet) sheetProvider.get(), (ToggleSet) toggleProvider.get(), (RangeSet) rangeProvider.get(), (BatchSet) batchProvider.get());
    }
}
