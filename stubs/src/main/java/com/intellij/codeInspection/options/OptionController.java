// Stand-in for the IDE platform's OptionController: reads and writes the options a pane's controls are bound to.
package com.intellij.codeInspection.options;

import kotlin.reflect.KMutableProperty0;

import org.jetbrains.annotations.NotNull;

public interface OptionController {
  Object getOption(@NotNull String bindId);

  void setOption(@NotNull String bindId, Object value);

  @NotNull
  static OptionController empty() {
    return new OptionController() {
      @Override
      public Object getOption(@NotNull String bindId) {
        throw new IllegalArgumentException(bindId);
      }

      @Override
      public void setOption(@NotNull String bindId, Object value) {
        throw new IllegalArgumentException(bindId);
      }
    };
  }

  /**
   * This controller with the option bindId read from and written to the property.
   */
  @NotNull
  default <T> OptionController onValue(@NotNull String bindId, @NotNull KMutableProperty0<T> property) {
    OptionController parent = this;
    return new OptionController() {
      @Override
      public Object getOption(@NotNull String id) {
        return id.equals(bindId) ? property.get() : parent.getOption(id);
      }

      @SuppressWarnings("unchecked")
      @Override
      public void setOption(@NotNull String id, Object value) {
        if (id.equals(bindId)) {
          property.set((T)value);
        }
        else {
          parent.setOption(id, value);
        }
      }
    };
  }
}
