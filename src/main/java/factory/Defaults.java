/*
 * An empty final type with no fields, methods or references to it here.
 */
package factory;

public final class Defaults {
}
