// Stand-in for the IDE platform's Application: the holder of application services.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public class Application {
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();
  private final Map<Class<?>, List<?>> myExtensions = new ConcurrentHashMap<>();

  /**
   * One instance per class, made on first request: the class named in the resource
   * META-INF/services/&lt;class name&gt; when it exists, else the class itself.
   */
  @NotNull
  public <T> T getService(@NotNull Class<T> serviceClass) {
    return getService(myServices, serviceClass, null);
  }

  /**
   * The instance of the class in the map, made by createServiceInstance and put there on first request.
   */
  @NotNull
  public static <T> T getService(@NotNull Map<Class<?>, Object> services, @NotNull Class<T> serviceClass, @Nullable Project project) {
    Object service = services.get(serviceClass);
    if (service == null) {
      service = createServiceInstance(serviceClass, project);
      Object registered = services.putIfAbsent(serviceClass, service);
      if (registered != null) service = registered;
    }
    return serviceClass.cast(service);
  }

  /**
   * Puts an instance in place before anyone asks for the service (the host's part, e.g. a user at a dialog).
   */
  public <T> void registerService(@NotNull Class<T> serviceClass, @NotNull T instance) {
    myServices.put(serviceClass, instance);
  }

  /**
   * The extensions registered for a type: one per line of every META-INF/services/&lt;type name&gt;
   * resource; a class's public static INSTANCE field is used when it has one.
   */
  @NotNull
  public <T> List<T> getExtensions(@NotNull Class<T> extensionClass) {
    List<?> extensions = myExtensions.get(extensionClass);
    if (extensions == null) {
      extensions = loadExtensions(extensionClass);
      myExtensions.put(extensionClass, extensions);
    }
    return (List<T>)extensions;
  }

  private static List<Object> loadExtensions(Class<?> extensionClass) {
    List<Object> extensions = new ArrayList<>();
    try {
      for (Class<?> implementation : implementations(extensionClass)) {
        Field instance = Arrays.stream(implementation.getFields()).filter(f -> f.getName().equals("INSTANCE")).findFirst().orElse(null);
        extensions.add(instance != null && Modifier.isStatic(instance.getModifiers()) ? instance.get(null) : newInstance(implementation));
      }
    }
    catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot load extensions of " + extensionClass.getName(), e);
    }
    return extensions;
  }

  /**
   * The classes named one per line in every META-INF/services/&lt;type name&gt; resource.
   */
  private static List<Class<?>> implementations(Class<?> type) throws IOException, ClassNotFoundException {
    List<Class<?>> implementations = new ArrayList<>();
    ClassLoader loader = type.getClassLoader();
    for (URL url : Collections.list(loader.getResources("META-INF/services/" + type.getName()))) {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          if (!line.isBlank()) implementations.add(Class.forName(line.trim(), true, loader));
        }
      }
    }
    return implementations;
  }

  private static Object newInstance(Class<?> implementation) throws ReflectiveOperationException {
    Constructor<?> constructor = implementation.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  /**
   * A new instance of the class named in META-INF/services/&lt;class name&gt;, else of the class itself;
   * for a project service, made with the project when it has such a constructor.
   */
  private static Object createServiceInstance(Class<?> serviceClass, @Nullable Project project) {
    try {
      Class<?> implementation = implementations(serviceClass).stream().findFirst().orElse(serviceClass);
      if (project != null) {
        for (Constructor<?> constructor : implementation.getDeclaredConstructors()) {
          if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == Project.class) {
            constructor.setAccessible(true);
            return constructor.newInstance(project);
          }
        }
      }
      return newInstance(implementation);
    }
    catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
    }
  }

  /**
   * Adds an extension beside those listed in META-INF/services (the host's part: another plug-in's).
   */
  public <T> void registerExtension(@NotNull Class<T> extensionClass, @NotNull T extension) {
    ((List<T>)getExtensions(extensionClass)).add(extension);
  }

  public boolean isUnitTestMode() {
    return false;
  }
}
