/*
 * Wires one object graph: the constructor builds every dependency in a fixed order from the module
 * config, the renderer component's providers, a context, an app context and a scheduler, and
 * stores most of them in public final fields. Most fields hold factories wrapped by
 * Lazies.memoize. Later factories take earlier fields or short-lived locals as arguments, so data
 * flows down the constructor from storage, network and sync pieces toward UI models, commands and
 * the view state. Related providers are grouped into ItemBundle objects built from two lists,
 * items and groups. One cycle, between the command providers and the view state, is closed through
 * the shared stateRef, which getViewState reads.
 */
package app.ads;

import app.collections.Lists;
import app.common.AreaCalculator;
import app.common.SessionDefaults;
import app.common.ThemeFactories;
import app.context.AppContext;
import app.factories.CommandFactory;
import app.factories.MenuModelFactory;
import app.scheduling.Scheduler;
import app.ui.NoOpCallback2;

import java.util.List;

/**
 * Every field is final and assigned only in the constructor; the one later mutation made here is
 * binding stateRef.delegate.
 */
public final class AppGraph extends BaseGraph {
    /**
     * Source of the executors, handler, context, preferences and stores read throughout the
     * constructor; a null module fails with NullPointerException at the first read, when clock is
     * built.
     */
    public final ModuleConfig module;
    /**
     * Supplies prebuilt providers (cookie, clock, state holder and many UI providers) that are
     * mixed into bundles beside locally built ones; a null deps fails at the mediaLoader step, its
     * first read.
     */
    public final RendererComponent deps;
    /**
     * One NoOpCallback2 instance, shared by imageCache, previewSource and the local
     * overlayBinding.
     */
    public final NoOpCallback2 subscriptions;
    public final AppContext appContext;
    public final Scheduler scheduler;
    public final Provider clock;
    /**
     * Built straight from the constructor's context, without Lazies.memoize, and this single
     * instance is passed to many factories, from pageRepository down to layoutModel.
     */
    public final StorageFactory storageFactory;
    public final PrefsSource prefsSource;
    public final Provider pageRepository;
    /**
     * Wraps pageRepository and is shared by cacheStore, contextStream and the navigation
     * controller, so all three receive the same wrapper.
     */
    public final Holder holder;
    public final Provider cacheStore;
    public final Provider networkClient;
    public final Provider authToken;
    public final Provider userSession;
    public final Provider syncEngine;
    public final Provider uploader;
    public final Provider mediaLoader;
    public final Provider imageCache;
    public final Provider listAdapter;
    public final Provider themeProvider;
    public final Provider fontProvider;
    /**
     * daoA and daoB come from the same context but reach different consumers: daoA goes to
     * fetchService, cursorSource, eventSink and routeGraph; daoB to reportWriter, queryHelper and
     * overlayRenderer.
     */
    public final DaoFactoryA daoA;
    public final DaoFactoryB daoB;
    public final Provider contextResource;
    public final Provider uiState;
    public final Provider situationRunnerRaw;
    public final Provider reportWriter;
    public final Provider fetchService;
    public final Provider settingsStore;
    public final Provider routeTable;
    public final Provider cursorSource;
    public final Provider eventSink;
    public final Provider pathBuilder;
    public final Provider shapeFactory;
    public final Provider drawState;
    public final Provider pathHelper;
    public final Provider screenModel;
    public final Provider layoutSource;
    public final Provider viewBinder;
    public final Provider touchHandler;
    public final Provider gestureHelper;
    public final Provider typefaceSource;
    public final Provider textMeasurer;
    public final Provider contextStream;
    public final Provider pageStore;
    public final Provider toolbarModel;
    public final Provider badgeSource;
    public final Provider menuModel;
    public final Provider drawerState;
    public final Provider tabModel;
    public final Provider previewSource;
    public final Provider itemModel;
    public final Provider overlayModel;
    public final Provider dialogState;
    public final Provider actionModel;
    public final Provider sheetState;
    public final Provider chipModel;
    public final Provider inputModel;
    public final Provider optionModel;
    public final Provider bannerModel;
    public final Provider pickerModel;
    public final Provider statusSource;
    public final Provider progressModel;
    public final Provider progressStore;
    public final Provider sessionModel;
    public final Provider scrollSource;
    public final Provider scrollState;
    public final Provider focusSource;
    /**
     * Created before the view state exists so the command providers can take it as an argument,
     * then bound to the view state provider once near the end of the constructor.
     */
    public final Ref stateRef;
    public final Provider primaryCommand;
    public final Provider secondaryCommand;
    public final Provider preferenceCommand;
    public final Provider commandD;
    public final Provider dispatchCommand;
    public final Provider overlayRenderer;
    public final Provider layoutModel;
    public final Provider scrollLayout;
    public final Provider overlayCursor;

