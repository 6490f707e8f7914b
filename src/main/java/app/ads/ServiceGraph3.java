/*
 * Builds one request-scoped object graph in its constructor. Each public Provider2 field wraps a
 * factory with Lazies.memoize, and that factory receives earlier fields, module sources and
 * executor-bound local bindings, so the constructor's statement order is also the dependency
 * order. Related providers are grouped into ItemBundle instances, built from a single list and a
 * collection list or, for buildSet, from an ItemBundleBuilder, and those bundles feed set
 * factories. After construction, createRequest, buildEnvironment, buildSession and the getters
 * call get() on these fields and cast the results. createRequest also pulls executors and
 * identifiers from the RequestContext and combines them into one RenderRequest.
 */
package app.ads;

import android.content.Context;

import app.ui.NoOpCallback2;
import collect.ListUtil;
import common.AreaCalculator;
import common.CallbackDefaults;
import common.LayoutDefaults;
import internal.EventDefaults;
import support.StyleDefaults;
import tasks.FrameSchedulerFactory;
import tasks.LockSetFactory;

import java.util.List;
import java.util.Set;

/**
 * Wires the memoized providers of one render request scope.
 * Each {@link ItemBundle} takes its single providers first and its collection providers second.
 */
public final class ServiceGraph3 extends GraphComponent {
    /**
     * Parent module whose sources (context, time, key store, handler, queue, report, asset tracker
     * and others) feed many factories below and are read again in createRequest.
     */
    public final ModuleConfig parentModule;
    /**
     * Component that supplies the listener and observer sets merged into each bundle, as well as
     * the flags, format, name, logging and report client sources.
     */
    public final AppComponent2 dependencies;
    /**
     * Created here rather than injected, and the same instance is shared by pageStore, timerSource
     * and selectionBridge.
     */
    public final NoOpCallback2 memoCache;
    /**
     * Supplies the executors, request id and user environment read in createRequest, and is also
     * handed to StorageFactory, both DAO factories and MonitorFactory.
     */
    public final RequestContext request;
    /**
     * Given to every scope-bound local factory (frame scheduler, lock, lifecycle, gestures,
     * composers and others), and read for bannerSpec, usageMonitor and viewport listeners in
     * createRequest.
     */
    public final ScopeModule scope;
    /**
     * Only its slotIndex is read, in createRequest.
     */
    public final GraphConfig config;
    /**
     * Own HelperModule instance, passed only to the factory behind sizeSet.
     */
    public final HelperModule helpers;
    /**
     * Built with a null value and passed only to the factory behind rectSet.
     */
    public final ValueHolder holder;
    /**
     * One StorageFactory over the request, shared by most providers that need storage, so all of
     * them are built against the same request.
     */
    public final StorageFactory resourceSource;
    /**
     * Read by both pageStore and timerSource, each paired with memoCache.
     */
    public final Provider2 cacheStore;
    public final Provider2 pageStore;
    public final Provider2 typefaceRegistry;
    public final Provider2 pathResolver;
    public final Provider2 fontMetrics;
    public final Provider2 canvasPath;
    public final Provider2 layoutCache;
    public final Provider2 renderBridge;
    public final Provider2 drawDispatcher;
    /**
     * Model event source returned by getModelSet and read in createRequest; orderSet is built on
     * top of it.
     */
    public final Provider2 viewFactory;
    /**
     * Shared by contextHolder, clipCache, imageLoader, filterSet, fillSet, callbackMapper and
     * matrixSet, each paired with parentModule.timeSource; createRequest also reads it directly.
     */
    public final Provider2 callbackSource;
    public final Provider2 contextHolder;
    public final Provider2 pageSizer;
    public final Provider2 pathProvider;
    public final Provider2 layoutPlan;
    public final Provider2 annotationStore;
    /**
     * Dependency hub: it is rebound with the executor into six local bindings that join the
     * bitmap, extra, surface, metrics, build and loop bundles.
     */
    public final Provider2 renderState;
    public final Provider2 shapeCache;
    public final Provider2 textLayout;
    public final Provider2 glyphSet;
    public final Provider2 strokeFactory;
    public final Provider2 clipCache;
    public final Provider2 imageLoader;
    public final Provider2 gradientSet;
    public final Provider2 hitTester;
    public final Provider2 styleResolver;
    public final Provider2 extraSet;
    /**
     * Built from extraSet; lifecycle, viewportGesture, spellSet and viewportUpdate read it, and
     * createRequest asks scope for the listeners of its value.
     */
    public final Provider2 viewport;
    public final Provider2 mediaSource;
    public final Provider2 bitmapCache;
    public final Provider2 brushSet;
    public final Provider2 filterSet;
    public final Provider2 blurSource;
    public final Provider2 effectStack;
    /**
     * Holds the surface bundle built through BitmapCacheFactory; sceneSet reads it, and
     * buildEnvironment and buildSession cast its value to ExtraListenerSet.
     */
    public final Provider2 extraSet2;
    public final Provider2 metricsSet;
    public final Provider2 colorSet;
    public final Provider2 lockSet;
    public final Provider2 fillSet;
    public final Provider2 strokeStyle;
    public final Provider2 timerSource;
    public final Provider2 buildSet;
    public final Provider2 bitmapCacheView;
    public final Provider2 callbackMapper;
    public final Provider2 selectionSet;
    public final Provider2 dispatchSet;
    public final Provider2 clockSource;
    public final Provider2 focusSource;
    public final Provider2 matrixSet;
    public final Provider2 surfaceSource;
    public final Provider2 pixelSet;
    public final Provider2 inputSource;
    public final Provider2 linkSet;
    public final Provider2 pointerSet;
    public final Provider2 rectSet;
    public final Provider2 sizeSet;
    public final Provider2 cursorSet;
    /**
     * Widest consumer in the graph, taking nineteen arguments drawn from most earlier sets and
     * module sources; its value is returned by getScene.
     */
    public final Provider2 sceneSet;
    public final Provider2 orderSet;
    public final Provider2 clipSet;
    public final Provider2 pathSource;

