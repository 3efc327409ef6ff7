/*
 * Empty base class with no members; CommandAnalyzer extends it without inheriting any behaviour.
 */
package com.ixsalia.cc_drawproject.cc.base;

public class CommandBase {
}
