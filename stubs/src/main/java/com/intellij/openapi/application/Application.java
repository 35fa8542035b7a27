// Stand-in for the IDE platform's Application: the holder of application services.
package com.intellij.openapi.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class Application {
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

  /**
   * One instance per class, made on first request: the class named in the resource
   * META-INF/services/&lt;class name&gt; when it exists, else the class itself.
   */
  @NotNull
  public <T> T getService(@NotNull Class<T> serviceClass) {
    return serviceClass.cast(myServices.computeIfAbsent(serviceClass, Application::createService));
  }

  /**
   * Puts an instance in place before anyone asks for the service (the host's part, e.g. a user at a dialog).
   */
  public <T> void registerService(@NotNull Class<T> serviceClass, @NotNull T instance) {
    myServices.put(serviceClass, instance);
  }

  private static Object createService(Class<?> serviceClass) {
    try {
      Class<?> implementation = serviceClass;
      ClassLoader loader = serviceClass.getClassLoader();
      try (InputStream stream = loader.getResourceAsStream("META-INF/services/" + serviceClass.getName())) {
        if (stream != null) {
          String name = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).readLine().trim();
          implementation = Class.forName(name, true, loader);
        }
      }
      Constructor<?> constructor = implementation.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
    }
  }
}
