package org.dalledor.ide.lang;

import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The root of a file, parsed with a fresh DalleDorParser.
 */
public class DalleDorFileElementType extends IFileElementType {
  public DalleDorFileElementType() {
    super("DALLEDOR_FILE", DalleDorLanguage.INSTANCE);
  }

  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    new DalleDorParser().parseLight(this, builder);
  }
}