    /**
     * The constructor itself calls no get(), so providers are only wired here and no value is
     * resolved until a method below or an outside consumer asks for one.
     */
    public ServiceGraph3(ModuleConfig parentModule, AppComponent2 dependencies, RequestContext request, ScopeModule scope,
            GraphConfig config) {
        this.parentModule = parentModule;
        this.dependencies = dependencies;
        this.memoCache = new NoOpCallback2();
        this.request = request;
        this.scope = scope;
        this.config = config;
        this.helpers = new HelperModule();
        this.holder = new ValueHolder(null);
        // Created before any factory because most of them take it.
        this.resourceSource = new StorageFactory(request);
        // Each field must be assigned before a later factory reads it; moving a statement above
        // the assignment of a blank final field it reads by simple name is a compile error.
        cacheStore = Lazies.memoize(new CacheStoreFactory(dependencies.flagsProvider, resourceSource,
                parentModule.timingProvider, 2));
        pageStore = Lazies.memoize(new PageStoreFactory(memoCache, cacheStore, 1));
        typefaceRegistry = Lazies.memoize(new TypefaceFactory(parentModule.typefaceSource, 2));
        pathResolver = Lazies.memoize(new PathResolverFactory(resourceSource, 0));
        fontMetrics = Lazies.memoize(new FontMetricsFactory(parentModule.handlerProvider, pathResolver,
                EventDefaults.eventProvider, 0));
        canvasPath = Lazies.memoize(new CanvasPathFactory(parentModule.contextProvider, fontMetrics, 0));
        layoutCache = Lazies.memoize(new LayoutCacheFactory(fontMetrics, typefaceRegistry, LayoutDefaults.layoutProvider, 0));
        renderBridge = Lazies.memoize(new RenderBridgeFactory(typefaceRegistry, canvasPath,
                parentModule.timeSource, layoutCache, parentModule.optionsSource, 0));
        // One executor provider is reused by every executor-bound factory in this graph, so all of
        // those bindings share it.
        ExecutorProvider executor = AreaCalculator.executorProvider;
        drawDispatcher = Lazies.memoize(new DrawDispatcherFactory(renderBridge, executor, pathResolver, 1));
        int emptySize = ItemBundle.emptySize;
        // The view bundle holds pageStore as its only single provider and the two view listener
        // sets plus drawDispatcher as collections; the presized capacities 1 and 3 equal these
        // counts.
        List viewProviders = ListUtil.presizedList(1);
        List viewCollectionProviders = ListUtil.presizedList(3);
        viewCollectionProviders.add(dependencies.viewListenerSet);
        viewCollectionProviders.add(dependencies.viewExtraListenerSet);
        viewProviders.add(pageStore);
        viewCollectionProviders.add(drawDispatcher);
        viewFactory = Lazies.memoize(new ViewSetFactory(new ItemBundle(viewProviders, viewCollectionProviders), 2));
        callbackSource = Lazies.memoize(CallbackDefaults.callbackFactory);
        contextHolder = Lazies.memoize(new ContextHolderFactory(callbackSource, parentModule.timeSource, 1));

        // Both DAO factories are plain locals over the same request: daoA feeds renderState,
        // textLayout and glyphSet, while daoB feeds only annotationStore.
        DaoFactoryA daoA = new DaoFactoryA(request);
        DaoFactoryB daoB = new DaoFactoryB(request);

        pageSizer = Lazies.memoize(new PageSizerFactory(parentModule.contextProvider, 2));
        pathProvider = Lazies.memoize(HelperModule.pathFactory);
        layoutPlan = Lazies.memoize(new LayoutPlanFactory(parentModule.contextProvider, parentModule.displayProvider,
                pageSizer, pathProvider, executor, parentModule.eventLogSource, parentModule.keyStore, 0));
        annotationStore = Lazies.memoize(new AnnotationStoreFactory(parentModule.queueSource, parentModule.reportSource,
                resourceSource, daoB, layoutPlan, dependencies.formatSource));

        // These scope-bound locals are not memoized; frameScheduler and lock go into renderState,
        // and lock also goes into styleResolver.
        FrameSchedulerFactory frameScheduler = new FrameSchedulerFactory(4, scope);
        LockFactory lock = new LockFactory(scope);

        renderState = Lazies.memoize(new RenderStateFactory(parentModule.contextProvider, parentModule.timeSource,
                parentModule.keyStore, daoA,
                resourceSource, dependencies.keySource,
                annotationStore, frameScheduler,
                lock,
                parentModule.outputSource, dependencies.layoutSource, parentModule.modeProvider,
                dependencies.formatSource, dependencies.keyHolder));
        // renderState is rebound with the executor, and this binding becomes one of the bitmap
        // bundle's single providers.
        CanvasPathFactory renderStateBinding = new CanvasPathFactory(renderState, executor, 1);

        shapeCache = Lazies.memoize(new ShapeCacheFactory(resourceSource, parentModule.bufferProvider, 0));
        ShapeCacheFactory shapeBinding = new ShapeCacheFactory(shapeCache, executor, 3);
        textLayout = Lazies.memoize(new TextLayoutFactory(parentModule.contextProvider,
                parentModule.localeSource,
                parentModule.assetTrackerSource,
                daoA, resourceSource, parentModule.queueSource, 1));
        glyphSet = Lazies.memoize(new GlyphSetFactory(parentModule.contextProvider,
                parentModule.localeSource,
                daoA, resourceSource,
                parentModule.queueSource, parentModule.resourceHandleSource,
                dependencies.kindSource, 0));
        // The triple textLayout, executor and glyphSet is also used by brushSet, clockSource and
        // pixelSet, each time through a different factory class.
        strokeFactory = Lazies.memoize(new CacheStoreFactory(textLayout, executor, glyphSet, 1));
        clipCache = Lazies.memoize(new ClipCacheFactory(callbackSource, parentModule.timeSource, 2));
        imageLoader = Lazies.memoize(new ImageLoaderFactory(callbackSource, parentModule.timeSource, 1));
        // imageLoader is the gradient bundle's only single provider and the gradient listener set
        // its only collection; gradientSet also takes resourceSource.
        List gradientProviders = ListUtil.presizedList(1);
        List gradientCollectionProviders = ListUtil.presizedList(1);
        gradientCollectionProviders.add(dependencies.gradientListenerSet);
        gradientProviders.add(imageLoader);
        gradientSet = Lazies.memoize(new GradientSetFactory(new ItemBundle(gradientProviders, gradientCollectionProviders),
                resourceSource, 1));
        // gradientBinding and renderStateListener are executor-bound locals used only as single
        // providers of the extra bundle.
        ShaderSetFactory gradientBinding = new ShaderSetFactory(gradientSet, executor, 0);
        ShapeCacheFactory renderStateListener = new ShapeCacheFactory(renderState, executor, 1);

        // Uses the same renderBridge, executor and pathResolver inputs as drawDispatcher and
        // linkSet; hitTester joins the extra bundle's collections.
        hitTester = Lazies.memoize(new HitTesterFactory(renderBridge, executor, pathResolver, 0));

        // Read once and shared by styleResolver and mediaSource.
        StyleProvider styleProvider = StyleDefaults.styleProvider;
        styleResolver = Lazies.memoize(new StyleResolverFactory(parentModule.contextProvider,
                lock, resourceSource,
                parentModule.handlerProvider,
                styleProvider,
                0));

        // animationClock, sceneComposer and highlight are all built from scope and styleResolver,
        // and go into the extra, build and selection bundles respectively.
        AnimationClockFactory animationClock = new AnimationClockFactory(scope, styleResolver, 1);

        // Seven single providers and three collections are added, matching these capacities. The
        // additions to the two lists are interleaved, but each list keeps its own insertion order;
        // for example, the singles run extraListeners, extraObservers, strokeFactory, clipCache,
        // gradientBinding, renderStateListener, animationClock.
        List extraProviders = ListUtil.presizedList(7);
        List extraCollectionProviders = ListUtil.presizedList(3);
        extraProviders.add(dependencies.extraListeners);
        extraProviders.add(dependencies.extraObservers);
        extraCollectionProviders.add(dependencies.extraListenerSet);
        extraCollectionProviders.add(dependencies.extraObserverSet);
        extraProviders.add(strokeFactory);
        extraProviders.add(clipCache);
        extraProviders.add(gradientBinding);
        extraProviders.add(renderStateListener);
        extraCollectionProviders.add(hitTester);
        extraProviders.add(animationClock);
        extraSet = Lazies.memoize(new ExtraSetFactory(new ItemBundle(extraProviders, extraCollectionProviders), 1));
        // viewport combines extraSet with storage, the key store, the executor and this monitor,
        // which no other factory uses.
        MonitorFactory monitor = new MonitorFactory(request);
        viewport = Lazies.memoize(new ViewportFactory(extraSet, resourceSource,
                parentModule.keyStore, executor,
                monitor, 0));
        // lifecycle becomes a collection entry of the bitmap bundle.
        LifecycleFactory lifecycle = new LifecycleFactory(scope, viewport);
        // mediaConfig and mediaMode are locals consumed only by mediaSource.
        MediaConfigFactory mediaConfig = new MediaConfigFactory(parentModule.contextProvider, dependencies.platformModule);
        MediaModeFactory mediaMode = new MediaModeFactory(scope);
        mediaSource = Lazies.memoize(new MediaSourceFactory(mediaConfig,
                parentModule.contextProvider,
                parentModule.cacheDirSource,
                mediaMode,
                styleProvider));

        // watcher becomes the last single provider of the bitmap bundle.
        WatcherFactory watcher = new WatcherFactory(scope, mediaSource);

        // Five singles (bitmapListener, contextHolder, renderStateBinding, shapeBinding, watcher)
        // and three collections (two dependency sets and lifecycle), matching capacities 5 and 3.
        List bitmapProviders = ListUtil.presizedList(5);
        List bitmapCollectionProviders = ListUtil.presizedList(3);
        bitmapProviders.add(dependencies.bitmapListener);
        bitmapCollectionProviders.add(dependencies.bitmapListenerSet);
        bitmapCollectionProviders.add(dependencies.bitmapObserverSet);
        bitmapProviders.add(contextHolder);
        bitmapProviders.add(renderStateBinding);
        bitmapProviders.add(shapeBinding);
        bitmapCollectionProviders.add(lifecycle);
        bitmapProviders.add(watcher);
        // bitmapCache is read directly by sceneSet, buildEnvironment and buildSession, and through
        // bitmapCacheView by selectionBridge.
        bitmapCache = Lazies.memoize(new BitmapCacheFactory(new ItemBundle(bitmapProviders, bitmapCollectionProviders), 3));

        brushSet = Lazies.memoize(new BrushSetFactory(textLayout, executor, glyphSet, 3));

        filterSet = Lazies.memoize(new FilterSetFactory(callbackSource, parentModule.timeSource, 2));

        // Reuses ImageLoaderFactory with the file and platform sources; effectStack binds it to
        // the executor and joins the surface bundle's collections.
        blurSource = Lazies.memoize(new ImageLoaderFactory(parentModule.fileSource, dependencies.platformModule, 0));
        effectStack = Lazies.memoize(new EffectStackFactory(blurSource, executor, 0));
        GradientSetFactory renderStateObserver = new GradientSetFactory(renderState, executor, 0);

        // Five singles (two dependency entries, brushSet, filterSet, renderStateObserver) and
        // three collections (two dependency sets and effectStack), matching capacities 5 and 3.
        List surfaceProviders = ListUtil.presizedList(5);
        List surfaceCollectionProviders = ListUtil.presizedList(3);
        surfaceProviders.add(dependencies.surfaceListener);
        surfaceProviders.add(dependencies.surfaceObserver);
        surfaceCollectionProviders.add(dependencies.surfaceListenerSet);
        surfaceCollectionProviders.add(dependencies.surfaceObserverSet);
        surfaceProviders.add(brushSet);
        surfaceProviders.add(filterSet);
        surfaceCollectionProviders.add(effectStack);
        surfaceProviders.add(renderStateObserver);
        extraSet2 = Lazies.memoize(new BitmapCacheFactory(new ItemBundle(surfaceProviders, surfaceCollectionProviders), 2));

        // renderStateFilter is the only single provider of the metrics bundle, and createRequest
        // reads metricsSet.
        SurfaceFilterFactory renderStateFilter = new SurfaceFilterFactory(renderState, executor, 1);
        List metricsProviders = ListUtil.presizedList(1);
        List metricsCollectionProviders = ListUtil.presizedList(1);
        metricsCollectionProviders.add(dependencies.metricsListenerSet);
        metricsProviders.add(renderStateFilter);
        metricsSet = Lazies.memoize(new MetricsSetFactory(new ItemBundle(metricsProviders, metricsCollectionProviders), 2));

        colorSet = Lazies.memoize(new ColorSetFactory(resourceSource, parentModule.reportSource, 0));

        // colorSet bound to the executor becomes the only single provider of the lock bundle.
        ContextHolderFactory zoomCalculator = new ContextHolderFactory(colorSet, executor, 0);

        List lockProviders = ListUtil.presizedList(1);
        List lockCollectionProviders = ListUtil.presizedList(1);
        lockCollectionProviders.add(dependencies.lockListenerSet);
        lockProviders.add(zoomCalculator);
        lockSet = Lazies.memoize(new LockSetFactory(new ItemBundle(lockProviders, lockCollectionProviders), 3));

        fillSet = Lazies.memoize(new FillSetFactory(callbackSource, parentModule.timeSource, 1));

        List strokeProviders = ListUtil.presizedList(1);
        List strokeCollectionProviders = ListUtil.presizedList(1);
        strokeCollectionProviders.add(dependencies.strokeListenerSet);
        strokeProviders.add(fillSet);
        // strokeStyle wraps a bundle with fillSet as its single provider; sceneSet and both build
        // methods read it.
        strokeStyle = Lazies.memoize(new TypefaceFactory(new ItemBundle(strokeProviders, strokeCollectionProviders), 4));

        timerSource = Lazies.memoize(new TimerSourceFactory(memoCache, cacheStore, 2));

        ShaderSetFactory animationComposer = new ShaderSetFactory(renderState, executor, 1);

        SceneComposerFactory sceneComposer = new SceneComposerFactory(scope, styleResolver, 1);

        SchedulerFactory schedulerSet = new SchedulerFactory(scope, dependencies.flagsProvider,
                parentModule.handlerProvider, resourceSource, dependencies.platformModule, 1);

        // The sizes 8 and 4 match the eight add calls and four addAll calls below; here single
        // entries and collections go through one builder instead of two lists.
        ItemBundleBuilder buildBuilder = new ItemBundleBuilder(8, 4);
        buildBuilder.add(dependencies.buildListener);
        buildBuilder.addAll(dependencies.buildListenerSet);
        buildBuilder.add(dependencies.buildObserver);
        buildBuilder.add(dependencies.buildMonitor);
        buildBuilder.addAll(dependencies.buildObserverSet);
        buildBuilder.addAll(dependencies.buildMonitorSet);
        buildBuilder.addAll(dependencies.buildTrackerSet);
        buildBuilder.add(dependencies.buildTracker);
        buildBuilder.add(timerSource);
        buildBuilder.add(animationComposer);
        buildBuilder.add(sceneComposer);
        buildBuilder.add(schedulerSet);
        buildSet = Lazies.memoize(new TypefaceFactory(buildBuilder.build(), 3));

        bitmapCacheView = Lazies.memoize(new MetricsSetFactory(bitmapCache, 0));
        SelectionBridgeFactory selectionBridge = new SelectionBridgeFactory(memoCache, bitmapCacheView, 1);
        callbackMapper = Lazies.memoize(new ShaderSetFactory(callbackSource, parentModule.timeSource, 2));
        HighlightFactory highlight = new HighlightFactory(scope, styleResolver, 1);
        List selectionProviders = ListUtil.presizedList(3);
        List selectionCollectionProviders = ListUtil.presizedList(1);
        selectionCollectionProviders.add(dependencies.selectionListenerSet);
        selectionProviders.add(selectionBridge);
        selectionProviders.add(callbackMapper);
        selectionProviders.add(highlight);
        // Three single providers and one collection; selectionSet is read by sceneSet, pathSource
        // and both build methods.
        selectionSet = Lazies.memoize(new PathResolverFactory(
                new ItemBundle(selectionProviders, selectionCollectionProviders), 1));

        // No single providers, hence capacity 0; the dispatch listener set is the only entry.
        List dispatchProviders = ListUtil.presizedList(0);
        List dispatchCollectionProviders = ListUtil.presizedList(1);
        dispatchCollectionProviders.add(dependencies.dispatchListenerSet);
        dispatchSet = Lazies.memoize(new DispatchSetFactory(new ItemBundle(dispatchProviders, dispatchCollectionProviders)));

        clockSource = Lazies.memoize(new DrawDispatcherFactory(textLayout, executor, glyphSet, 2));
        // viewportGesture is the focus bundle's only collection, next to clockSource as its only
        // single provider.
        GestureFactory viewportGesture = new GestureFactory(scope, viewport, 3);
        List focusProviders = ListUtil.presizedList(1);
        List focusCollectionProviders = ListUtil.presizedList(1);
        focusProviders.add(clockSource);
        focusCollectionProviders.add(viewportGesture);
        focusSource = Lazies.memoize(new ViewSetFactory(new ItemBundle(focusProviders, focusCollectionProviders), 3));

        matrixSet = Lazies.memoize(new CanvasPathFactory(callbackSource, parentModule.timeSource, 2));
        ClipCacheFactory frameLoop = new ClipCacheFactory(renderState, executor, 1);
        SpellSetFactory spellSet = new SpellSetFactory(scope, viewport, 1);
        surfaceSource = Lazies.memoize(new SurfaceSourceFactory(parentModule.contextProvider, dependencies.formatSource, 1));
        TickerSourceFactory tickerSource = new TickerSourceFactory(scope, surfaceSource, 3);

        // Three singles (matrixSet, frameLoop, tickerSource) and two collections (loop listener
        // set, spellSet); loopSet stays an unmemoized local used only by inputSource.
        List loopProviders = ListUtil.presizedList(3);
        List loopCollectionProviders = ListUtil.presizedList(2);
        loopCollectionProviders.add(dependencies.loopListenerSet);
        loopProviders.add(matrixSet);
        loopProviders.add(frameLoop);
        loopCollectionProviders.add(spellSet);
        loopProviders.add(tickerSource);
        LoopSetFactory loopSet = new LoopSetFactory(new ItemBundle(loopProviders, loopCollectionProviders));

        pixelSet = Lazies.memoize(new PixelSetFactory(textLayout, executor, glyphSet, 1));
        // The pixel bundle holds pixelSet as its only single provider and no collections, matching
        // capacities 1 and 0.
        List pixelProviders = ListUtil.presizedList(1);
        List pixelCollectionProviders = ListUtil.presizedList(0);
        pixelProviders.add(pixelSet);
        inputSource = Lazies.memoize(new InputSourceFactory(loopSet, new ItemBundle(pixelProviders, pixelCollectionProviders),
                executor, parentModule.keyStore, 2));

        linkSet = Lazies.memoize(new BrushSetFactory(renderBridge, executor, pathResolver, 1));

        UpdateFactory viewportUpdate = new UpdateFactory(scope, viewport, 1);
        // No single providers; the three collections are the pointer listener set, linkSet and
        // viewportUpdate.
        List pointerProviders = ListUtil.presizedList(0);
        List pointerCollectionProviders = ListUtil.presizedList(3);
        pointerCollectionProviders.add(dependencies.pointerListenerSet);
        pointerCollectionProviders.add(linkSet);
        pointerCollectionProviders.add(viewportUpdate);
        pointerSet = Lazies.memoize(new HitTesterFactory(dependencies.flagsProvider,
                new ItemBundle(pointerProviders, pointerCollectionProviders),
                resourceSource, 3));

        // sizeSet then wraps helpers, flags and rectSet, and sceneSet takes both rectSet and
        // sizeSet.
        rectSet = Lazies.memoize(new SchedulerFactory(holder, dependencies.flagsProvider,
                parentModule.handlerProvider, resourceSource, parentModule.motionProvider, 0));

        sizeSet = Lazies.memoize(new CacheStoreFactory(helpers, dependencies.flagsProvider, rectSet));

        PanHandlerFactory panHandler = new PanHandlerFactory(scope, parentModule.timeSource, 1);

        List cursorProviders = ListUtil.presizedList(1);
        List cursorCollectionProviders = ListUtil.presizedList(1);
        cursorCollectionProviders.add(dependencies.cursorListenerSet);
        cursorProviders.add(panHandler);
        // panHandler is the cursor bundle's only single provider.
        cursorSet = Lazies.memoize(new MetricsSetFactory(new ItemBundle(cursorProviders, cursorCollectionProviders), 1));

        sceneSet = Lazies.memoize(new SceneSetFactory(extraSet2,
                bitmapCache,
                dependencies.adapterSource,
                selectionSet,
                dependencies.viewEventSource,
                parentModule.timeSource,
                pointerSet,
                renderBridge,
                sizeSet,
                rectSet,
                parentModule.outputSource,
                cursorSet,
                parentModule.queueSource,
                parentModule.reportSource,
                parentModule.assetTrackerSource,
                parentModule.resourceHandleSource,
                strokeStyle,
                layoutPlan,
                pathProvider));

        // orderSet wraps viewFactory; visibilityHandler wraps orderSet and becomes the clip
        // bundle's collection, next to layoutManager over surfaceSource as its single provider.
        orderSet = Lazies.memoize(new OrderSetFactory(viewFactory, 2));

        VisibilityFactory visibilityHandler = new VisibilityFactory(orderSet, 1);

        LayoutManagerFactory layoutManager = new LayoutManagerFactory(scope, surfaceSource, 2);
        List clipProviders = ListUtil.presizedList(1);
        List clipCollectionProviders = ListUtil.presizedList(1);
        clipCollectionProviders.add(visibilityHandler);
        clipProviders.add(layoutManager);
        clipSet = Lazies.memoize(new ClipSetFactory(new ItemBundle(clipProviders, clipCollectionProviders), 1));
        // Assigned last because it reads both selectionSet and clipSet; getPathModel returns its
        // value.
        pathSource = Lazies.memoize(new ShapeCacheFactory(selectionSet, clipSet, 4));
    }

