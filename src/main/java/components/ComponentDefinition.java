/*
 * Describes one component to register: the interface it is looked up by, either a class to
 * instantiate or a ready instance, and singleton, optional and lazy flags. The static factories
 * read those flags from the Singleton, Optional and Lazy annotations and feed a ComponentBuilder,
 * whose build checks the inputs and produces the definition. A definition holds a class or an
 * instance, not both, since each constructor sets the other field to null.
 */
package components;

import java.lang.reflect.Modifier;

import annotation.Lazy;
import annotation.Optional;
import annotation.Singleton;

/**
 * Describes a component: its interface, its implementation class or instance,
 * and whether it is singleton, optional and lazy.
 */
public class ComponentDefinition {

    /**
     * Key the component is described under; build rejects a null key.
     */
    public final Class<?> interfaceClass;

    /**
     * Null when the definition wraps an instance.
     */
    public final Class<?> implClass;

    /**
     * Null when the definition names a class.
     */
    public final Object object;

    /**
     * The three flags are set after construction through the static setters below.
     */
    public boolean isSingleton;

    public boolean isLazy;

    public boolean isOptional;

    public ComponentDefinition(Class<?> iface, Object object) {
        this.interfaceClass = iface;
        this.implClass = null;
        this.object = object;
    }

    public ComponentDefinition(Class<?> iface, Class<?> implClass) {
        this.interfaceClass = iface;
        this.implClass = implClass;
        this.object = null;
    }

    public Class<?> getImplClass() {
        return this.implClass;
    }

    public Object getInstance() {
        return this.object;
    }

    public Class<?> getInterfaceClass() {
        return this.interfaceClass;
    }

    public boolean isLazy() {
        return this.isLazy;
    }

    public boolean isOptional() {
        return this.isOptional;
    }

    public boolean isSingleton() {
        return this.isSingleton;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setSingleton(ComponentDefinition def, boolean singleton) {
        return def.isSingleton = singleton;
    }
    public static boolean setLazy(ComponentDefinition def, boolean lazy) {
        return def.isLazy = lazy;
    }
    public static boolean setOptional(ComponentDefinition def, boolean optional) {
        return def.isOptional = optional;
    }

    /**
     * Flags are read from annotations on the implementation class, not on the interface.
     */
    public static ComponentBuilder builderForInterface(Class<?> ifaceKey, Class<?> implClazz) {
        return new ComponentBuilder().setInterfaceClass(ifaceKey).setImplClass(implClazz)
                .setSingleton(implClazz.isAnnotationPresent(Singleton.class))
                .setOptional(implClazz.isAnnotationPresent(Optional.class))
                .setLazy(implClazz.isAnnotationPresent(Lazy.class));
    }

    /**
     * The class serves as both key and implementation, so build succeeds only for a public,
     * non-interface type.
     */
    public static ComponentBuilder builderForClass(Class<?> ifaceKey) {
        return new ComponentBuilder().setInterfaceClass(ifaceKey).setImplClass(ifaceKey)
                .setSingleton(ifaceKey.isAnnotationPresent(Singleton.class))
                .setOptional(ifaceKey.isAnnotationPresent(Optional.class))
                .setLazy(ifaceKey.isAnnotationPresent(Lazy.class));
    }

    /**
     * Singleton is forced true here; optional and lazy are read from the interface's annotations.
     */
    public static ComponentBuilder builderForInstance(Class<?> ifaceKey, Object object) {
        return new ComponentBuilder().setInterfaceClass(ifaceKey).setInstance(object).setSingleton(true)
                .setOptional(ifaceKey.isAnnotationPresent(Optional.class))
                .setLazy(ifaceKey.isAnnotationPresent(Lazy.class));
    }

    public static class ComponentBuilder {

        public Class<?> interfaceClass;

        public Class<?> implClass;

        public Object instance;

        public boolean isSingleton;

        public boolean isOptional;

        public boolean isLazy;

        public ComponentBuilder setInterfaceClass(Class<?> clazz) {
            this.interfaceClass = clazz;
            return this;
        }

        public ComponentBuilder setImplClass(Class<?> clazz) {
            this.implClass = clazz;
            return this;
        }

        public ComponentBuilder setInstance(Object instance) {
            this.instance = instance;
            return this;
        }

        public ComponentBuilder setSingleton(boolean singleton) {
            isSingleton = singleton;
            return this;
        }

        public ComponentBuilder setLazy(boolean lazy) {
            isLazy = lazy;
            return this;
        }

        public ComponentBuilder setOptional(boolean optional) {
            isOptional = optional;
            return this;
        }

        public ComponentDefinition build() {
            if (interfaceClass == null) {
                throw new IllegalArgumentException("the interface parameter cannot be NULL");
            }
            // When both a class and an instance are set, the class path is taken and the instance
            // is ignored.
            if (implClass != null) {
                // Rejects interfaces and non-public classes, for example a package-private
                // implementation throws here.
                if (implClass.isInterface() || !Modifier.isPublic(implClass.getModifiers())) {
                    throw new IllegalArgumentException(
                            "the clazz parameter cant be interface type or not public");
                }
                ComponentDefinition componentDef = new ComponentDefinition(interfaceClass, implClass);
                ComponentDefinition.setSingleton(componentDef, isSingleton);
                ComponentDefinition.setOptional(componentDef, isOptional);
                ComponentDefinition.setLazy(componentDef, isLazy);
                return componentDef;
            }
            // Instance path copies only the singleton flag, so optional and lazy stay false in the
            // result.
            if (instance != null) {
                ComponentDefinition componentDef = new ComponentDefinition(interfaceClass, instance);
                ComponentDefinition.setSingleton(componentDef, isSingleton);
                return componentDef;
            }
            // Reached when neither a class nor an instance was given.
            throw new IllegalArgumentException("the clazz or object parameter must set one");
        }
    }

}
