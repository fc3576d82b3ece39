/*
 * Checks SwitchingProvider by index. For every case the first test builds a provider from two
 * stubs, calls get, and compares the class and public field values of the result with the stubs'
 * values, using the shared background executor wherever a case lists null. The second test sets
 * that shared executor to null and expects exactly the null-column cases to fail with the
 * provider's null message, then restores it. Marker and the stubs let one object satisfy every
 * parameter type.
 */
package app.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.b3_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.n2_2;
import com.google.android.gms.internal.ads.t4_2;

import config.ClientSettings;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric because new ApplicationInfo() calls the native SystemClock.uptimeMillis().
@RunWith(RobolectricTestRunner.class)
public class SwitchingProviderTest {

    @Test
    public void eachCaseBuildsANewObjectFromItsProviders() throws Exception {
        // This is the executor the expected sets use wherever a case lists null.
        TaskExecutor background = SharedExecutors.background;
        // {index, class built, first provider's value, second's}; null stands for the executor.
        Object[][] cases = {
            {0, t4_2.class, new Marker(), null},
            {1, ListenerPair.class, new ListenerGroup(Set.of(), new GroupOptions()), null},
            {2, ListenerPair.class, new Marker(), null},
            {3, ListenerPair.class, new Marker(), null},
            {4, ListenerPair.class, new Marker(), (TaskExecutor) Runnable::run},
            {5, ListenerGroup.class, Set.of(new Marker()), new GroupOptions()},
            {6, ConfiguredHandler.class, new Marker(), new Object()},
            {7, ListenerPair.class, new Marker(), null},
            {8, StateBinding.class, new Marker(), new Marker()},
            {9, NamedStateBinding.class, "name", new Marker()},
            {10, ListenerPair.class, new Marker(), null},
            {11, DispatchingGroup.class, Set.of(new Marker()), new Marker()},
            {12, RequestBuilder.class, new RequestSpec(), new ClientSettings()},
            {13, InfoTask.class, null, new Marker()},
            {14, PackageDetails.class, new ApplicationInfo(), new PackageInfo()},
            {15, StringPair.class, "first", "second"},
            {16, ContextTask.class, null, new ContextWrapper(null)},
            {17, TrackedTask.class, null, new Marker()},
            {-1, TrackedTask.class, null, new Marker()},
        };
        // For example, in case 9 the stubs return "name" and a Marker, so the result must be a
        // NamedStateBinding whose public fields hold exactly those two.
        for (Object[] c : cases) {
            SwitchingProvider provider = new SwitchingProvider(stub(c[2]), stub(c[3]), (Integer) c[0]);
            Object built = provider.get();
            Set<Object> held = new HashSet<>();
            // getFields lists public fields only, inherited ones included. Comparing them as a set
            // ignores field order but also merges equal values.
            for (Field field : built.getClass().getFields()) {
                held.add(field.get(built));
            }
            String label = "case " + c[0];
            assertEquals(label, c[1], built.getClass());
            // In case 13 this expects {background, Marker}, matching InfoTask's executor and
            // collector.
            assertEquals(label, new HashSet<>(Arrays.asList(c[2] == null ? background : c[2],
                    c[3] == null ? background : c[3])), held);
            // A second get must return a different object, so the provider may not cache its
            // result.
            assertNotSame(label, built, provider.get());
        }
    }

    @Test
    public void nullBackgroundExecutorThrowsInTheCasesThatReadIt() {
        TaskExecutor background = SharedExecutors.background;
        // This is shared static state; the finally below restores it so that other tests still see
        // the original executor.
        SharedExecutors.background = null;
        try {
            // These are exactly the cases with a null column in the first test. Case 4 is left out
            // because its executor comes from the second provider.
            Set<Integer> readers = Set.of(-1, 0, 1, 2, 3, 7, 10, 13, 16, 17);
            for (int i = -1; i <= 17; i++) {
                // Both stubs return null from every method, and the non-reader cases are expected
                // to return without throwing.
                SwitchingProvider provider = new SwitchingProvider(new SetStub(null), new SetStub(null), i);
                if (readers.contains(i)) {
                    NullPointerException e = assertThrows(NullPointerException.class, provider::get);
                    assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
                } else {
                    provider.get();
                }
            }
        } finally {
            SharedExecutors.background = background;
        }
    }

    /**
     * Implements every interface the cases need, so one Marker instance fits any of those
     * parameters.
     */
    private static final class Marker implements EventListener, LifecycleListener, SignalListener,
            EventHandler, StateSource, StateStore, Dispatcher, InfoCollector, TaskTracker, g2_2, n2_2, b3_2 {
    }

    /**
     * Sends Set values to SetStub, the only stub that is a SetFactory; everything else, null
     * included, gets a plain Stub.
     */
    private static Stub stub(Object value) {
        return value instanceof Set ? new SetStub(value) : new Stub(value);
    }

    /** A provider and every module: get() and each module method give the value. */
    private static class Stub implements InjectedProvider<Object>, GroupOptionsModule, HandlerConfigModule,
            RequestSpecModule, ClientSettingsModule, ApplicationInfoModule, ContextModule {
        /**
         * get and every provide method return this value cast to their type, so a wrong type
         * throws ClassCastException only when that method is called.
         */
        final Object value;

        Stub(Object value) {
            this.value = value;
        }

        @Override
        public Object get() {
            return value;
        }

        @Override
        public GroupOptions provideOptions() {
            return (GroupOptions) value;
        }

        @Override
        public Object provideConfig() {
            return value;
        }

        @Override
        public RequestSpec provideSpec() {
            return (RequestSpec) value;
        }

        @Override
        public ClientSettings provideSettings() {
            return (ClientSettings) value;
        }

        @Override
        public ApplicationInfo provideApplicationInfo() {
            return (ApplicationInfo) value;
        }

        @Override
        public Context provideContext() {
            return (Context) value;
        }
    }

    /** Also a SetFactory, whose get() must give a Set, so it cannot be Stub itself. */
    private static final class SetStub extends Stub implements SetFactory {
        SetStub(Object value) {
            super(value);
        }

        @Override
        public Set<?> get() {
            // The cast throws ClassCastException unless value is a Set or null.
            return (Set<?>) value;
        }
    }
}
