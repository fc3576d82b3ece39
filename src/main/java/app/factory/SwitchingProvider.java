/*
 * Builds many different bindings from one class: the index fixed at construction selects, on each
 * get call, which object is built and how the two injected providers are used. The constructor
 * only stores the providers and the index. Depending on the case, get then calls a provider's get,
 * casts the provider itself to a module or factory type and calls its method, or ignores that
 * provider. Several cases pair a listener or task with the shared background executor and refuse a
 * null executor. Nothing is cached, so every get call builds a new object.
 */
package app.factory;

import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.g2_2;

import config.ClientSettings;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class SwitchingProvider implements Provider {

    /**
     * Selects the branch in get. Values 0 to 16 have their own case, and any other value falls to
     * the TrackedTask default.
     */
    public final int caseIndex;

    /**
     * Every branch, including default, assigns both fields the same way, so any int is accepted
     * and only caseIndex tells instances apart.
     */
    public SwitchingProvider(InjectedProvider firstProvider, InjectedProvider secondProvider, int index) {
        caseIndex = index;
        // The default branch keeps both final fields definitely assigned for indexes outside 1 to
        // 17, such as 0, which the compiler requires for final fields.
        switch (index) {
            case 1:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 2:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 3:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 4:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 5:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 6:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 7:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 8:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 9:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 10:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 11:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 12:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 13:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 14:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 15:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 16:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            case 17:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
            default:
                this.firstProvider = firstProvider;
                this.secondProvider = secondProvider;
                break;
        }
    }

    /**
     * Declared as an EventListener provider, yet several cases cast its result or the provider
     * object itself to other types. The instance passed in must match what the chosen case
     * expects, or a ClassCastException follows.
     */
    public final InjectedProvider<EventListener> firstProvider;
    /**
     * Used by cases 4 to 6, 8, 9, 11 to 16 and default, either through get or by casting the
     * provider itself to a module type.
     */
    public final InjectedProvider<TaskExecutor> secondProvider;


    // The case index picks which binding this provider builds.
    @Override
    public final Object get() {
        Object obj;
        switch (this.caseIndex) {
            case 0:
                EventListener eventListener = firstProvider.get();
                // Read from the static field on every call rather than stored, so the value
                // current at call time is used. requireNonNull throws NullPointerException with
                // the given message if it is null.
                TaskExecutor background = SharedExecutors.background;
                Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
                obj = new com.google.android.gms.internal.ads.t4_2<>(eventListener, background);

                break;
            case 1:
                // The listener from firstProvider is paired with the shared background executor.
                // Cases 2, 3, 7 and 10 repeat this pattern with other listener types.
                ListenerGroup listenerGroup = (ListenerGroup) firstProvider.get();
                TaskExecutor background2 = SharedExecutors.background;
                Objects.requireNonNull(background2, "Cannot return null from a non-@Nullable @Provides method");
                obj = new ListenerPair<>(listenerGroup, background2);

                break;
            case 2:
                LifecycleListener lifecycleListener = (LifecycleListener) firstProvider.get();
                TaskExecutor background3 = SharedExecutors.background;
                Objects.requireNonNull(background3, "Cannot return null from a non-@Nullable @Provides method");
                obj = new ListenerPair<>(lifecycleListener, background3);

                break;
            case 3:
                g2_2 g2Listener = (g2_2) firstProvider.get();
                TaskExecutor background5 = SharedExecutors.background;
                Objects.requireNonNull(background5, "Cannot return null from a non-@Nullable @Provides method");
                obj = new ListenerPair<>(g2Listener, background5);

                break;
            case 4:
                com.google.android.gms.internal.ads.n2_2 listener = (com.google.android.gms.internal.ads.n2_2) firstProvider.get();
                // Unlike the other listener cases, the executor comes from secondProvider and is
                // not null-checked here.
                Executor executor = secondProvider.get();
                obj = new ListenerPair<>(listener, executor);

                break;
            case 5:
                // The provider object itself, not its result, must be a SetFactory; its get yields
                // the raw Set of listeners.
                Set listeners = ((SetFactory) firstProvider).get();
                // secondProvider is treated as the module and asked directly for the options, so
                // its own get is never called.
                GroupOptionsModule optionsModule = (GroupOptionsModule) secondProvider;
                GroupOptions options = optionsModule.provideOptions();
                obj = new ListenerGroup(listeners, options);

                break;
            case 6:
                EventHandler handler = (EventHandler) firstProvider.get();
                HandlerConfigModule configModule = (HandlerConfigModule) secondProvider;
                obj = new ConfiguredHandler(handler, configModule.provideConfig());

                break;
            case 7:
                com.google.android.gms.internal.ads.b3_2 adListener = (com.google.android.gms.internal.ads.b3_2) firstProvider.get();
                TaskExecutor background6 = SharedExecutors.background;
                Objects.requireNonNull(background6, "Cannot return null from a non-@Nullable @Provides method");
                obj = new ListenerPair<>(adListener, background6);

                break;
            case 8:
                // Both providers are resolved, first then second, and their results are passed
                // unchanged to StateBinding.
                StateSource source = (StateSource) firstProvider.get();
                StateStore store = (StateStore) secondProvider.get();
                obj = new StateBinding(source, store);

                break;
            case 9:
                // Casting through Object lets the compiler accept a String cast of an
                // EventListener-typed value. At runtime the object must really be a String.
                String name = (String) (Object) firstProvider.get();
                obj = new NamedStateBinding(name, (StateStore) secondProvider.get());

                break;
            case 10:
                SignalListener signalListener = (SignalListener) firstProvider.get();
                TaskExecutor background7 = SharedExecutors.background;
                Objects.requireNonNull(background7, "Cannot return null from a non-@Nullable @Provides method");
                obj = new ListenerPair<>(signalListener, background7);

                break;
            case 11:
                // As in case 5, the provider itself must be a SetFactory.
                Set handlers = ((SetFactory) firstProvider).get();
                obj = new DispatchingGroup(handlers, (Dispatcher) secondProvider.get());

                break;
            case 12:
                // Neither provider's get is called; both are cast to modules whose provide methods
                // supply the spec and settings.
                RequestSpec spec = ((RequestSpecModule) firstProvider).provideSpec();
                ClientSettings settings = ((ClientSettingsModule) secondProvider).provideSettings();
                obj = new RequestBuilder(spec, settings);

                break;
            case 13:
                TaskExecutor background8 = SharedExecutors.background;
                Objects.requireNonNull(background8, "Cannot return null from a non-@Nullable @Provides method");
                // firstProvider is unused here; the collector from secondProvider is joined with
                // the shared background executor.
                obj = new InfoTask(background8, (InfoCollector) secondProvider.get());

                break;
            case 14:
                // The application info comes from the first provider acting as a module, and the
                // package info from the second provider's get.
                obj = new PackageDetails(((ApplicationInfoModule) firstProvider).provideApplicationInfo(), (PackageInfo) secondProvider.get());

                break;
            case 15:
                // Both results go through Object to reach String, as in case 9, and firstProvider
                // is resolved before secondProvider.
                obj = new StringPair((String) (Object) firstProvider.get(), (String) (Object) secondProvider.get());

                break;
            case 16:
                TaskExecutor background9 = SharedExecutors.background;
                Objects.requireNonNull(background9, "Cannot return null from a non-@Nullable @Provides method");
                // secondProvider is cast to ContextModule, and its provideContext result is used
                // directly.
                obj = new ContextTask(background9, ((ContextModule) secondProvider).provideContext());

                break;
            default:
                // Reached for index 17 and any other value without its own case, so an unexpected
                // index still builds a TrackedTask instead of failing.
                TaskExecutor background4 = SharedExecutors.background;
                Objects.requireNonNull(background4, "Cannot return null from a non-@Nullable @Provides method");
                obj = new TrackedTask(background4, (TaskTracker) secondProvider.get());
                break;
        }

        // Every branch assigns obj from a constructor call, so a non-null object is returned
        // unless a cast or provider call throws.
        return obj;
    }
}