    /**
     * Resolves ten providers and casts each value to the type RenderEnvironment expects, so a
     * provider yielding another type throws ClassCastException here rather than at construction.
     */
    public final RenderEnvironment buildEnvironment() {
        return new RenderEnvironment((ExtraListenerSet) extraSet2.get(), (StrokeListenerSet) strokeStyle.get(),
                (ExtraEventSource) extraSet.get(), (BitmapEventSource) bitmapCache.get(),
                (BuildEventSource) buildSet.get(), (ViewEventSource) dependencies.viewEventSource.get(),
                (SelectionEventSource) selectionSet.get(), (DispatchEventSource) dispatchSet.get(),
                (FocusEventSource) focusSource.get(), (InputEventSource) inputSource.get());
    }

    /**
     * Passes exactly the same ten values, in the same order, as buildEnvironment; only the
     * constructed type differs.
     */
    public final RenderSession buildSession() {
        return new RenderSession((ExtraListenerSet) extraSet2.get(), (StrokeListenerSet) strokeStyle.get(),
                (ExtraEventSource) extraSet.get(), (BitmapEventSource) bitmapCache.get(),
                (BuildEventSource) buildSet.get(), (ViewEventSource) dependencies.viewEventSource.get(),
                (SelectionEventSource) selectionSet.get(), (DispatchEventSource) dispatchSet.get(),
                (FocusEventSource) focusSource.get(), (InputEventSource) inputSource.get());
    }

