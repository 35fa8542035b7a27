package org.dalledor.ide.lang.psi;

/**
 * A string literal: 'text' or "text", a doubled quote standing for one.
 */
public interface DalleDorStringLit extends DalleDorExpr {
}
