/*
 * Checks how ComponentDefinition builders derive their flags. The interface builder reads
 * @Singleton, @Lazy and @Optional from the implementation class. The instance builder marks the
 * definition singleton and drops the other flags. Three builds are refused with
 * IllegalArgumentException: an interface passed as the class, a non-public implementation, and an
 * interface with neither implementation nor instance.
 */
package components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import annotation.Lazy;
import annotation.Optional;
import annotation.Singleton;

import org.junit.Test;

public class ComponentDefinitionTest {

    public interface Service {
    }

    @Singleton
    @Lazy
    public static class LazyService implements Service {
    }

    @Optional
    @Lazy
    public interface OptionalService {
    }

    /**
     * Package-private, which is why building with it as the implementation is refused.
     */
    static class HiddenService implements Service {
    }

    @Test
    public void classDefinitionTakesFlagsFromItsAnnotations() {
        ComponentDefinition def = ComponentDefinition.builderForInterface(Service.class, LazyService.class).build();

        assertSame(LazyService.class, def.getImplClass());
        assertTrue(def.isSingleton());
        assertTrue(def.isLazy());
        assertFalse(def.isOptional());
    }

    @Test
    public void instanceDefinitionKeepsOnlyTheSingletonFlag() {
        Object instance = new Object();
        // OptionalService carries @Optional and @Lazy, yet for an instance the definition is
        // singleton, not optional and not lazy.
        ComponentDefinition def = ComponentDefinition.builderForInstance(OptionalService.class, instance).build();

        assertSame(instance, def.getInstance());
        assertTrue(def.isSingleton());
        assertFalse(def.isOptional());
        assertFalse(def.isLazy());
    }

    @Test
    public void interfacesNonPublicClassesAndEmptyDefinitionsAreRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> ComponentDefinition.builderForClass(OptionalService.class).build());
        assertThrows(IllegalArgumentException.class,
                () -> ComponentDefinition.builderForInterface(Service.class, HiddenService.class).build());
        // Only the interface is set, with no implementation or instance.
        assertThrows(IllegalArgumentException.class,
                () -> new ComponentDefinition.ComponentBuilder().setInterfaceClass(Service.class).build());
    }
}