    /**
     * Each step may read only fields assigned above it: Java rejects reading a blank final field
     * by simple name before its assignment, so moving a line above its inputs breaks compilation
     * rather than passing null. The context argument is not stored; it feeds only StorageFactory,
     * both DAO factories and MetadataSource.
     */
    public AppGraph(ModuleConfig module, RendererComponent deps,
            ContextBase context, AppContext appContext, Scheduler scheduler) {
        this.module = module;
        this.deps = deps;
        this.subscriptions = new NoOpCallback2();
        this.appContext = appContext;
        this.scheduler = scheduler;
        // clock is built first because userSession and syncEngine take it a few steps later.
        this.clock = Lazies.memoize(new ClockFactory(module.clockSource, 2));
        this.storageFactory = new StorageFactory(context);
        this.prefsSource = new PrefsSource(scheduler);
        this.pageRepository = Lazies.memoize(new PageRepositoryFactory(storageFactory, prefsSource, 2));
        this.holder = new Holder(pageRepository);
        this.cacheStore = Lazies.memoize(new CacheStoreFactory(scheduler, holder, 3));
        this.networkClient = Lazies.memoize(new NetworkClientFactory(module.handler, cacheStore, CoreDefaults.timeSource, 0));
        this.authToken = Lazies.memoize(new AuthTokenFactory(module.context, networkClient, 0));
        this.userSession = Lazies.memoize(new UserSessionFactory(networkClient, clock, SessionDefaults.sessionBinding, 0));
        // Needs clock, authToken and userSession from just above; syncEngine then feeds uploader,
        // layoutSource, progressModel and sessionModel.
        this.syncEngine = Lazies.memoize(new SyncEngineFactory(clock, authToken, module.backgroundExecutor, userSession,
                module.mainExecutor, 0));
        this.uploader = Lazies.memoize(new UploaderFactory(syncEngine, AreaCalculator.binding, cacheStore, 1));
        this.mediaLoader = Lazies.memoize(new MediaLoaderFactory(deps.cookieProvider, storageFactory, module.executorBinding, 2));
        this.imageCache = Lazies.memoize(new ImageCacheFactory(subscriptions, mediaLoader, 1));
        int sentinel = ItemBundle.sentinel;
        // Each bundle follows one pattern: two lists presized to exactly the number of entries
        // added afterwards, filled, then passed to ItemBundle. Here items get imageCache alone
        // (size 1) and groups get keyValueStore, bitmapProvider and uploader (size 3); every
        // bundle in this constructor keeps the presized count equal to its adds.
        List listAdapterItems = Lists.presized(1);
        List listAdapterGroups = Lists.presized(3);
        listAdapterGroups.add(deps.keyValueStore);
        listAdapterGroups.add(deps.bitmapProvider);
        listAdapterGroups.add(uploader);
        listAdapterItems.add(imageCache);
        ItemBundle listAdapterBundle = new ItemBundle(listAdapterItems, listAdapterGroups);
        this.listAdapter = Lazies.memoize(new ListAdapterFactory(listAdapterBundle, 2));
        this.themeProvider = Lazies.memoize(ThemeFactories.themeFactory);
        this.fontProvider = Lazies.memoize(new FontProviderFactory(themeProvider, module.backgroundExecutor, 1));
        this.daoA = new DaoFactoryA(context);
        this.daoB = new DaoFactoryB(context);
        this.contextResource = Lazies.memoize(new ContextResourceFactory(module.context, 2));
        this.uiState = Lazies.memoize(UiDefaults.stateFactory);
        this.situationRunnerRaw = Lazies.memoize(new SituationRunnerFactory(module.context, module.config,
                contextResource, uiState, AreaCalculator.binding,
                module.configStore, module.preferences, 0));
        this.reportWriter = Lazies.memoize(new ReportWriterFactory(module.reportStore, module.reportQueue,
                storageFactory, daoB, situationRunnerRaw, deps.clockProvider));
        // Both locals wrap the same appContext and are used only as arguments to the fetchService
        // factory.
        ContextAdapter contextAdapter = new ContextAdapter(1, appContext);
        ContextLink contextLink = new ContextLink(2, appContext);
        this.fetchService = Lazies.memoize(new FetchServiceFactory(module.context, module.backgroundExecutor,
                module.preferences, daoA, storageFactory, deps.mediatorProvider, reportWriter, contextAdapter,
                contextLink, module.uiExecutor, deps.networkStatusProvider, module.contextLink, deps.clockProvider,
                deps.bundleHandler));
        // Locals like this wrap fetchService with AreaCalculator.binding; they are not kept in
        // fields and reach the graph only through the bundle they join, here routeItems.
        // AuthTokenFactory also builds authToken from other arguments, so a factory class does not
        // fix a role.
        AuthTokenFactory fetchTokens = new AuthTokenFactory(fetchService, AreaCalculator.binding, 1);
        this.settingsStore = Lazies.memoize(new SettingsStoreFactory(storageFactory, module.settings, 0));
        // Wraps the settingsStore provider, so it must follow that field's assignment on the line
        // above.
        SettingsStoreFactory settingsEntries = new SettingsStoreFactory(settingsStore, AreaCalculator.binding, 3);
        // routeItems ends as mediaStoreProvider, fontProvider, fetchTokens, settingsEntries (4)
        // and routeGroups as handlerProvider, scopeProvider (2); the interleaved add calls fix
        // only the order within each list.
        List routeItems = Lists.presized(4);
        List routeGroups = Lists.presized(2);
        routeItems.add(deps.mediaStoreProvider);
        routeGroups.add(deps.handlerProvider);
        routeGroups.add(deps.scopeProvider);
        routeItems.add(fontProvider);
        routeItems.add(fetchTokens);
        routeItems.add(settingsEntries);
        ItemBundle routeBundle = new ItemBundle(routeItems, routeGroups);
        this.routeTable = Lazies.memoize(new RouteTableFactory(routeBundle, 3));
        this.cursorSource = Lazies.memoize(new CursorSourceFactory(module.context, module.cursorFactory, module.storage,
                daoA, storageFactory, module.reportStore, 1));
        this.eventSink = Lazies.memoize(new EventSinkFactory(module.context, module.cursorFactory, daoA, storageFactory,
                module.reportStore, module.eventBus, deps.timerProvider, 0));
        this.pathBuilder = Lazies.memoize(new PathBuilderFactory(cursorSource, AreaCalculator.binding, eventSink, 3));
        this.shapeFactory = Lazies.memoize(new ShapeModule(themeProvider, module.backgroundExecutor, 2));
        this.drawState = Lazies.memoize(new DrawStateFactory(module.stateStore, deps.stateHolder, 0));
        this.pathHelper = Lazies.memoize(new PathHelperFactory(drawState, AreaCalculator.binding, 0));
        // Joins screenItems below, alongside pathBuilder and shapeFactory, as the
        // fetchService-backed entry of the screen bundle.
        TextMeasurerFactory fetchMeasurer = new TextMeasurerFactory(fetchService, AreaCalculator.binding, 0);
        List screenItems = Lists.presized(5);
        List screenGroups = Lists.presized(3);
        screenItems.add(deps.eventSource);
        screenItems.add(deps.rewardProvider);
        screenGroups.add(deps.pathProvider);
        screenGroups.add(deps.tabProvider);
        screenItems.add(pathBuilder);
        screenItems.add(shapeFactory);
        screenGroups.add(pathHelper);
        screenItems.add(fetchMeasurer);
        ItemBundle screenBundle = new ItemBundle(screenItems, screenGroups);
        // Reuses RouteTableFactory, the class behind routeTable, with a different bundle; classes
        // do not follow field names here (tabModel and itemModel are built by ClockFactory), so
        // trace each field by its own line.
        this.screenModel = Lazies.memoize(new RouteTableFactory(screenBundle, 2));
        this.layoutSource = Lazies.memoize(new LayoutSourceFactory(syncEngine, AreaCalculator.binding, cacheStore, 0));
        this.viewBinder = Lazies.memoize(new MediaLoaderFactory(cursorSource, AreaCalculator.binding, eventSink, 1));
        this.touchHandler = Lazies.memoize(new TouchHandlerFactory(themeProvider, module.backgroundExecutor, 2));
        this.gestureHelper = Lazies.memoize(new DrawStateFactory(themeProvider, module.backgroundExecutor, 1));
        this.typefaceSource = Lazies.memoize(ThemeFactories.typefaceFactory);
        DrawerStateFactory typefaceEntries = new DrawerStateFactory(typefaceSource, AreaCalculator.binding, 2);
        List measurerItems = Lists.presized(2);
        List measurerGroups = Lists.presized(1);
        measurerGroups.add(deps.primaryFontProvider);
        measurerItems.add(gestureHelper);
        measurerItems.add(typefaceEntries);
        ItemBundle measurerBundle = new ItemBundle(measurerItems, measurerGroups);
        this.textMeasurer = Lazies.memoize(new TextMeasurerFactory(measurerBundle, storageFactory, 1));
        // Wraps the textMeasurer provider just assigned and reaches the graph only through
        // pageItems.
        DialogStateFactory measuredText = new DialogStateFactory(textMeasurer, AreaCalculator.binding, 0);
        SettingsStoreFactory fetchEntries = new SettingsStoreFactory(fetchService, AreaCalculator.binding, 1);
        // This single ContextSource over appContext is shared by contextStream, focusTarget,
        // sessionModel, navigation, all five command providers and viewState.
        ContextSource contextSource = new ContextSource(appContext);
        this.contextStream = Lazies.memoize(new ContextStreamFactory(contextSource, holder, module.backgroundExecutor,
                AreaCalculator.binding, 0));
        ScheduledTaskFactory scheduledTask = new ScheduledTaskFactory(scheduler, contextStream, 4);
        // pageItems collects seven entries (canvas, clipboard, viewBinder, touchHandler,
        // measuredText, fetchEntries, scheduledTask) and pageGroups three (rendererProvider,
        // hitTestProvider, layoutSource), matching presized(7) and presized(3).
        List pageItems = Lists.presized(7);
        List pageGroups = Lists.presized(3);
        pageItems.add(deps.canvasProvider);
        pageItems.add(deps.clipboardProvider);
        pageGroups.add(deps.rendererProvider);
        pageGroups.add(deps.hitTestProvider);
        pageGroups.add(layoutSource);
        pageItems.add(viewBinder);
        pageItems.add(touchHandler);
        pageItems.add(measuredText);
        pageItems.add(fetchEntries);
        pageItems.add(scheduledTask);
        ItemBundle pageBundle = new ItemBundle(pageItems, pageGroups);
        this.pageStore = Lazies.memoize(new PageStoreFactory(pageBundle, 1));
        PageRepositoryFactory fetchPages = new PageRepositoryFactory(fetchService, AreaCalculator.binding, 1);
        List toolbarItems = Lists.presized(1);
        List toolbarGroups = Lists.presized(1);
        toolbarGroups.add(deps.actionBarControllerProvider);
        toolbarItems.add(fetchPages);
        ItemBundle toolbarBundle = new ItemBundle(toolbarItems, toolbarGroups);
        this.toolbarModel = Lazies.memoize(new ToolbarModelFactory(toolbarBundle, 2));
        this.badgeSource = Lazies.memoize(new BadgeSourceFactory(storageFactory, module.reportQueue, 0));
        FontProviderFactory badgeEntries = new FontProviderFactory(badgeSource, AreaCalculator.binding, 0);
        List menuItems = Lists.presized(1);
        List menuGroups = Lists.presized(1);
        menuGroups.add(deps.badgeNumberProvider);
        menuItems.add(badgeEntries);
        ItemBundle menuBundle = new ItemBundle(menuItems, menuGroups);
        this.menuModel = Lazies.memoize(new MenuModelFactory(menuBundle, 3));
        this.drawerState = Lazies.memoize(new DrawerStateFactory(themeProvider, module.backgroundExecutor, 1));
        List tabItems = Lists.presized(1);
        List tabGroups = Lists.presized(1);
        tabGroups.add(deps.playerProvider);
        tabItems.add(drawerState);
        ItemBundle tabBundle = new ItemBundle(tabItems, tabGroups);
        // tabModel is read again by sessionModel and overlayCursor, both built later.
        this.tabModel = Lazies.memoize(new ClockFactory(tabBundle, 4));
        this.previewSource = Lazies.memoize(new CacheStoreFactory(subscriptions, mediaLoader, 2));
        DialogStateFactory fetchDialog = new DialogStateFactory(fetchService, AreaCalculator.binding, 1);
        // itemItems ends with six entries (action, layoutInflater, decorator, entity,
        // previewSource, fetchDialog) and itemGroups with four (resourceLoader, fragmentManager,
        // appCompat, style); itemModel is used later only by routeGraph.
        List itemItems = Lists.presized(6);
        List itemGroups = Lists.presized(4);
        itemItems.add(deps.actionProvider);
        itemGroups.add(deps.resourceLoaderProvider);
        itemItems.add(deps.layoutInflaterProvider);
        itemItems.add(deps.decoratorProvider);
        itemGroups.add(deps.fragmentManagerProvider);
        itemGroups.add(deps.appCompatProvider);
        itemGroups.add(deps.styleProvider);
        itemItems.add(deps.entityProvider);
        itemItems.add(previewSource);
        itemItems.add(fetchDialog);
        ItemBundle itemBundle = new ItemBundle(itemItems, itemGroups);
        this.itemModel = Lazies.memoize(new ClockFactory(itemBundle, 3));
        // Built from routeTable, which must already be assigned; overlayBinding wraps it with the
        // shared subscriptions and enters the graph through actionItems.
        this.overlayModel = Lazies.memoize(new ToolbarModelFactory(routeTable, 0));
        OverlayBindingFactory overlayBinding = new OverlayBindingFactory(subscriptions, overlayModel, 1);
        this.dialogState = Lazies.memoize(new DialogStateFactory(themeProvider, module.backgroundExecutor, 2));
        List actionItems = Lists.presized(2);
        List actionGroups = Lists.presized(1);
        actionGroups.add(deps.toolbarFactoryProvider);
        actionItems.add(overlayBinding);
        actionItems.add(dialogState);
        ItemBundle actionBundle = new ItemBundle(actionItems, actionGroups);
        this.actionModel = Lazies.memoize(new ActionModelFactory(actionBundle, 1));
        // The sheet bundle has an empty items list and one group; the input and banner bundles
        // below have one item and no groups, and the progress bundle has two groups and no items.
        List sheetItems = Lists.presized(0);
        List sheetGroups = Lists.presized(1);
        sheetGroups.add(deps.rootLayoutProvider);
        ItemBundle sheetBundle = new ItemBundle(sheetItems, sheetGroups);
        // Unlike most factories here, SheetStateFactory takes only the bundle, with no trailing
        // number.
        this.sheetState = Lazies.memoize(new SheetStateFactory(sheetBundle));
        this.chipModel = Lazies.memoize(new UploaderFactory(cursorSource, AreaCalculator.binding, eventSink, 2));
        List inputItems = Lists.presized(1);
        List inputGroups = Lists.presized(0);
        inputItems.add(chipModel);
        ItemBundle inputBundle = new ItemBundle(inputItems, inputGroups);
        this.inputModel = Lazies.memoize(new ListAdapterFactory(inputBundle, 3));
        this.optionModel = Lazies.memoize(new AuthTokenFactory(themeProvider, module.backgroundExecutor, 2));
        TouchHandlerFactory fetchTouch = new TouchHandlerFactory(fetchService, AreaCalculator.binding, 1);
        List optionItems = Lists.presized(2);
        List optionGroups = Lists.presized(1);
        optionGroups.add(deps.hitListProvider);
        optionItems.add(optionModel);
        optionItems.add(fetchTouch);
        ItemBundle optionBundle = new ItemBundle(optionItems, optionGroups);
        // optionBundle is wrapped in PickerOptions rather than passed to a factory directly;
        // pickerModel then takes it together with bannerBundle, so both must exist before that
        // line.
        PickerOptions pickerOptions = new PickerOptions(optionBundle);
        this.bannerModel = Lazies.memoize(new BannerModelFactory(cursorSource, AreaCalculator.binding, eventSink, 1));
        List bannerItems = Lists.presized(1);
        List bannerGroups = Lists.presized(0);
        bannerItems.add(bannerModel);
        ItemBundle bannerBundle = new ItemBundle(bannerItems, bannerGroups);
        this.pickerModel = Lazies.memoize(new PickerModelFactory(pickerOptions, bannerBundle, AreaCalculator.binding,
                module.preferences, 2));
        // Shared by queryHelper and three command providers: primaryCommand, secondaryCommand and
        // preferenceCommand.
        MetadataSource metadataSource = new MetadataSource(context);
        QueryHelper queryHelper = new QueryHelper(storageFactory, metadataSource, deps.metadataProvider, daoB,
                deps.fallbackProvider);
        List resourceItems = Lists.presized(1);
        List resourceGroups = Lists.presized(1);
        resourceGroups.add(deps.optionKeyProvider);
        resourceItems.add(deps.optionValueProvider);
        ItemBundle resourceBundle = new ItemBundle(resourceItems, resourceGroups);
        ResourceOptions resourceOptions = new ResourceOptions(resourceBundle);
        // A local used only by viewState; it gathers listAdapter, itemModel, toolbarModel,
        // queryHelper and resourceOptions, so all of them must be built before this line.
        RouteGraph routeGraph = new RouteGraph(daoA, storageFactory, listAdapter, itemModel, deps.commandKey,
                queryHelper, themeProvider, resourceOptions, toolbarModel);
        // One StatusQueue on the scheduler, shared by statusSource, sessionModel, transition and
        // transitionEntries.
        StatusQueue statusQueue = new StatusQueue(scheduler);
        this.statusSource = Lazies.memoize(new DialogStateFactory(statusQueue, module.mainExecutor, 3));
        this.progressModel = Lazies.memoize(new PathBuilderFactory(syncEngine, AreaCalculator.binding, cacheStore, 1));
        // progressModel sits in the groups list next to deps.progressSink, and the bundle feeds
        // progressStore, which sessionModel then takes.
        List progressItems = Lists.presized(0);
        List progressGroups = Lists.presized(2);
        progressGroups.add(deps.progressSink);
        progressGroups.add(progressModel);
        ItemBundle progressBundle = new ItemBundle(progressItems, progressGroups);
        this.progressStore = Lazies.memoize(new LayoutSourceFactory(deps.cookieProvider, progressBundle, storageFactory, 3));
        // Placed late because it takes pageStore, screenModel, tabModel, syncEngine, statusSource
        // and progressStore, all assigned above.
        this.sessionModel = Lazies.memoize(new SessionModelFactory(deps.cookieProvider, deps.contextWrapper,
                prefsSource, statusQueue, contextSource, module.uiExecutor, pageStore,
                screenModel, tabModel, storageFactory, module.handler,
                deps.stateHolder, syncEngine, statusSource, module.mainExecutor,
                progressStore, module.reportQueue, deps.clockProvider));
        // Wraps sessionModel and is passed to transition and viewState, so both receive the same
        // handle.
        SessionHandle sessionHandle = new SessionHandle(sessionModel);
        this.scrollSource = Lazies.memoize(new AuthTokenFactory(module.handler, CoreDefaults.timeSource, 3));
        this.scrollState = Lazies.memoize(new ScrollStateFactory(scrollSource, module.backgroundExecutor,
                deps.cookieProvider, module.mainExecutor));
        TransitionFactory transition = new TransitionFactory(deps.transitionProvider, statusQueue, scrollState,
                sessionHandle, 0);
        SettingsStoreFactory transitionEntries = new SettingsStoreFactory(deps.transitionProvider, statusQueue, 5);
        FocusTarget focusTarget = new FocusTarget(contextSource);
        this.focusSource = Lazies.memoize(new FocusSourceFactory(focusTarget, 2));
        // A local used by dispatchCommand and viewState; it takes transition and
        // transitionEntries, which share statusQueue and the transition provider.
        NavigationController navigation = new NavigationController(module.config, deps.stateHolder, holder,
                contextSource, transition, transitionEntries, module.backgroundExecutor, focusSource);
        // The commands below depend on stateRef before its delegate is set, which breaks the dependency cycle.
        this.stateRef = new Ref();
        // All five command providers take stateRef, and viewState takes all five of them, which is
        // the loop that stateRef closes.
        this.primaryCommand = Lazies.memoize(new CommandFactory(metadataSource, stateRef, contextSource, 1));
        this.secondaryCommand = Lazies.memoize(new BannerModelFactory(metadataSource, stateRef, contextSource, 2));
        this.preferenceCommand = Lazies.memoize(new PreferenceCommandFactory(metadataSource, stateRef, contextSource,
                module.storage, 1));
        this.commandD = Lazies.memoize(new ShapeModule(stateRef, contextSource, 3));
        this.dispatchCommand = Lazies.memoize(new DispatchFactory(module.context, contextSource, navigation, stateRef, 0));
        InputObserver inputObserver = new InputObserver(module.context, deps.stateHolder);
        // viewState is not stored in a field; after binding, only stateRef.delegate holds it, and
        // getViewState reaches the view state through that ref.
        Provider viewState = Lazies.memoize(new ViewStateFactory(routeGraph, module.backgroundExecutor, contextSource,
                sessionHandle, navigation, holder, deps.contextWrapper, primaryCommand, secondaryCommand,
                preferenceCommand, commandD, dispatchCommand, inputObserver, module.uiExecutor, module.handler,
                module.context, focusSource, typefaceSource, module.viewCache));
        // Makes binding single-shot: a delegate already present raises IllegalStateException
        // instead of being overwritten.
        if (stateRef.delegate != null) {
            throw new IllegalStateException();
        }
        // Only after this assignment does stateRef carry the viewState provider that getViewState
        // relies on.
        stateRef.delegate = viewState;
        // overlayRenderer and overlayCursor share their first five arguments (screenModel,
        // routeTable, overlayProvider, actionModel, layerProvider) and differ only in the rest:
        // storageFactory and daoB versus tabModel.
        this.overlayRenderer = Lazies.memoize(new OverlayRendererFactory(screenModel, routeTable, deps.overlayProvider,
                actionModel, deps.layerProvider, storageFactory, daoB));
        this.layoutModel = Lazies.memoize(new TextMeasurerFactory(deps.cookieProvider, storageFactory, 2));
        // Takes layoutModel from the line above and scrollState, so it must stay after both
        // assignments.
        this.scrollLayout = Lazies.memoize(new UploaderFactory(module.backgroundExecutor, scrollState, layoutModel, 3));
        this.overlayCursor = Lazies.memoize(new CursorSourceFactory(screenModel, routeTable, deps.overlayProvider,
                actionModel, deps.layerProvider, tabModel, 0));
    }

    /**
     * Reads through stateRef because viewState has no field of its own; the cast throws
     * ClassCastException if stateRef.get() returns anything other than a ViewState.
     */
    public final ViewState getViewState() {
        return (ViewState) stateRef.get();
    }
}
