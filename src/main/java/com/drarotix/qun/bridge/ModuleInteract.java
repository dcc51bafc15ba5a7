/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.drarotix.qun.bridge;

public final class ModuleInteract {
}