    @Override
    public final RenderRequest createRequest() {
        // Each executor read from request is checked with AreaCalculator.checkNotNull;
        // request.serialExecutor is read twice, for the core and for the placement, and
        // request.backgroundExecutor is read again for the descriptor.
        BackgroundExecutor backgroundExecutor = (BackgroundExecutor) request.backgroundExecutor;
        AreaCalculator.checkNotNull(backgroundExecutor);
        SerialExecutor serialExecutor = (SerialExecutor) request.serialExecutor;
        AreaCalculator.checkNotNull(serialExecutor);
        // Uses the same providers that getModelSet and the build methods read.
        ModelEventSource modelEvents = (ModelEventSource) viewFactory.get();
        BuildEventSource buildEvents = (BuildEventSource) buildSet.get();
        TaskDescriptor taskDescriptor = dependencies.settings.taskDescriptor;
        SerialExecutor placementExecutor = (SerialExecutor) request.serialExecutor;
        AreaCalculator.checkNotNull(placementExecutor);
        String requestId = (String) request.requestId;
        ReportClient reportClient = (ReportClient) dependencies.reportClientSource.get();
        UserEnvironment userEnvironment = request.userEnvironment();
        String name = (String) dependencies.nameSource.get();
        // PlacementHandle combines the serial executor, request id, report client, user
        // environment and name resolved just above.
        PlacementHandle placement = new PlacementHandle(placementExecutor, requestId, reportClient, userEnvironment, name);
        CallbackEventSource callbackEvents = (CallbackEventSource) callbackSource.get();
        int initialSize = ImmutableItemSet.initialSize;
        // Notifiers are the settings' default listeners followed by the logging unit bound to the
        // background pool, which must not be null.
        ImmutableItemSetBuilder notifierBuilder = new ImmutableItemSetBuilder(2);
        notifierBuilder.addAll(dependencies.settings.defaultListeners);
        LoggingUnit loggingUnit = (LoggingUnit) dependencies.loggingUnitSource.get();
        PoolExecutor background = ExecutorPool.background;
        AreaCalculator.checkNotNull(background);
        notifierBuilder.add(new ListenerBinding(loggingUnit, background));
        ImmutableItemSet notifiers = notifierBuilder.build();
        NotifierSet notifierSet = new NotifierSet(notifiers);
        MetricsEventSource metricsEvents = (MetricsEventSource) metricsSet.get();
        // RequestCore gathers the nine values resolved so far; the remaining RenderRequest
        // arguments are resolved after it.
        RequestCore core = new RequestCore(backgroundExecutor, serialExecutor, modelEvents, buildEvents, taskDescriptor,
                placement, callbackEvents, notifierSet, metricsEvents);
        // The flags provider's value is cast to Context, so any other type throws
        // ClassCastException here.
        Context context = (Context) dependencies.flagsProvider.get();
        BannerSpec bannerSpec = scope.bannerSpec;
        int slotIndex = config.slotIndex;
        AssetTracker assetTracker = (AssetTracker) parentModule.assetTrackerSource.get();
        BackgroundExecutor descriptorExecutor = (BackgroundExecutor) request.backgroundExecutor;
        AreaCalculator.checkNotNull(descriptorExecutor);
        ResourceHandle resourceHandle = (ResourceHandle) parentModule.resourceHandleSource.get();
        CompositeDescriptor descriptor = new CompositeDescriptor(assetTracker, descriptorExecutor, resourceHandle);
        UsageMonitor usageMonitor = scope.usageMonitor;
        // Listeners start with the scope's non-null set for the viewport's value, followed by the
        // media and surface sources, each bound to ExecutorPool.direct.
        ImmutableItemSetBuilder listenerBuilder = new ImmutableItemSetBuilder(3);
        ViewportEventSource viewportEvents = (ViewportEventSource) viewport.get();
        Set viewportListeners = scope.listenersFor(viewportEvents);
        AreaCalculator.checkNotNull(viewportListeners);
        listenerBuilder.addAll(viewportListeners);
        MediaEventSource mediaEvents = (MediaEventSource) mediaSource.get();
        PoolExecutor direct = ExecutorPool.direct;
        listenerBuilder.add(new ListenerBinding(mediaEvents, direct));
        SurfaceEventSource surfaceEvents = (SurfaceEventSource) surfaceSource.get();
        listenerBuilder.add(new ListenerBinding(surfaceEvents, direct));
        ImmutableItemSet listeners = listenerBuilder.build();
        ListenerAggregate aggregate = new ListenerAggregate(listeners);
        InputEventSource inputEvents = (InputEventSource) inputSource.get();
        // Only configValue is taken from the resolved ConfigHolder.
        ConfigValue configValue = ((ConfigHolder) parentModule.configHolderSource.get()).configValue;
        return new RenderRequest(core, context, bannerSpec, slotIndex, descriptor, usageMonitor, aggregate, inputEvents,
                configValue);
    }

    /**
     * Same provider that createRequest reads for the model events.
     */
    public final ModelEventSource getModelSet() {
        return (ModelEventSource) viewFactory.get();
    }

    public final SceneModel getScene() {
        return (SceneModel) sceneSet.get();
    }

    @Override
    public final ExtraEventSource getExtraEventSource() {
        return (ExtraEventSource) extraSet.get();
    }

    @Override
    public final PathModel getPathModel() {
        return (PathModel) pathSource.get();
    }
}
